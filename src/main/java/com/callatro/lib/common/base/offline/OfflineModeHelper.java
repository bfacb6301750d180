package com.callatro.lib.common.base.offline;

import com.callatro.lib.common.base.RouteHelper;

/**
 * Offline mode runs in the mesh offline screen; it is offered only when that screen is part of
 * the app.
 */
public class OfflineModeHelper {

    public static boolean isOfflineModeAvailable() {
        return RouteHelper.openRoute("/mesh/MeshOfflineMainActivity");
    }
}
