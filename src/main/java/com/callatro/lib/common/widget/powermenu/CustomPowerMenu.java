package com.callatro.lib.common.widget.powermenu;

/**
 * A menu which uses a custom {@link PowerMenuAdapter}.<br>
 *
 */

public class CustomPowerMenu<T, E extends PowerMenuAdapter<T>> extends AbstractPowerMenu<T, E>
{
}
