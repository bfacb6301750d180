/*
 * Lets the user pick how a camera will be configured. Each option stores a numeric way in
 * UserConfig and opens ConfigureCameraActivity, and ConfigureWifiActivity later reads that value
 * to choose its next screen. Launch mode 152 and session mode 2 pass some option views to a view
 * helper with false. The help icon opens a web route, and Italian or Russian locales get a smaller
 * QR code label.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.RouteHelper;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.base.constant.ServerUrl;
import com.callatro.lib.common.tutk.SessionState;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.ui.activity.CustomerServiceMenuActivity;

@Route(path = "/camera/ModeChoiceActivity")
public class ModeChoiceActivity extends CustomerServiceMenuActivity {

  @BindView(2131494038)
  ImageView toolbar_back;
  @BindView(2131494042)
  TextView toolbar_title;
  @BindView(2131493717)
  LinearLayout qrcode_configuration;
  @BindView(2131493434)
  LinearLayout lanConfiguration;
  @BindView(2131493876)
  LinearLayout smartConfiguration;
  @BindView(2131494139)
  TextView tvQrcodeConfiguration;
  @BindView(2131494041)
  ImageView ivToolbarQuestion;

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_mode_choice;
  }

  @Override
  protected void initViews() {
    toolbar_title.setText(getString(R.string.config_camera));

    // Only launch mode 152 runs hideConfigurationViews.
    if (UserConfig.getLaunchMode() == 152) {
      hideConfigurationViews();
    }
    adjustTextSizeForLocale();

    // The help icon is passed to the view helper with the app's debug-mode flag.
    com.d.a.b.a_2.g(ivToolbarQuestion).call(AppContext.getInstance().getConfig().isDebugMode());
  }

  @Override
  protected void initData() {
    // Runs after initViews, and only for session mode 2.
    if (SessionState.getMode() == 2) {
      com.d.a.b.a_2.g(lanConfiguration).call(false);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
  }

  private void hideConfigurationViews() {
    com.d.a.b.a_2.g(ivToolbarQuestion).call(false);
    com.d.a.b.a_2.g(lanConfiguration).call(false);
    // The smart option goes to the helper together with View.INVISIBLE, unlike the other two
    // views.
    com.d.a.b.a_2.a(smartConfiguration, View.INVISIBLE).call(false);
  }

  @OnClick(
      value = {
          2131494038, 2131493717,
          2131493434, 2131493876,
          2131494041
      })
  public void UIClick(View v) {
    int id = v.getId();
    if (id == R.id.toolbar_back) {
      onBackPressed();
    } else if (id == R.id.qrcode_configuration) {
      // The QR code, LAN and smart rows store 150, 151 and 152. ConfigureWifiActivity acts only on
      // 150 and 152.
      startConfigure(150);
    } else if (id == R.id.lan_configuration) {
      startConfigure(151);
    } else if (id == R.id.smart_configuration) {
      startConfigure(152);
    } else if (id == R.id.toolbar_question) {
      // When the "/web/Web" route is available it is opened with the camera help URL as its "url"
      // extra. Otherwise the error toast shows code -1000.
      boolean result = RouteHelper.openRoute("/web/Web");
      if (result) {
        com.alibaba.android.arouter.c.a_2.a().a("/web/Web")
            .withString("url", ServerUrl.CAMERA_URL.getUrl()).navigation();
      } else {
        showToast(
            String.format(getString(R.string.common_error_with_code), Integer.valueOf(-1000)));
      }
    }
  }

  private void startConfigure(int way) {
    // The way is cached before the next screen starts, so every later screen sees this choice.
    UserConfig.setLoginWayCache(way);
    startActivity(new Intent(this, ConfigureCameraActivity.class));
  }

  private void adjustTextSizeForLocale() {
    Boolean adjust;
    String localeLanguage = DeviceUtil.getLocaleLanguage();
    // A null locale leaves the size unchanged. The match is made after trimming, so " ru " counts,
    // while "ru-RU" does not.
    adjust =localeLanguage != null && (localeLanguage.trim().equals("it") || localeLanguage.trim().equals("ru"));
    if(adjust)
    {
      // setTextSize with one argument uses scaled pixels.
      tvQrcodeConfiguration.setTextSize(12);
    }
  }

  @Override
  public void onBackPressed() {
    // Removes the screen from AppManager's stack before the default back handling finishes it.
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

}
