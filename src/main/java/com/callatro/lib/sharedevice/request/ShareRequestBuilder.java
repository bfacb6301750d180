/*
 * Builds the JSON strings the share screen sends over the socket. Every request carries the same
 * header: action and from set to 0, plus the current user's id, user name and login token from
 * UserConfig. The requests differ in their control value. The list query adds the home id and
 * marks, and share and cancel also add the target user name and the push title, description and
 * time.
 */
package com.callatro.lib.sharedevice.request;

import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.utils.TimeUtils;

import java.util.List;

public class ShareRequestBuilder {


    /**
     * List query with control 112 for the given home and device marks.
     */
    public static String buildMarksRequest(int homeId, List<String> marks) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.fluentPut("action", 0);
        jsonObject.fluentPut("from", 0);
        jsonObject.fluentPut("control", 112);
        jsonObject.fluentPut("id", UserConfig.getUserId());
        jsonObject.fluentPut("UserName", UserConfig.getCurrentUsername());
        jsonObject.fluentPut("loginToken", UserConfig.getLoginToken());
        jsonObject.fluentPut("home_id", homeId);
        // The list is stored as given and written as a JSON array by toString.
        jsonObject.fluentPut("marks", marks);
        return jsonObject.toString();
    }

    /**
     * Share request with control 117; push_time is read from TimeUtils when the request is built.
     */
    public static String buildShareRequest(int homeId, String shareUname, List<String> marks, String pushTitle, String pushDesc) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.fluentPut("action", 0);
        jsonObject.fluentPut("from", 0);
        jsonObject.fluentPut("control", 117);
        jsonObject.fluentPut("id", UserConfig.getUserId());
        jsonObject.fluentPut("UserName", UserConfig.getCurrentUsername());
        jsonObject.fluentPut("loginToken", UserConfig.getLoginToken());
        jsonObject.fluentPut("home_id", homeId);
        jsonObject.fluentPut("shareUserName", shareUname);
        jsonObject.fluentPut("marks", marks);
        jsonObject.fluentPut("push_title", pushTitle);
        jsonObject.fluentPut("push_desc", pushDesc);
        jsonObject.fluentPut("push_time", TimeUtils.getTimestamp());

        return jsonObject.toString();
    }


    /**
     * Identical to buildShareRequest except that control is 118.
     */
    public static String buildCancelShareRequest(int homeId, String shareUname, List<String> marks, String pushTitle, String pushDesc) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.fluentPut("action", 0);
        jsonObject.fluentPut("from", 0);
        jsonObject.fluentPut("control", 118);
        jsonObject.fluentPut("id", UserConfig.getUserId());
        jsonObject.fluentPut("UserName", UserConfig.getCurrentUsername());
        jsonObject.fluentPut("loginToken", UserConfig.getLoginToken());
        jsonObject.fluentPut("home_id", homeId);
        jsonObject.fluentPut("shareUserName", shareUname);
        jsonObject.fluentPut("marks", marks);
        jsonObject.fluentPut("push_title", pushTitle);
        jsonObject.fluentPut("push_desc", pushDesc);
        jsonObject.fluentPut("push_time", TimeUtils.getTimestamp());

        return jsonObject.toString();
    }
}
