/*
 * Builds a text payload for a camera to scan, renders it as a QR bitmap, and steers the user to
 * the next configuration screen. onStart picks the payload by UserConfig launch mode: mode 153
 * waits 500 ms and reads the intent's "wifi_info" extra, while mode 152 uses a fixed prefix. Both
 * append "&e&" plus IpcConfig.buildConnectParams() and store the result in wifiInfo, which
 * generateQrCode and the enlarged dialog in showQrCodeDialog both encode. UIClick routes taps to
 * result activities or help dialogs. onStop hands the Rx subscriptions to addSubscription, closes
 * any showing dialog and undoes keepScreenOn through savedScreenState.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bus.RxSchedulers;
import com.callatro.lib.common.tutk.SessionState;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.ScreenUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.common.utils.permission.PermissionCallback;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.config.IpcConfig;
import com.callatro.module.ipc.ui.activity.CustomerServiceMenuActivity;

import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ConfigureQrcodeActivity extends CustomerServiceMenuActivity implements PermissionCallback
{
	/**
	 * Bound by ConfigureQrcodeActivity_ViewBinding. Four of these views send their clicks to
	 * UIClick; toolbar_title has no click handler.
	 */
	@BindView(R2.id.toolbar_back) ImageView toolbar_back;
	@BindView(R2.id.toolbar_title) TextView toolbar_title;
	@BindView(R2.id.configure_qrcode_next) TextView configure_qrcode_next;
	@BindView(R2.id.qr_code_img) ImageView qrCodeImg;
	@BindView(R2.id.configure_qrcode_reminder) TextView configureQrcodeReminder;
	
	/**
	 * Each dialog field keeps the last built instance so onStop can dismiss it. onStop sets a
	 * field to null only when that dialog was showing at the time.
	 */
	private MaterialDialog barcodeDialog;
	private MaterialDialog apModeDialog;
	private MaterialDialog qrCodeDialog;

	/**
	 * The QR payload built in onStart. It stays null for launch modes other than 152 and 153, and
	 * in mode 153 when the intent carries no "wifi_info" extra.
	 */
	private String wifiInfo;

	/**
	 * Handles of the Rx chains, kept so onStop can pass them on. Each one is null until its chain
	 * has been started.
	 */
	private Subscription qrGenerateSubscription;
	private Subscription delaySubscription;
	private Subscription qrCodeSubscription;

	/**
	 * -1 means keepScreenOn changed nothing. Any other value is the screen value that
	 * restoreScreenState writes back.
	 */
	private int savedScreenState = -1;


	@Override
	protected int getLayoutId2()
	{
		return R.layout.activity_configure_qrcode;
	}


	@Override
	protected void initViews()
	{
		toolbar_title.setText(getString(R.string.code_scan));
	}


	/**
	 * Encodes the payload as a square QR bitmap 300 dp wide, converted to pixels, and shows it in
	 * qrCodeImg on the main thread. Encoding errors go to the error action instead of being
	 * thrown.
	 */
	private void generateQrCode(String wifi)
	{
		qrGenerateSubscription = Observable.just(wifi)
			.compose(RxSchedulers.mainTransformer())
			.map(new Func1<String, Bitmap>()
			{
				public Bitmap call(String s)
				{
					return QRCodeEncoder.syncEncodeQRCode(s, DeviceUtil.dip2px(ConfigureQrcodeActivity.this, 300.0F)
					);
				}
			})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<Bitmap>()
			{
				public void call(Bitmap bitmap)
				{
					setQrBitmap(bitmap);
				}

				public void setQrBitmap(Bitmap bitmap)
				{
					// The bitmap arrives asynchronously, so the activity may already be finishing
					// by then; in that case the image is left untouched.
					if(isFinishing())
					{
						return;
					}
					qrCodeImg.setImageBitmap(bitmap);
				}
			}, new Action1<Throwable>()
			{
				@Override
				public void call(Throwable throwable)
				{
					logError(throwable);
				}

				public void logError(Throwable throwable)
				{
					com.f.a.f.a((Object) throwable.toString());
				}
			});
	}


	@Override
	protected void initData()
	{

	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registers the activity with AppManager; onBackPressed removes it again through
		// finishActivity.
		AppManager.getInstance().pushActivity(this);
	}


	@Override
	protected void onStart()
	{
		super.onStart();
		// Mode 153 takes the payload from the intent and mode 152 builds a fixed one. For any
		// other mode, generateQrCode is never called.
		if(UserConfig.getLaunchMode() == 153)
		{
			showBarcodeDialog();
			// The intent is read 500 ms after onStart, on the main thread, and the help dialog has
			// already been shown by then. Example: the extra "abc" gives wifiInfo "abc&e&"
			// followed by the connect params.
			delaySubscription = Observable.timer(500, TimeUnit.MILLISECONDS,
				AndroidSchedulers.mainThread())
				.subscribe(new Action1<Long>()
				{
					public void call(Long aLong)
					{
						handleDelayed(aLong);
					}

					public void handleDelayed(Long aLong)
					{
						Intent intent = getIntent();
						if(intent != null)
						{
							wifiInfo = intent.getStringExtra("wifi_info");
							// Both branches append the connect params. The else branch first
							// makes a new 4-character device id when none exists. Without the
							// "wifi_info" extra nothing is generated.
							if( !TextUtils.isEmpty(wifiInfo) &&
								!TextUtils.isEmpty(AppContext.getInstance().getLastDeviceId()))
							{
								wifiInfo += "&e&" + IpcConfig.buildConnectParams();
								generateQrCode(wifiInfo);
							}
							else if(!TextUtils.isEmpty(wifiInfo))
							{
								AppContext.getInstance().setLastDeviceId(StringUtils.getRandomString(4));
								wifiInfo += "&e&" + IpcConfig.buildConnectParams();
								generateQrCode(wifiInfo);
							}
						}
					}
				});
		}
		else if(UserConfig.getLaunchMode() == 152)
		{
			// The help dialog is skipped when no SSID is read, or when the SSID already contains
			// "eSmartcam_AP".
			String ssid = NetworkUtils.getWifiSsid(this);
			if(!TextUtils.isEmpty(ssid) && !ssid.contains("eSmartcam_AP"))
			{
				showBarcodeDialog();
			}
			// A 4-character id is created only when none is stored, so an existing id is kept
			// across restarts.
			if(TextUtils.isEmpty(AppContext.getInstance().getLastDeviceId()))
			{
				AppContext.getInstance().setLastDeviceId(StringUtils.getRandomString(4));
			}
			// Reassigned on every onStart, so the params are never appended twice.
			wifiInfo = "eSmartcam_AP&e&123&e&" + IpcConfig.buildConnectParams();
			generateQrCode(wifiInfo);
		}
		// Only below API 23 is the screen mode touched. On newer versions savedScreenState stays
		// -1, and restoreScreenState does nothing.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			keepScreenOn();
		}
	}


	/**
	 * When screen mode is 0, the current screen value is saved before switching to mode 1. Any
	 * other mode stores -1, so a later restore leaves the settings alone.
	 */
	private void keepScreenOn()
	{
		// Remember the current value so restoreScreenState() can put it back
		if(ScreenUtils.getScreenMode() == 0)
		{
			savedScreenState = ScreenUtils.getScreenValue();
			ScreenUtils.setScreenMode(1);
		}
		else
		{
			savedScreenState = -1;
		}
	}


	/**
	 * On "next", a realtime session always opens ConfigureLiteOSResultActivity. Otherwise mode 153
	 * opens ConfigureResultActivity. Mode 152 opens it only when the SSID contains "eSmartcam_AP",
	 * shows the AP-mode dialog for any other SSID, and does nothing when no SSID is read.
	 */
	@OnClick({R2.id.toolbar_back, R2.id.configure_qrcode_next, R2.id.qr_code_img, R2.id.configure_qrcode_reminder})
	public void UIClick(View view)
	{
		int id = view.getId();
		if(id == R.id.toolbar_back)
		{
			onBackPressed();
		}
		else if(id == R.id.configure_qrcode_next)
		{
			if(SessionState.isRealtime())
			{
				startActivity(new Intent(this, ConfigureLiteOSResultActivity.class));
			}
			else
			{
				if(UserConfig.getLaunchMode() == 153)
				{
					startActivity(new Intent(this, ConfigureResultActivity.class));
				}
				else if(UserConfig.getLaunchMode() == 152)
				{
					String ssid = NetworkUtils.getWifiSsid(this);
					if(!TextUtils.isEmpty(ssid))
					{
						com.f.a.f.a((Object) ("ConfigureQrcodeActivity---wifi = " + ssid));
						if(ssid.contains("eSmartcam_AP"))
						{
							startActivity(new Intent(this, ConfigureResultActivity.class));
						}
						else
						{
							showApModeDialog();
						}
					}
				}
			}
		}
		else if(id == R.id.configure_qrcode_reminder)
		{
			showBarcodeDialog();
		}
		else if(id == R.id.qr_code_img)
		{
			showQrCodeDialog();
		}
	}


	/**
	 * On API 27 and above, coarse location is checked first. Without it, the permission is
	 * requested and no dialog appears; because onGranted is empty, the user must tap next again
	 * after granting.
	 */
	private void showApModeDialog()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
		{
			if( !PermissionHelper.getInstance().withActivity(this)
				.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION"))
			{
				PermissionHelper.getInstance().withActivity(this)
					.requestPermissions(this, "android.permission.ACCESS_COARSE_LOCATION");
				return;
			}
		}
		// The positive button opens the system Wi-Fi settings screen.
		apModeDialog = new MaterialDialog.Builder(this).title(R.string.config_wifi)
			.customView(R.layout.dialog_ap_mode_op, true)
			.positiveText(R.string.know)
			.onPositive(new MaterialDialog.SingleButtonCallback()
			{
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
				{
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				}
			}).build();
		Window wm = apModeDialog.getWindow();
		if(wm != null)
		{
			wm.setWindowAnimations(R.style.dialogWindowAnim);
			WindowManager.LayoutParams wl = wm.getAttributes();
			// Zero x and y offsets place the window exactly where its gravity puts it, before the
			// attributes are applied to the dialog.
			wl.x = 0;
			wl.y = 0;
			apModeDialog.onWindowAttributesChanged(wl);
		}
		// The dialog is built even while finishing but shown only when the activity is still
		// active.
		if(!isFinishing())
		{
			apModeDialog.show();
		}
	}


	/**
	 * Shows an enlarged copy of the current wifiInfo QR code. Any copy still showing is closed
	 * first, so only one is on screen; the new dialog appears from the completion action, after
	 * its image is set.
	 */
	private void showQrCodeDialog()
	{
		if(qrCodeDialog != null && qrCodeDialog.isShowing())
		{
			qrCodeDialog.dismiss();
			qrCodeDialog = null;
		}
		qrCodeDialog = new MaterialDialog.Builder(this).title(R.string.code_scan_op_1)
			.customView(R.layout.dialog_qr_code, true)
			.positiveText(R.string.know)
			.build();
		// Without a custom view there is nowhere to put the image, so nothing is shown.
		if(qrCodeDialog.getCustomView() == null)
		{
			return;
		}
		final ImageView qrImageView = (ImageView) qrCodeDialog.getCustomView()
			.findViewById(R.id.dialog_qr_code_img);

		Window wm = qrCodeDialog.getWindow();
		if(wm != null)
		{
			wm.setWindowAnimations(R.style.dialogWindowAnim);
			WindowManager.LayoutParams wl = wm.getAttributes();
			wl.x = 0;
			wl.y = 0;
			qrCodeDialog.onWindowAttributesChanged(wl);
		}
		// Encodes wifiInfo again rather than reusing the bitmap in qrCodeImg, at the same 300 dp
		// size.
		qrCodeSubscription = Observable.just(wifiInfo)
			.compose(RxSchedulers.mainTransformer())
			.map(new Func1<String, Bitmap>()
			{
				public Bitmap call(String s)
				{
					return QRCodeEncoder.syncEncodeQRCode(s, DeviceUtil.dip2px(ConfigureQrcodeActivity.this, 300.0F)
					);
				}
			})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<Bitmap>()
			{
				public void call(Bitmap bitmap)
				{
					showQrBitmap(bitmap);
				}

				public void showQrBitmap(Bitmap bitmap)
				{
					qrImageView.setImageBitmap(bitmap);
				}
			}, new Action1<Throwable>()
			{
				@Override
				public void call(Throwable throwable)
				{
					logError(throwable);
				}

				public void logError(Throwable throwable)
				{
					com.f.a.f.a((Object) throwable.toString());
				}
			}, new Action0()
			{
				public void call()
				{
					if(isFinishing())
					{
						return;
					}
					// The window token can become invalid between the check and show(), which
					// raises BadTokenException. It is caught, so the activity keeps running
					// without the dialog.
					try
					{
						qrCodeDialog.show();
					} catch(WindowManager.BadTokenException e)
					{
						e.printStackTrace();
						com.f.a.f.a(e, "ConfigureQrcodeActivity zomOutQrCode:");
					}
				}
			});
	}


	/**
	 * Builds a new help dialog on each call. A locale language containing "zh" gets
	 * img_g1_scan_barcode; any other language gets img_g1_scan_barcode1.
	 */
	private void showBarcodeDialog()
	{
		String title = getString(R.string.code_scan_op_3);
		barcodeDialog = new MaterialDialog.Builder(this).title(title)
			.customView(R.layout.configure_qrcode_op, true)
			.positiveText(R.string.know)
			.build();
		if(barcodeDialog.getCustomView() == null)
		{
			return;
		}
		ImageView imageView = (ImageView) barcodeDialog.getCustomView()
			.findViewById(R.id.iv_scan_barcode);
		if(DeviceUtil.getLocaleLanguage().contains("zh"))
		{
			imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_g1_scan_barcode));
		}
		else
		{
			imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_g1_scan_barcode1));
		}

		Window wm = barcodeDialog.getWindow();
		if(wm != null)
		{
			wm.setWindowAnimations(R.style.dialogWindowAnim);
			WindowManager.LayoutParams wl = wm.getAttributes();
			wl.x = 0;
			wl.y = 0;
			barcodeDialog.onWindowAttributesChanged(wl);
		}
		if(!isFinishing())
		{
			barcodeDialog.show();
		}
	}


	@Override
	public void onBackPressed()
	{
		// Removes the entry pushed in onCreate before the default back handling runs.
		AppManager.getInstance().finishActivity(this);
		super.onBackPressed();
	}


	@Override
	protected void onStop()
	{
		super.onStop();
		// All three handles are passed on, including any that are still null because their chain
		// never started.
		addSubscription(qrGenerateSubscription);
		addSubscription(delaySubscription);
		addSubscription(qrCodeSubscription);
		// A dialog that is not showing keeps its reference here; only a showing one is dismissed
		// and cleared.
		if(barcodeDialog != null && barcodeDialog.isShowing())
		{
			barcodeDialog.dismiss();
			barcodeDialog = null;
		}
		if(apModeDialog != null && apModeDialog.isShowing())
		{
			apModeDialog.dismiss();
			apModeDialog = null;
		}
		if(qrCodeDialog != null && qrCodeDialog.isShowing())
		{
			qrCodeDialog.dismiss();
			qrCodeDialog = null;
		}
		// Runs on every stop, but changes settings only when keepScreenOn saved a value.
		restoreScreenState();
	}


	private void restoreScreenState()
	{
		// Sets screen mode back to 0 and writes the saved value. savedScreenState keeps its value
		// afterwards, and keepScreenOn overwrites it on the next start below API 23.
		if(savedScreenState != -1)
		{
			ScreenUtils.setScreenMode(0);
			ScreenUtils.setScreenValue(savedScreenState);
		}
	}


	/**
	 * Nothing resumes after a grant; showApModeDialog runs again only on the next tap of next.
	 */
	@Override
	public void onGranted(String permission)
	{

	}


	@Override
	public void onShowRationale(String permission)
	{

	}


	@Override
	public void onDenied(String permission)
	{
		// Only a denied coarse-location request opens PermissionReminderActivity, passing the
		// permission name under "permission_tag". Other denials are ignored.
		if(permission.equals("android.permission.ACCESS_COARSE_LOCATION"))
		{
			Intent intent = new Intent(this, PermissionReminderActivity.class);
			intent.putExtra("permission_tag", "android.permission.ACCESS_COARSE_LOCATION");
			startActivity(intent);
		}
	}
}
