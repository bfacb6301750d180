/*
 * Collects the Wi-Fi name and password the camera should join, checks them, and passes them to the
 * next configuration screen. The SSID field is filled from the phone's current connection by
 * fillWifiInfo, which runs on resume, when location permission is granted, and on each
 * network-connected event. When the field still has no readable name, a countdown dialog waits and
 * then points the user to Wi-Fi or location settings. The next button runs an ordered chain of
 * checks that ends in a confirm dialog. That dialog rechecks the live SSID before
 * navigateToConfigure saves the pair and opens the screen chosen by the cached login way. The
 * dialog and countdown fields are shared by these paths and cleared in onDestroy.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.c.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.permission.PermissionCallback;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.callatro.module.ipc.ui.activity.CustomerServiceMenuActivity;
import com.callatro.smartcam.R;

public class ConfigureWifiActivity extends CustomerServiceMenuActivity implements PermissionCallback {

  /**
   * Created only in showCountdownDialog, so it stays null until the SSID field has been seen
   * empty; network events and onDestroy null-check it before stopping it.
   */
  private CountdownView countdownView;
  @BindView(R.id.configure_wifi_next)
  TextView configure_wifi_next;
  @BindView(2131494038)
  ImageView toolbar_back;
  @BindView(2131494042)
  TextView toolbar_title;
  @BindView(2131494235)
  TextView wifiChange;
  @BindView(2131494237)
  LoginEditText wifiPwd;
  @BindView(2131494239)
  EditText wifiSsid;
  private MaterialDialog countdownDialog;
  /**
   * Becomes true once the user picks confirm in the 5 GHz warning, and stays true for this
   * activity instance. It gates only that warning in UIClick, not the Chinese-character check.
   */
  private boolean skipChineseCheck = false;
  /**
   * Rebuilt on each showWifiSettingsDialog call and kept so network events and onDestroy can
   * dismiss whichever instance is current.
   */
  private MaterialDialog wifiSettingsDialog;

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_configure_wifi;
  }

  @Override
  protected void initViews() {

    toolbar_title.setText(getString(R.string.config_wifi));
    // The two reminder strings are joined with a semicolon and rendered through fromHtml, so
    // markup inside the resources takes effect.
    String str =
        getString(R.string.wifi_reminder_1) + ";" + getString(
            R.string.wifi_ssid_have_chinese_4);
    wifiChange.setText(StringUtils.fromHtml(str));
    // On API 27 and later without coarse location, the activity asks for it here; fillWifiInfo
    // then runs from onGranted rather than from onResume.
    if (needLocationPermission()) {
      SnackbarHelper.makeLong(toolbar_title, getString(R.string.allow_location)).setDarkBackground()
          .show2();
      PermissionHelper.getInstance()
          .withActivity((Activity) this)
          .requestPermissions(this, "android.permission.ACCESS_COARSE_LOCATION");
    }

    // Lets a Wi-Fi change made in system settings refresh the fields while this screen is open.
    registerNetworkListener();
  }

  private void registerNetworkListener() {
    rxManager.onWithLifecycle("EVENT_INTEGER_$_NETWORD_CONNET", new b_2() {
      @Override
      public void call(Object s) {
        // The event payload is cast to Integer, so the publisher of this event must send an
        // Integer.
        onNetworkConnected((Integer) s);
      }

      public void onNetworkConnected(Integer networkType) {
        // Events can arrive while the activity is closing; in that case no dialog or view is
        // touched.
        if (isFinishing()) {
          return;
        }

        com.f.a.f.a((Object) "ConfigureWifiActivity--mRxManager EVENT_INTEGER_$_NETWORD_CONNET");
        //network connect change, cancel countdown
        if (countdownView != null) {
          countdownView.stop();
        }

        // Prompts about the old connection state are closed before the fields are refilled for the
        // new one.
        if (wifiSettingsDialog != null && wifiSettingsDialog.isShowing()) {
          wifiSettingsDialog.dismiss();
        }

        if (countdownDialog != null && countdownDialog.isShowing()) {
          countdownDialog.dismiss();
        }

        fillWifiInfo();
      }
    }, this);
  }

  private void showWifiSettingsDialog() {
    // Not cancelable, so the user must press a button; only confirm opens Wi-Fi settings, and
    // cancel just closes it.
    wifiSettingsDialog = new MaterialDialog.Builder(this)
        .title(R.string.wifi_op_6)
        .positiveText(R.string.confirm)
        .negativeText(R.string.cancel)
        .cancelable(false)
        .canceledOnTouchOutside(false)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            openWifiSettings();
          }
        })
        .build();

    if (wifiSettingsDialog != null && !wifiSettingsDialog.isShowing()) {
      wifiSettingsDialog.show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers with AppManager so that onBackPressed and showChineseSsidDialog can finish this
    // screen through the same stack.
    AppManager.getInstance().pushActivity(this);

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Skipped while location is missing, because onGranted does the filling then. On return from a
    // settings screen this picks up a network the user switched to.
    if (!needLocationPermission()) {
      fillWifiInfo();
      showCountdownDialog();
    }
  }

  /**
   * Acts only when the SSID field, not the live connection, is empty or "<unknown ssid>";
   * otherwise it does nothing. onResume runs fillWifiInfo first, so a readable connection normally
   * prevents the dialog.
   */
  private void showCountdownDialog() {

    String ssid = getSsid();

    if (TextUtils.isEmpty(ssid) || (ssid.equals("<unknown ssid>"))) {
      LinearLayout layout = (LinearLayout) LayoutInflater.from(ConfigureWifiActivity.this)
          .inflate(R.layout.layout_down_timer, null);
      countdownView = (CountdownView) layout.findViewById(R.id.countdownView);
      // The countdown starts with 3000L; its end listener below decides what to show next.
      countdownView.start(3000L);
      countdownDialog = new MaterialDialog.Builder(this)
          .title(getString(R.string.get_wifi_connection))
          .cancelable(false)
          .canceledOnTouchOutside(false)
          .customView(layout, true)
          .build();

      countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
        @Override
        public void onCountdownEnd(CountdownView cv) {
          if (countdownDialog != null) {
            countdownDialog.dismiss();
          }
          // The live SSID is read again after the wait. No Wi-Fi leads to the Wi-Fi settings
          // dialog, and Wi-Fi with an unreadable name leads to the location-services prompt. A
          // readable name is filled in through onGranted.
          final String ssid1 = NetworkUtils.getWifiSsid(ConfigureWifiActivity.this);
          if (!NetworkUtils.isWifiConnected()) {
            showWifiSettingsDialog();
          } else if (TextUtils.isEmpty(ssid1) || ("<unknown ssid>".equals(ssid1))) {
            final MaterialDialog dialog = new MaterialDialog.Builder(ConfigureWifiActivity.this)
                .content(getString(R.string.turn_on_gps))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .autoDismiss(true)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // On return, onResume refills the fields and may start this countdown again.
                    startActivityForResult(intent, 0x0a);
                  }
                }).build();
            if (!dialog.isShowing() && !isFinishing()) {
              dialog.show();
            }
          } else {
            // Reuses the grant callback only for its fillWifiInfo call.
            onGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
          }
        }
      });

      if (countdownDialog != null && !countdownDialog.isShowing()) {
        countdownDialog.show();
      }
    }
  }

  private boolean needLocationPermission() {
    // Only API 27 and later is tested for the permission; on earlier versions this always returns
    // false.
    return Build.VERSION.SDK_INT >= 27 && !PermissionHelper.getInstance()
        .withActivity((Activity) this)
        .isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
  }

  @OnClick(value = {
      2131494038, 2131493120,
      2131494235
  })
  public void UIClick(View v) {
    // Each next-button check returns after showing its prompt, so a later check runs only when all
    // earlier ones pass. The order is location permission, Wi-Fi connected, SSID non-empty,
    // Chinese characters, the 5 GHz warning, then checkAndConnect.
    int id = v.getId();
    if (id == R.id.toolbar_back) {
      onBackPressed();
    } else if (id == R.id.configure_wifi_next) {
      if (needLocationPermission()) {
        SnackbarHelper.makeLong(toolbar_title, getString(R.string.allow_location))
            .setDarkBackground()
            .show2();
        PermissionHelper.getInstance()
            .withActivity((Activity) this)
            .requestPermissions(this, "android.permission.ACCESS_COARSE_LOCATION");
        return;
      }

      if (!NetworkUtils.isWifiConnected()) {
        showWifiSettingsDialog();
        return;
      }

      final String ssid = getSsid();

      // Reads the text field, which fillWifiInfo keeps in step with the connection.
      if (TextUtils.isEmpty(ssid)) {
        showErrorToast(R.string.wifi_desc);
        return;
      }

      if (containsChinese(ssid)) {
        showChineseSsidDialog();
        return;
      }

      // The warning reappears on every click until the user picks its confirm button, which sets
      // skipChineseCheck.
      if (!skipChineseCheck && isWifiEnabled(this)) {
        showSecurityWarningDialog(ssid);
        return;
      }

      checkAndConnect(ssid);
    } else if (id == R.id.wifi_change) {
      openWifiSettings();
    }
  }

  private void checkAndConnect(String ssid) {
    // Uses the platform default charset, which is UTF-8 on Android, and matches the 32-octet SSID
    // maximum of 802.11. For example, 17 copies of "é" are 34 bytes and are rejected.
    if (ssid.getBytes().length > 32) {
      showErrorToast(R.string.wifi_name_too_long);
      return;
    }

    // A non-empty password goes through the checks below and then the confirm dialog with needPwd
    // true. An empty one goes to the no-password dialog with needPwd false.
    if (getPassword().getBytes().length > 0)

    {
      if (TextUtils.isEmpty(getPassword())) {
        showErrorToast(R.string.wifi_pwd_esc);
        return;
      }

      if (containsChinese(getPassword())) {
        showErrorToast(R.string.wifi_paasword_does_not_support_chinese);
        return;
      }

      // The limit counts bytes: 36 ASCII characters pass and 37 fail.
      if (getPassword().getBytes().length > 36) {
        showErrorToast(R.string.wifi_password_too_long);
        return;
      }

      showSsidConfirmDialog(ssid);
    } else

    {
      showNoPasswordDialog(ssid);
    }
  }

  @NonNull

  private String getPassword() {
    // Returned untrimmed, so leading or trailing spaces count toward the byte limit and are saved
    // with the password.
    return wifiPwd.getText().toString();
  }

  @NonNull
  private String getSsid() {
    return wifiSsid.getText().toString();
  }

  private boolean containsChinese(String ssid) {
    return StringUtils.containsChinese(ssid);
  }

  /**
   * Reports whether the current Wi-Fi is 5 GHz, not whether Wi-Fi is on; UIClick uses it to decide
   * on the warning.
   */
  private boolean isWifiEnabled(Context context) {
    return NetworkUtils.is5GHzWifi(context);

  }

  /**
   * The positive button finishes this screen and ConfigureCameraActivity through AppManager, which
   * takes the user back past both. The negative button opens Wi-Fi settings to choose another
   * network. fillWifiInfo also calls this as soon as an auto-filled SSID contains Chinese
   * characters.
   */
  private void showChineseSsidDialog() {
    ImageView view = new ImageView(this);
    view.setImageResource(R.drawable.img_smart_config_cant_chinese);
    final MaterialDialog dialog = new MaterialDialog.Builder(this)
        .title(R.string.wifi_ssid_have_chinese_5)
        .customView(view, true)
        .negativeText(getString(R.string.set_right_now))
        .positiveText(getString(R.string.know))
        .onPositive(new MaterialDialog.SingleButtonCallback() {

          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            AppManager.getInstance().finishActivity(ConfigureWifiActivity.this);
            AppManager.getInstance().finishActivityByClass(ConfigureCameraActivity.class);
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            openWifiSettings();
          }
        })
        .build();

    if (!dialog.isShowing() && !isFinishing()) {
      dialog.show();
    }
  }

  /**
   * Button roles differ from their labels: the positive button is set_right_now and opens Wi-Fi
   * settings. The negative button is confirm; it sets skipChineseCheck and continues with the same
   * SSID.
   */
  private void showSecurityWarningDialog(final String ssid) {
    final MaterialDialog dialog = new MaterialDialog.Builder(this)
        .content(getString(R.string.wifi_op_7))
        .negativeText(getString(R.string.confirm))
        .positiveText(getString(R.string.set_right_now))
        .onPositive(new MaterialDialog.SingleButtonCallback() {

          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            openWifiSettings();
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            skipChineseCheck = true;

            checkAndConnect(ssid);
          }
        })
        .build();

    if (!dialog.isShowing() && !isFinishing()) {
      dialog.show();
    }
  }

  /**
   * Proceeds without a password only if Wi-Fi is still connected to the same SSID that was
   * checked; otherwise it falls back to the countdown flow.
   */
  private void showNoPasswordDialog(final String ssid) {
    final MaterialDialog dialog = new MaterialDialog.Builder(this)
        .content(getString(R.string.not_password))
        .negativeText(getString(R.string.cancel))
        .positiveText(getString(R.string.confirm))
        .onPositive(new MaterialDialog.SingleButtonCallback() {

          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            //在输入完成到点击进入该按钮期间,wifi可能已断开,或者切换了
            if (NetworkUtils.isWifiConnected() && NetworkUtils.getWifiSsid(
                ConfigureWifiActivity.this).equals(ssid)) {
              navigateToConfigure(false);
            } else {
              showCountdownDialog();
            }
          }
        })
        .build();

    if (!dialog.isShowing() && !isFinishing()) {
      dialog.show();
    }
  }

  private void openWifiSettings() {
    // The first branch falls back to the general settings screen if the Wi-Fi screen cannot start.
    // Below API 11 the settings app's components are named directly. The fallback calls sit
    // outside the try blocks, so their own exceptions propagate.
    if (Build.VERSION.SDK_INT >= 11) {
      try {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
      } catch (Exception e) {
        com.f.a.f.a((Object) e.toString());
        startActivity(new Intent(Settings.ACTION_SETTINGS));
      }
    } else {
      try {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings",
            "com.android.settings.wifi.WifiSettings");
        startActivity(intent);
      } catch (Exception e) {
        com.f.a.f.a((Object) e.toString());
        Intent intent = new Intent();
        intent.setClassName("com.android.settings",
            "com.android.settings.Settings");
        startActivity(intent);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Removes this screen from AppManager's stack before the default back handling finishes it.
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  /**
   * Makes the same live-SSID recheck as the no-password dialog but passes needPwd true. It is
   * shown without an isShowing check because it was just built.
   */
  private void showSsidConfirmDialog(final String ssid) {
    final MaterialDialog dialog = new MaterialDialog.Builder(this)
        .content(getString(R.string.wifi_op_8))
        .positiveText(getString(R.string.confirm))
        .negativeText(getString(R.string.cancel))
        .onPositive(new MaterialDialog.SingleButtonCallback() {

          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            //在输入完成到点击进入该按钮期间,wifi可能已断开,或者切换了WiFi
            if (NetworkUtils.isWifiConnected() && NetworkUtils.getWifiSsid(
                ConfigureWifiActivity.this).equals(ssid)) {
              navigateToConfigure(true);
            } else {
              showCountdownDialog();
            }
          }
        })
        .build();

    if (!isFinishing()) {
      dialog.show();
    }
  }

  private void navigateToConfigure(boolean needPwd) {
    // Guards against the activity closing, or its views being unbound, while a dialog was still
    // open.
    if (isFinishing() || wifiSsid == null || wifiPwd == null) {
      return;
    }
    String ssid = getSsid();
    String pwd = getPassword();
    // Saved under fixed keys so fillWifiInfo can restore the password when the same SSID is seen
    // again; only the latest pair is kept.
    PreferenceUtils.putString(AppContext.getAppContext(), "wifiSsid", ssid);
    PreferenceUtils.putString(AppContext.getAppContext(), "wifiPwd", pwd);

    // Way 150 sends the pair as one string joined by "&e&", so "Home" and "abc" become
    // "Home&e&abc". Way 152 passes only the needPwd flag. Any other value, such as 151, starts
    // nothing.
    switch (UserConfig.getLoginWayCache()) {
      case 150:
        Intent intent = new Intent(this, ConfigureQrcodeActivity.class);
        intent.putExtra("wifi_info", ssid + "&e&" + pwd);
        startActivity(intent);
        break;
      case 152:
        Intent intent1 = new Intent(this, ConfigureResultActivity.class);
        intent1.putExtra("wifi_need_pwd", needPwd);
        startActivity(intent1);
        break;
    }
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stopping the countdown first keeps its end listener from opening dialogs after destruction.
    // The fields are then nulled to drop the references.
    if (countdownView != null) {
      countdownView.stop();
    }
    if (countdownDialog != null && countdownDialog.isShowing()) {
      countdownDialog.dismiss();
    }
    if (wifiSettingsDialog != null && wifiSettingsDialog.isShowing()) {
      wifiSettingsDialog.dismiss();
    }

    countdownView = null;
    countdownDialog = null;
    wifiSettingsDialog = null;
  }

  @Override
  public void onGranted(String permissionTag) {
    // Only the coarse location tag triggers a refill; any other tag is ignored.
    if (permissionTag.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      fillWifiInfo();
    }
  }

  private void fillWifiInfo() {

    String ssid = NetworkUtils.getWifiSsid(this);

    // The field is overwritten only when the live name is readable and differs from what is shown,
    // so an unchanged network keeps the typed password.
    if (!TextUtils.isEmpty(ssid) && !"<unknown ssid>".equals(ssid) && !getSsid().equals(ssid)) {

      wifiSsid.setText(ssid);
      // The password is restored only when this SSID equals the last one saved; otherwise the
      // field is cleared. With "Home" and "abc" saved, connecting to "Home" fills "abc", while
      // connecting to "Office" fills "".
      String pwd = "";
      if (ssid.equals(PreferenceUtils.getString2(AppContext.getAppContext(), "wifiSsid"))) {
        pwd =
            PreferenceUtils.getString2(AppContext.getAppContext(), "wifiPwd");
      }
      wifiPwd.setText(pwd);

      // An auto-filled name with Chinese characters raises the dialog at once, before the user
      // presses next.
      if (containsChinese(ssid)) {
        showChineseSsidDialog();
      }
    }
  }

  @Override
  public void onShowRationale(String permissionTag) {
    // Shows a reminder only; the permission is not requested again here.
    SnackbarHelper.makeShort(toolbar_title, getString(R.string.allow_location))
        .setDarkBackground()
        .show2();
  }

  @Override
  public void onDenied(String permissionTag) {
    // Denial of coarse location opens PermissionReminderActivity and passes it the permission tag.
    if (permissionTag.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      Intent intent = new Intent(this, PermissionReminderActivity.class);
      intent.putExtra("permission_tag", Manifest.permission.ACCESS_COARSE_LOCATION);
      startActivity(intent);
    }
  }
}
