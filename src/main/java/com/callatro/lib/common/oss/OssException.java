/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package com.callatro.lib.common.oss;

public class OssException extends RuntimeException {
}
