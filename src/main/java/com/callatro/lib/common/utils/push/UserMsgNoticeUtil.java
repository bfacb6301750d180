/*
 * Keeps pushed user messages as a JSON array string in SettingsStore, one array per message type.
 * saveUserMsg appends each message and sets a per-type boolean preference to true, and
 * parseUserMsgList reads the stored array back into beans.
 */
package com.callatro.lib.common.utils.push;

import android.text.TextUtils;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.UserMsgNoticeBean;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.google.a.f;
import com.google.a.i;
import com.google.a.l;
import com.google.a.q;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>用户消息转换帮助类</>
 **/
public class UserMsgNoticeUtil {

    public static void saveUserMsg(String data, int type) {
        String key = "";
        String prefKey = "";

        // Type 21 stores under the notice key and type 22 under the person key.
        if (type == 21) {
            key = UserConfig.getNoticeMessageKey();
            prefKey = "user_msg_notice";

        } else if (type == 22) {
            key = UserConfig.getPersonMessageKey();
            prefKey = "user_msg_person";
        }

        String oldStr = SettingsStore.getInstance().getString(key, "");
        i json = new i();
        // The first message becomes a one-element array holding data as given.
        if (TextUtils.isEmpty(oldStr)) {
            json.a(data);
        } else {
            // Later messages are appended by parsing the stored list, adding data as a bean, and
            // writing the whole list back. Entries that fail to parse are dropped from the
            // rewritten store.
            List<UserMsgNoticeBean> list = parseUserMsgList(oldStr);
            list.add(new f().a(data, UserMsgNoticeBean.class));
            json = new f().a(list, new com.google.a.c.a_2<List<UserMsgNoticeBean>>() {
            }
                    .b()).l();
        }

        SettingsStore.getInstance().putString(key, json.toString());
        PreferenceUtils.putBoolean(AppContext.getAppContext(), prefKey, true);
    }


    /**
     * On any parse error the entries read so far are returned, possibly none, after logging.
     */
    public static List<UserMsgNoticeBean> parseUserMsgList(String str) {
        List<UserMsgNoticeBean> list = new ArrayList<>();
        try {
            f gson = new f();
            i jsonArray = new q().a(str).l();
            for (l aJsonArray : jsonArray) {
                if (aJsonArray.h()) {
                    list.add(gson.a(aJsonArray.k(), UserMsgNoticeBean.class));
                } else {
                    list.add(gson.a(aJsonArray.b(), UserMsgNoticeBean.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.f.a.f.a(e, "parserUserMsgList------------error = ");
        }
        return list;
    }
}
