/*
 * Reads the launching intent's action, maps each of three known actions to a route path, and
 * navigates there with the same action and all extras copied over, but only when
 * RouteHelper.openRoute approves that path. It calls finish at the end of onCreate whatever
 * happened, so an unknown or null action simply closes it.
 */
package com.callatro.lib.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        //打开报警图片页面
        if ("OPEN_ALARM_PIC".equals(action)) {
            boolean hasRoute = RouteHelper.openRoute("/camera/CameraAlarmPicActivity");
            if (hasRoute) {
                ARouter.getInstance().build("/camera/CameraAlarmPicActivity").withAction(action)
                        .with(intent.getExtras()).navigation(this);
            }
        } else if ("OPEN_DOORBELL".equals(intent.getAction())) {
            //打开门铃待接听页面
            boolean hasRoute = RouteHelper.openRoute("/camera/CameraDoorbellActivity");
            if (hasRoute) {
                ARouter.getInstance().build("/camera/CameraDoorbellActivity").withAction(action)
                        .with(intent.getExtras()).navigation(this);
            }
        } else if ("OPEN_USER_MESSAGE".equals(intent.getAction())) {
            //打开用户中心消息首页
            boolean hasRoute = RouteHelper.openRoute("/user/UserMessageActivity");
            if (hasRoute) {
                ARouter.getInstance().build("/user/UserMessageActivity").withAction(action)
                        .with(intent.getExtras()).navigation(this);
            }

        }
        // Runs after any navigation has started, whichever branch was taken, so this activity does
        // not stay open.
        finish();
    }
}
