package com.callatro.lib.common.service;

/**
 * Implementations route each socket message to a handler chosen by its numeric type.
 */
public interface SocketHandler {
    /**
     * 处理socket回调类型
     * @param type 回调类型
     * @param message socket返回的数据
     */
    void dispatch(int type, String message);
}
