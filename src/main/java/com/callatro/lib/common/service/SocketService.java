/*
 * Concrete socket service that passes every server message left unhandled by AbsService, with its
 * command code, to the app-wide dispatcher; the retry and network hooks do nothing.
 */
package com.callatro.lib.common.service;

import com.callatro.lib.common.base.AppContext;
import com.f.a.f;

public class SocketService extends AbsService {

    @Override
    protected void onServerResponse(int code, String data) {
        f.c("SocketService-onServerResponse: " + code);
        AppContext.getInstance().getService().dispatch(code, data);
    }

    @Override
    protected void onRetryExhausted() {

    }

    @Override
    protected void onNetworkConnected() {

    }
}
