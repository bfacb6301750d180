package com.callatro.lib.common.socket.send;

import android.text.TextUtils;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.TimeUtils;
import com.callatro.lib.common.utils.ToastUtils2;

/**
 * sends push messages over the api socket and notifies the callback
 */

public class MessageSender {

    private SendCallback callback;

    public MessageSender(SendCallback callback) {
        this.callback = callback;
    }

    /**
     * send an alarm push request
     *
     * @param shortMessage short message content
     * @param longMessage  long message content
     * @param userId       receiving user
     * @param controlCode  code passed to the callback
     */
    public void sendEncrypted(String shortMessage, String longMessage, String userId, int controlCode) {
        // Checked before onPrepare, so a missing session fires neither callback.
        if (TextUtils.isEmpty(AppContext.getInstance().getSessionId())) {
            ToastUtils2.showToast(AppContext.getAppContext().getString(R.string.net_err));
            return;
        }
        notifyPrepare();
        ApiSocketClient.getInstance()
                .sendData(MessageBuilder.buildAlarmPushRequest(
                        UserConfig.getCurrentUsername(),
                        UserConfig.getLoginToken(), userId,
                        shortMessage, longMessage, TimeUtils.getTimestamp()));
        // Runs as soon as sendData returns, whether the data went out or was left waiting for a
        // retry; the code is passed through unchanged.
        notifyResult(controlCode);
    }

    /**
     * send a push request
     *
     * @param shortMessage short message content
     * @param longMessage  long message content
     * @param userId       receiving user
     * @param controlCode  code passed to the callback
     */
    public void sendPlain(String shortMessage, String longMessage, String userId, int controlCode) {
        // Same session rule as sendEncrypted; only the request builder differs.
        if (TextUtils.isEmpty(AppContext.getInstance().getSessionId())) {
            ToastUtils2.showToast(AppContext.getAppContext().getString(R.string.net_err));
            return;
        }
        notifyPrepare();
        ApiSocketClient.getInstance()
                .sendData(MessageBuilder.buildPushRequest(
                        UserConfig.getCurrentUsername(),
                        UserConfig.getLoginToken(),
                        userId, shortMessage, longMessage,
                        TimeUtils.getTimestamp()));
        notifyResult(controlCode);
    }

    private void notifyResult(int code) {
        if (callback != null) {
            callback.onResult(code);
        }
    }

    private void notifyPrepare() {
        if (callback != null) {
            callback.onPrepare();
        }
    }

    /**
     * Later sends still go out but report to no one.
     */
    public void clearCallback() {
        callback = null;
    }

}
