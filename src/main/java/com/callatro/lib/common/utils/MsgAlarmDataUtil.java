/*
 * Merges a batch of camera alarms into a cached list that the caller owns. The list is stored in a
 * static field shared by all calls, passed to e_2 with three callbacks, and returned as the same
 * object. With a non-empty cache, the first callback is true only for alarms timed strictly before
 * the last cached entry. The next is false for any alarm whose time string equals a cached one,
 * and asks the server to delete the incoming id when the ids differ. The last appends the alarm to
 * the cache. Delete requests only log their outcome.
 */
package com.callatro.lib.common.utils;

import android.text.TextUtils;

import b.c.b_2;
import b.c.e;
import b.e_2;

import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.api.ElinkApi;

import java.util.ArrayList;
import java.util.List;

public class MsgAlarmDataUtil {

    private static List<ICameraAlarm> alarmCache = new ArrayList<>();

    /**
     * The returned list is cachedAlarms itself, so every append done by addAlarm also shows up in
     * the list the caller passed in.
     */
    public static List<ICameraAlarm> filterNewAlarms(
            final List<ICameraAlarm> newAlarms,
            List<ICameraAlarm> cachedAlarms,
            final int homeId,
            final String uid,
            final int cameraId) {

        // 更新内存缓存引用
        alarmCache = cachedAlarms;

        final e_2 source;

        // 空缓存时直接使用新报警列表
        if (ListUtils.isEmpty(alarmCache)) {
            source = e_2.a(newAlarms);
        }
        else {
            // 只保留时间早于缓存末条记录的报警
            int lastIndex = alarmCache.size() - 1;
            // The last element sets the cut-off and the comparison is strict. For example, with a
            // last entry at 10:00, an alarm at 09:59 passes and one at exactly 10:00 does not.
            ICameraAlarm oldestAlarm = alarmCache.get(lastIndex);
            final long alarmTime = TimeUtils.parseDate(oldestAlarm.getTime()).getTime();

            source = e_2.a(newAlarms)
                    .b(new e()
                    {
                        @Override
                        public Object call(Object o)
                        {
                            return isBeforeCutoff((ICameraAlarm) o);
                        }

                        public Boolean isBeforeCutoff(ICameraAlarm cameraAlarm)
                        {
                            return TimeUtils.parseDate(cameraAlarm.getTime()).getTime() < alarmTime;
                        }
                    });
        }

        source.b(new e()
                {
                    @Override
                    public Object call(Object o)
                    {
                        return isNewAlarm((ICameraAlarm) o);
                    }

                    public Boolean isNewAlarm(ICameraAlarm cameraAlarm)
                    {
                        String time = cameraAlarm.getTime();
                        String id = cameraAlarm.getId();

                        boolean duplicate = false;

                        // 仅处理有效报警记录
                        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(id))
                        {
                            // Alarms with an empty time or id are never marked duplicate, so they
                            // pass. Matching is by time string, not id. The loop does not stop at
                            // the first match, so each cached entry with the same time but a
                            // different id sends one more delete for the incoming id.
                            for (ICameraAlarm alarm : alarmCache)
                            {
                                if (alarm.getTime().equals(time))
                                {
                                    duplicate = true;
                                    // 相同时间但不同 ID，删除服务端重复记录
                                    if (!alarm.getId().equals(id))
                                    {
                                        deleteAlarm(id, homeId, uid, cameraId);
                                    }
                                }
                            }
                        }

                        return !duplicate;
                    }
                })

                // 将通过过滤的新报警追加到缓存
                .b(new b_2()
                {
                    @Override
                    public void call(Object o)
                    {
                        addAlarm((ICameraAlarm) o);
                    }

                    public void addAlarm(ICameraAlarm cameraAlarm)
                    {
                        // 更新内存缓存
                        alarmCache.add(cameraAlarm);
                    }
                });

        return alarmCache;
    }

    /**
     * Wraps the id in a one-element array. It sends that array with the camera, current username,
     * login token and home through ElinkApi.saveRoomInfo. Both callbacks only log the result text
     * or the error.
     */
    private static void deleteAlarm(String alarmId, int homeId, String uid, int cameraId)
    {
        // 待删除的报警 ID 列表
        String payloadJson = new com.google.a.f().a(new String[]{alarmId});
        // 使用当前账号上下文上传删除请求
        ElinkApi.getInstance().saveRoomInfo(
                     uid,
                     cameraId,
                     payloadJson,
                     UserConfig.getCurrentUsername(),
                     UserConfig.getLoginToken(),
                     homeId)
                .a(new b_2()
                {
                    @Override
                    public void call(Object o)
                    {
                        logDeleted((String) o);
                    }

                    public void logDeleted(String result)
                    {
                        com.f.a.f.a((Object) ("MsgAlarmDataUtil------" + result));
                    }
                }
                , new b_2()
                {
                    @Override
                    public void call(Object o)
                    {
                        logDeleteError((Throwable) o);
                    }

                    public void logDeleteError(Throwable throwable)
                    {
                        com.f.a.f.a(throwable, "MsgAlarmDataUtil------silentlyDelete:");
                    }
                }
        );
    }
}
