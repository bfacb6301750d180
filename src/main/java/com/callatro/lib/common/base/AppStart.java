/*
 * Splash screen that shows a privacy prompt on first launch and then routes the user onward: to
 * auto login, the login page, an offline-mode prompt or the main screen. onStart reads the
 * first-launch flag and either shows the privacy dialog or calls checkLoginAndNavigate, then
 * registers bus handlers for login success, login failure, socket login failure and VPN failure.
 * Most of those paths finish this activity after routing onward. The AutoLoginManager and share
 * API instance are created in onCreate and released and nulled in onDestroy, so the navigation
 * code checks the manager for null and falls back to the plain login route.
 */
package com.callatro.lib.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import b.e_2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.R;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.widget.span.AgreementSpanBuilder;
import com.umeng.socialize.UMShareAPI;

import java.util.concurrent.TimeUnit;

/**
 * App启动
 */
public class AppStart extends BaseActivity {

  /**
   * Created in onCreate and nulled in onDestroy; every use in the navigation callback is guarded
   * by a null check that falls back to the /login/Login route.
   */
  private AutoLoginManager loginManager;
  private UMShareAPI shareApi;

  /**
   * When another activity already sits below this one in its task, it finishes at once and returns
   * 0 instead of a layout. Only a normal start resets pushAddressMode to 0 and inflates the splash
   * layout.
   */
  @Override
  protected int getLayoutId2() {
    if (!isTaskRoot()) {
      finish();
      return 0;
    }
    AppContext.pushAddressMode = 0;
    return R.layout.common_activity_app_start;
  }

  @Override
  protected void initViews() {
    // The flags are applied once now and again from the listener each time the system changes
    // visibility, so the bars keep the state that hideUiRunnable sets.
    runOnUiThread(hideUiRunnable);
    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
      @Override
      public void onSystemUiVisibilityChange(int visibility) {
        runOnUiThread(hideUiRunnable);
      }
    });
  }

  @Override
  protected void initData() {
    OssManager.getInstance().fetchWriteParams();
  }

  /**
   * Shared by initViews and the visibility listener so both apply the same flag value; onDestroy
   * nulls it.
   */
  private Runnable hideUiRunnable = new Runnable() {
    @Override
    public void run() {
      getWindow().getDecorView().setSystemUiVisibility(0x00000002);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loginManager = new AutoLoginManager();
    shareApi = UMShareAPI.get(this);
    // The receiver is registered against the application context only when it exists and is not
    // yet marked registered, and the flag is set right after, so recreating this activity does not
    // register it twice.
    if (AppContext.getInstance().getNetworkReceiver() != null
            && !AppContext.getInstance().getNetworkReceiver().isRegistered()) {
      AppContext.getInstance().getNetworkReceiver().register(AppContext.getAppContext());
      AppContext.getInstance().getNetworkReceiver().setRegistered(true);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Check first launch before any navigation
    boolean isFirst = PreferenceUtils.getBooleanOrDefault(AppContext.getAppContext(),
            "SP_APP_IS_FIRST_LAUNCH",
            true);
    if (isFirst) {
      showPrivacyDialog();
    } else {
      checkLoginAndNavigate();
    }
    // The stored login of a demo account is cleared on every start.
    if (UserConfig.isDemoAccount()) {
      PreferenceUtils.clearLoginInfo();
    }
    registerLoginEvents();
  }

  private void showPrivacyDialog() {
    String sub2 = getString(R.string.common_privacy_desc);
    // Not cancelable, so the user must choose: agreeing stores the flag and continues to
    // checkLoginAndNavigate, while declining finishes the activity without navigating.
    MaterialDialog dialog = new MaterialDialog.Builder(AppStart.this)
            .title(R.string.warning)
            .content(AgreementSpanBuilder.buildLinkText(sub2))
            .positiveText(R.string.common_agree)
            .negativeText(R.string.common_not_use)
            .cancelable(false)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // 同意并进入，更新标志
                PreferenceUtils.putBoolean(AppContext.getAppContext(),
                        "SP_APP_IS_FIRST_LAUNCH",
                        false);
                checkLoginAndNavigate();
              }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finish();
              }
            })
            .build();
    // The dialog is built either way but shown only while the activity is not finishing.
    if (!isFinishing()) {
      dialog.show();
    }
  }

  private void registerLoginEvents() {
    // Each handler casts the payload to int, so posters must send an Integer; any other type
    // throws a ClassCastException inside the callback.
    rxManager.on("EVENT_INTEGER_$_LOGIN_SUCCESS", new b.c.b_2<Object>() {

      @Override
      public void call(Object o) {
        onLoginSuccess((int) o);
      }

      private void onLoginSuccess(int errorCode) {
        // Error code 0 means success: it stores launch mode 153 and clears the logout flag before
        // routing. Any other code only shows the failure toast, and the activity stays open.
        if (errorCode == 0) {
          PreferenceUtils.putInt(AppContext.getAppContext(),
                  "sp_launch_mode",
                  153);
          PreferenceUtils.putBoolean(AppContext.getAppContext(), "logout", false);
          // Demo accounts go to the test account screen when that route can be opened; otherwise a
          // toast shows the error text with code -1000 and the activity stays open.
          if (UserConfig.isDemoAccount()) {
            if (RouteHelper.openRoute("/app/TestAccountMainActivity")) {
              com.alibaba.android.arouter.c.a_2.a().a("/app/TestAccountMainActivity").navigation();
              finish();
            } else {
              BaseActivity.showToast(String.format(getString(R.string.common_error_with_code),
                      -1000));
            }
          } else {
            String action = getIntent().getAction();
            com.f.a.f.c("AppStart-EVENT_INTEGER_$_LOGIN_SUCCESS: " + action);
            // For these three intent actions the action and the original extras are forwarded to
            // MainActivity. For example, OPEN_DOORBELL with extras opens MainActivity carrying
            // OPEN_DOORBELL and those extras. With no extras it falls through to the plain
            // MainActivity route below.
            if (action != null && (action.equals("OPEN_USER_MESSAGE") ||
                    action.equals("OPEN_ALARM_PIC") ||
                    action.equals("OPEN_DOORBELL"))) {
              Bundle extras = getIntent().getExtras();
              if (extras != null) {
                com.alibaba.android.arouter.c.a_2.a()
                        .a("/app/MainActivity")
                        .withAction(action)
                        .with(extras)
                        .navigation();
                finish();
                return;
              }
            }
            com.alibaba.android.arouter.c.a_2.a().a("/app/MainActivity").navigation();
            finish();
          }
        } else {
          showIconToast(R.string.login_failed_retry,
                  R.drawable.common_ic_toast_failed);
        }
      }
    });

    rxManager.on("EVENT_INTEGER_$_LOGIN_FAILED", new b.c.b_2<Object>() {
      @Override
      public void call(Object o) {
        onLoginFailed((int) o);
      }

      private void onLoginFailed(int errorCode) {
        // Does nothing once finishing; otherwise it shows the failure toast and hands over to the
        // login screen through loginManager.
        if (isFinishing()) {
          return;
        }
        showIconToast(R.string.login_failed_retry,
                R.drawable.common_ic_toast_failed);
        loginManager.redirectToLoginActivity(AppStart.this);
      }
    });

    // Socket登录失败
    rxManager.on("EVENT_INTEGER_$_SOCKET_LOGIN_FAIL", new b.c.b_2<Object>() {
      @Override
      public void call(Object o) {
        onSocketLoginFail((int) o);
      }

      private void onSocketLoginFail(int errorCode) {
        if (isFinishing()) {
          return;
        }

        // A socket login failure starts another auto login attempt instead of leaving this screen.
        loginManager.autoLogin(AppStart.this);
      }
    });

    // VPN导致登录失败时的弹框
    rxManager.on("EVENT_INTEGER_$_LOGIN_FAILED_VPN", new b.c.b_2<Object>() {
      @Override
      public void call(Object o) {
        onLoginFailedVpn((int) o);
      }

      private void onLoginFailedVpn(int errorCode) {
        if (isFinishing()) {
          return;
        }

        // Any progress indicator is dismissed first, then the VPN warning offers to open the
        // system settings.
        dismissProgress();

        showVpnDialog();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards results to the share SDK so its pending callbacks complete; skipped once onDestroy
    // has nulled it.
    if (shareApi != null) {
      shareApi.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the activity held by the PermissionHelper singleton so it no longer refers to this
    // destroyed activity.
    PermissionHelper.getInstance().withActivity((Activity) null);
    if (loginManager != null) {
      loginManager.release();
      loginManager = null;
    }
    if (shareApi != null) {
      shareApi.release();
      shareApi = null;
    }
    hideUiRunnable = null;
  }

  private void checkLoginAndNavigate() {
    // The first callback routes on the emitted value; the second logs any error and falls back to
    // the /login/Login route.
    e_2.b(500, TimeUnit.MILLISECONDS, b.a.b.a_2.a())
            .a(new b.c.b_2<Long>() {
              @Override
              public void call(Long aLong) {
                onDelayElapsed(aLong);
              }

              private void onDelayElapsed(Long aLong) {
                if (isFinishing()) {
                  return;
                }
                // With a remembered password and no network while offline mode is available, it
                // shows the offline dialog; with a remembered password otherwise, it auto-logs in.
                // Without a remembered password it goes to the login page. Each branch uses the
                // /login/Login route when loginManager is null.
                if (UserPreferences.isRememberPassword()) {
                  if (!NetworkUtils.isNetworkAvailable() &&
                          com.callatro.lib.common.base.offline.OfflineModeHelper.isOfflineModeAvailable()) {
                    showOfflineModeDialog();
                  } else if (loginManager != null) {
                    loginManager.autoLogin((Context) AppStart.this);
                  } else {
                    com.alibaba.android.arouter.c.a_2.a().a("/login/Login").navigation();
                  }

                } else {
                  if (loginManager != null) {
                    loginManager.redirectToLoginActivity(AppStart.this);
                  } else {
                    com.alibaba.android.arouter.c.a_2.a().a("/login/Login").navigation();
                  }
                }
              }
            }, new b.c.b_2<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                onCheckFailed(throwable);
              }

              private void onCheckFailed(Throwable throwable) {
                com.f.a.f.a(throwable, "AppStart--Failed");
                throwable.printStackTrace();
                com.alibaba.android.arouter.c.a_2.a().a("/login/Login").navigation();
              }
            });
  }

  private void showOfflineModeDialog() {
    MaterialDialog dialog = new MaterialDialog.Builder(AppStart.this)
            .title(R.string.hint)
            .content(R.string.common_goto_offline_mode)
            .positiveText(R.string.confirm)
            .negativeText(R.string.cancel)
            .cancelable(false)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Confirming opens the offline main screen only if its route can be opened, but
                // finishes this activity either way; cancelling also finishes it.
                if (RouteHelper.openRoute("/mesh/MeshOfflineMainActivity")) {
                  com.alibaba.android.arouter.c.a_2.a()
                          .a("/mesh/MeshOfflineMainActivity")
                          .navigation();
                }
                finish();
              }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finish();
              }
            })
            .build();

    if (!isFinishing()) {
      dialog.show();
    }
  }

  private void showVpnDialog() {
    MaterialDialog dialog = new MaterialDialog.Builder(this)
            .title(R.string.warning)
            .content(R.string.close_vpn)
            .positiveText(R.string.confirm)
            .negativeText(R.string.cancel)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //直接打开系统设置vpn界面
                try {
                  // Opens the VPN settings page first; if starting it throws, for example because
                  // no activity handles that action, it opens the general settings page instead.
                  // Unlike the other two dialogs, this one is cancelable.
                  startActivity(new Intent(Settings.ACTION_VPN_SETTINGS));
                } catch (Exception e) {
                  startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                dialog.dismiss();
              }
            })
            .build();

    if (!isFinishing()) {
      dialog.show();
    }
  }
}
