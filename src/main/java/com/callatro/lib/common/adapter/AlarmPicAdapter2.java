/*
 * Binds camera alarm records to rows of one shared layout, choosing text, icon and picture by the
 * adapter-wide alarmType rather than by each row. Code 999 shows an access record parsed from the
 * record's content, 40 shows an unlock record, and every other code goes through a switch for
 * motion, crying, call and sensor alarms and then sets the row's picture. Paths starting with
 * "alarm" are resolved through OssImageLoader before loading, and other paths are fetched from the
 * configured server. Recycled rows have their image cleared through ImageLoaderManager.
 * setAlarmType and setSelectMode only change fields, so they show on the next bind.
 */
package com.callatro.lib.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.d.a.b.a_2;
import com.callatro.lib.common.R;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.image.ImageOptionsBuilder;
import com.callatro.lib.common.image.OssImageLoader;
import com.callatro.lib.common.image.loader.ImageLoaderManager;
import com.f.a.f;

import java.util.Arrays;
import java.util.List;

public class AlarmPicAdapter2 extends BaseQuickAdapter {
    private final int itemTypeFirst = 0;
    private final int itemTypeSecond = 1;
    private final int itemTypeThird = 2;
    private final int itemTypeFourth = 3;
    Activity activity;
    /**
     * Drives the select marker only in the default branch; rows for codes 999 and 40 hide that
     * marker whatever this flag says.
     */
    private boolean selectMode;
    private int textColor;
    private int rejectColor;
    /**
     * Display code read by bindAlarmItem for every row; the record's own getAlarmType is consulted
     * only under code 30.
     */
    private int alarmType;
    //门锁类型
    private List<String> unlockTypes;

    public AlarmPicAdapter2(Activity activity, List<ICameraAlarm> data, int type) {
        super(R.layout.common_alarm_photo_item, data);
        this.activity = activity;
        this.alarmType = type;
        Context mContext = AppContext.getAppContext();
        // Colors are resolved once from the application context and reused for every bind.
        textColor = ContextCompat.getColor(mContext, R.color.common_font_gray);
        rejectColor = ContextCompat.getColor(mContext, R.color.common_doorbell_hang_up);
        // Indexed directly by getUnlockType() in the unlock branch, so the array order has to
        // match the unlock type codes.
        String[] strings = mContext.getResources().getStringArray(R.array.common_ipc_lock_unlock_type);
        unlockTypes = Arrays.asList(strings);
    }

    /**
     * Rows already on screen keep their old content until the adapter rebinds them, because
     * nothing is notified here.
     */
    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every data item must be an ICameraAlarm, or this cast throws ClassCastException.
        bindAlarmItem(helper, (ICameraAlarm) item);
    }

    protected void bindAlarmItem(BaseViewHolder helper, ICameraAlarm camaralarm) {
        if (alarmType == 999) {
            ImageView imageView = helper.getView(R.id.alarm_photo_item_image);
            imageView.setBackgroundColor(ContextCompat.getColor(AppContext.getAppContext(), R.color.common_lightest_gray));
            String[] split = camaralarm.getVContent().split("", 2);
            String name = split[0];
            String str = split[1];
            // Takes the text between the first '[' and the first ']' of the remainder. For
            // example, "x[in]y" gives "in". A missing ']' or a ']' before '[' makes substring
            // throw.
            String direction = str.substring(str.indexOf("[") + 1, str.indexOf("]"));
            String access_pattern = AppContext.getAppContext().getResources().getString(R.string.push_desc_access);
            String msg = String.format(access_pattern, name, direction);
            f.a("AlarmPicAdapter2-->convert-msg1->" + msg);
            helper.setText(R.id.alarm_item_text, camaralarm.getVTime()).setText(R.id.alarm_item_info, msg)
                    .setTextColor(R.id.alarm_item_info, textColor);
            imageView.setImageResource(R.drawable.common_ic_acess_record);
            a_2.g(helper.getView(R.id.alarm_item_name)).call(false);
            a_2.g(helper.getView(R.id.msg_select_item)).call(false);
            a_2.g(helper.getView(R.id.camera_short_video_play)).call(false);
        } else if (alarmType == 40) {
            ImageView imageView = helper.getView(R.id.alarm_photo_item_image);
            imageView.setBackgroundColor(ContextCompat.getColor(AppContext.getAppContext(), R.color.common_lightest_gray));
            String m;
            // The temporary-password test runs first, so user 101 gets that text whatever its
            // unlock type. Otherwise type 3 picks the remote text, and any other type is named
            // through unlockTypes.
            if (camaralarm.getUserId() == 101) {//临时密码
                String format = AppContext.getAppContext().getResources().
                        getString(R.string.unlock_hint_temp_pwd);
                m = String.format(format, camaralarm.getDeviceName());
            } else if (camaralarm.getUnlockType() != 3) {//非远程开锁
                String format = AppContext.getAppContext().getResources().
                        getString(R.string.unlock_hint_normal);
                m = String.format(format, camaralarm.getUserId(),
                        unlockTypes.get(camaralarm.getUnlockType()), camaralarm.getDeviceName());
            } else {
                String format = AppContext.getAppContext().getResources().
                        getString(R.string.unlock_hint_remote);
                m = String.format(format, camaralarm.getDeviceName());
            }
            // Unlock rows show getTime, while access rows above show getVTime.
            helper.setText(R.id.alarm_item_text, camaralarm.getTime()).setText(R.id.alarm_item_info, m)
                    .setTextColor(R.id.alarm_item_info, textColor);
            imageView.setImageResource(R.drawable.common_ic_unlock_record);
            a_2.g(helper.getView(R.id.alarm_item_name)).call(false);
            a_2.g(helper.getView(R.id.msg_select_item)).call(false);
            a_2.g(helper.getView(R.id.camera_short_video_play)).call(false);
        } else {

            // Visibility and selection are set on each bind, so a recycled view never keeps
            // another record's marker state.
            helper.getView(R.id.msg_select_item).setVisibility(selectMode ? View.VISIBLE : View.GONE);
            helper.getView(R.id.msg_select_item).setSelected(camaralarm.isSelected());
            switch (alarmType) {
                case 0: {
                    helper.setText(R.id.alarm_item_text, camaralarm.getTime())
                            .setText(R.id.alarm_item_info, AppContext.getAppContext().getResources().getString(R.string.motion_detect_alarm))
                            .setTextColor(R.id.alarm_item_info, textColor);
                    a_2.g(helper.getView(R.id.alarm_item_name)).call(false);
                    break;
                }
                case 1: {
                    helper.setText(R.id.alarm_item_text, camaralarm.getTime())
                            .setText(R.id.alarm_item_info, AppContext.getAppContext().getResources().getString(R.string.crying_detect_alarm))
                            .setTextColor(R.id.alarm_item_info, textColor);
                    a_2.g(helper.getView(R.id.alarm_item_name)).call(false);
                    break;
                }
                case 2:
                case 6: {
                    // Answer 0 counts as rejected and is drawn in rejectColor; any other value
                    // counts as accepted. Codes 2 and 6 share this text but differ in how the
                    // picture is set below.
                    int type = camaralarm.getAnswer();
                    if (type == 0) {
                        helper.setText(R.id.alarm_item_text, camaralarm.getTime())
                                .setText(R.id.alarm_item_info, AppContext.getAppContext().getResources().getString(R.string.call_reject))
                                .setTextColor(R.id.alarm_item_info, rejectColor);
                    } else {
                        helper.setText(R.id.alarm_item_text, camaralarm.getTime())
                                .setText(R.id.alarm_item_info, AppContext.getAppContext().getResources().getString(R.string.call_accept))
                                .setTextColor(R.id.alarm_item_info, textColor);
                    }
                    a_2.g(helper.getView(R.id.alarm_item_name)).call(false);
                    break;
                }
                case 30: {
                    a_2.g(helper.getView(R.id.alarm_item_name)).call(true);
                    // This local holds the record's sensor kind and hides the field only inside
                    // this block, so the picture logic after the switch still reads the
                    // adapter-wide code.
                    int alarmType = camaralarm.getAlarmType();
                    helper.setText(R.id.alarm_item_text, camaralarm.getTime());
                    StringBuilder descriptionText = new StringBuilder(camaralarm.getDeviceName() + "");
                    boolean stateBoolean = camaralarm.getState() == 1;
                    // string id of the sensor name shown in the item title
                    int sensorNameId = R.string.smart_home_contact_switch_sensor;
                    // Contact switches (31) always append opened or closed. Codes 32 to 35 append
                    // text only when the state is 1. Unknown kinds keep the contact-switch title
                    // and show just the device name. For example, kind 33 with state 0 shows the
                    // bare device name under the smoke sensor title.
                    switch (alarmType) {
                        case 31:
                            sensorNameId = R.string.smart_home_contact_switch_sensor;
                            if (stateBoolean) {
                                descriptionText.append(AppContext.getAppContext().getResources().
                                        getString(R.string.smart_home_opened));
                            } else {
                                descriptionText.append(AppContext.getAppContext().getResources().
                                        getString(R.string.smart_home_closed));
                            }
                            break;
                        case 32:
                            sensorNameId = R.string.smart_home_montion_sensor;
                            if (stateBoolean) {
                                descriptionText.append(AppContext.getAppContext().getResources().
                                        getString(R.string.smart_home_detected_someone));
                            }
                            break;
                        case 33:
                            sensorNameId = R.string.smart_home_smoke_sensor;
                            if (stateBoolean) {
                                descriptionText.append(AppContext.getAppContext().getResources().
                                        getString(R.string.smart_home_smoke_detected));
                            }
                            break;
                        case 34:
                            sensorNameId = R.string.smart_home_gas_sensor;
                            if (stateBoolean) {
                                descriptionText.append(AppContext.getAppContext().getResources().
                                        getString(R.string.smart_home_detected_gas_leak));
                            }
                            break;
                        case 35:
                            sensorNameId = R.string.smart_home_water_sensor;
                            if (stateBoolean) {
                                descriptionText.append(AppContext.getAppContext().getResources().
                                        getString(R.string.smart_home_detected_water));
                            }
                            break;
                        default:

                            break;
                    }
                    helper.setText(R.id.alarm_item_info, descriptionText.toString())
                            .setTextColor(R.id.alarm_item_info, textColor)
                            .setText(R.id.alarm_item_name, AppContext.getAppContext().getResources().getString(sensorNameId));
                    break;
                }
                default:
                    break;
            }

            ImageView imageView = helper.getView(R.id.alarm_photo_item_image);
            imageView.setBackgroundColor(ContextCompat.getColor(AppContext.getAppContext(), R.color.common_float_transparent));
            String picPath = camaralarm.getPicPath();
            f.a("AlarmPicAdapter--convert picPath=" + picPath);
            // Chooses the placeholder. Code 6 shows only the call icon and loads nothing. Code 2
            // keeps the call icon as the placeholder while loading the picture. Every other code
            // uses common_null_reminder. For example, code 2 with answer 0 loads the picture over
            // the rejection icon.
            int resId = camaralarm.getAnswer() == 0 ? R.drawable.common_ic_call_rejection : R.drawable.common_ic_call_acceptance;
            if (alarmType != 6) {
                if (alarmType != 2) {
                    resId = R.drawable.common_null_reminder;
                }
                if (picPath.startsWith("alarm")) {//oss图片
                    // resId is reassigned above, so it is not effectively final; the anonymous
                    // class needs this copy.
                    int placeholderId = resId;
                    new OssImageLoader() {
                        @Override
                        protected void onUrlReady(boolean isOssImage, String url) {
                            // A null url loads nothing and leaves the view with the background set
                            // above.
                            if (url != null) {
                                loadAlarmImage(true, url, imageView, placeholderId, camaralarm.getBucket_name());
                            }
                        }
                    }.showOssImage(picPath, camaralarm.getBucket_name(), camaralarm.getEnd_point());
                } else {
                    // Non-OSS paths are appended to the server base URL for UrlConfig.envType and
                    // carry no bucket.
                    loadAlarmImage(false,
                            UrlConfig.getServerUrl(UrlConfig.envType) + camaralarm.getPicPath(), imageView, resId, "");
                }
            } else {
                imageView.setImageResource(resId);
            }
        }


        // The play marker appears only under code 0 with a non-empty video path that does not
        // contain "null". This runs after every branch, so it has the final say on that view.
        if (alarmType == 0
                && !TextUtils.isEmpty(camaralarm.getVideoPath())
                && !camaralarm.getVideoPath().contains("null")) {
            a_2.g(helper.getView(R.id.camera_short_video_play)).call(true);
        } else {
            a_2.g(helper.getView(R.id.camera_short_video_play)).call(false);
        }
    }

    /**
     * The placeholder doubles as the error image. The builder goes through loadUrl and
     * loadOssImage before build(), so whatever they set on it reaches showImage.
     */
    private void loadAlarmImage(boolean isOssImage, String url, ImageView imageView, int placeholderId, String bucket_name) {
        ImageOptionsBuilder patternBuilder = new ImageOptionsBuilder(imageView).centerCrop()
                .setPlaceholderId(placeholderId)
                .setErrorId(placeholderId).
                        setScaleType(31);
        ImageLoaderManager.loadUrl(isOssImage, url, patternBuilder);
        ImageLoaderManager.loadOssImage(isOssImage, activity, patternBuilder, imageView, bucket_name);
        ImageLoaderManager.getInstance().showImage(activity, patternBuilder.build());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleImage((BaseViewHolder) holder);
    }

    public void recycleImage(BaseViewHolder holder) {
        // recycleImage is public, and each call also runs the base recycling, not just the image
        // clearing.
        super.onViewRecycled(holder);
        if (activity != null && holder.getView(R.id.alarm_photo_item_image) != null) {
            ImageLoaderManager.getInstance().clearView(holder.getView(R.id.alarm_photo_item_image));
        }
    }

    public void setSelectMode(boolean start) {
        this.selectMode = start;
    }
}
