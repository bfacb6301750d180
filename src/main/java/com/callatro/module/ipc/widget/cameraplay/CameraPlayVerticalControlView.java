/*
 * Drives the portrait control bar over a camera player: audio toggle, screenshot, hold-to-talk
 * speaker, record and a video-quality menu. The host must call setPlayer before bindControlClicks,
 * because the record chain composes on lifecycleProvider when it subscribes. setupVideoQualityMenu
 * must also run before the quality button is tapped, because UIClick shows videoQualityMenu. Each
 * button first checks that the current camera is connected and shows an error snackbar if not,
 * then hands the work to CameraPlayView or the PlaybackController callback. Quality choices are
 * stored in preferences as "manual" or "auto" and sent to the camera, and the bus result from
 * subscribeVideoQuality reports back to the same callback.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v7.view.menu.MenuBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.UserPreferences;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxManager;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SnackbarHelper;
import com.callatro.lib.common.widget.BaseLayout;
import com.callatro.lib.common.widget.popMenu.PopMenu;
import com.callatro.lib.common.widget.popMenu.PopMenuItem;
import com.callatro.lib.common.widget.popMenu.listener.PopMenuItemClickListener;
import com.callatro.lib.common.widget.popupWindow.TimerPopWindow;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.jakewharton.rxbinding.view.RxView;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class CameraPlayVerticalControlView extends BaseLayout {
	
	
	@BindView(R2.id.connect_fail_view)
	public View connectFailView;
	@BindView(R2.id.audio_on_off)
	public ImageView audioOnOff;
	@BindView(R2.id.screenshot)
	public ImageView screenshot;
	@BindView(R2.id.speaker)
	public ImageView speaker;
	@BindView(R2.id.record)
	public ImageView record;
	@BindView(R2.id.video_quality)
	public TextView videoQuality;
	CameraPlayView cameraPlayView;
	com.j.a.b.a.a_2 lifecycleProvider;
	PlaybackController controlCallback;
	public TimerPopWindow tipPopup;
	public PopMenu videoQualityMenu;
	/**
	 * Index of the last manually chosen quality entry, -1 until one is picked; it is both the
	 * value sent to the camera and the value reported to the callback, including when switching to
	 * auto.
	 */
	public int selectedQualityIndex = -1;
	/**
	 * Compared against the tapped menu position; nothing in this class assigns it, so outside code
	 * has to keep it in step with the camera.
	 */
	public int currentQualityIndex = -1;
	private Camera camera;
	
	public CameraPlayVerticalControlView(@NonNull Context context) {
		super(context);
	}
	
	public CameraPlayVerticalControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CameraPlayVerticalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public CameraPlayVerticalControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.view_camera_play_control_vertical_layout;
	}
	
	@Override
	public void afterInflate(Context context) {
		// Created once and reused for every recording; toggleRecord and repositionTipPopup both
		// test it for null before use.
		tipPopup = new TimerPopWindow(this.context);
		adjustTextSizeForLocale();
	}

	@Override
	public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

	}
	
	public void setCamera(Camera camera) {
		this.camera = camera;
	}
	
	@Override
	public void release() {
		super.release();
		clearReferences();
	}
	
	private void clearReferences() {
		setPlayer(null, null);
		setInterfaceCameraPlayControlVerticalCallback(null);
	}
	
	public void setInterfaceCameraPlayControlVerticalCallback(PlaybackController controlCallback) {
		this.controlCallback = controlCallback;
	}
	
	/**
	 * Each result is tied to the given lifecycle callback. A result of 0 is the failure case: a
	 * toast appears only in manual mode, and auto mode stays silent. Any other result reports
	 * selectedQualityIndex to the callback, with the flag true only when the stored mode is not
	 * "auto".
	 */
	public void subscribeVideoQuality(RxManager rxManager, com.j.a.a_2 callback) {
		rxManager.onWithLifecycle("EVENT_INTEGER_$_CAMERA_SET_VIDEO_QUALITY", new Action1<Integer>() {
			@Override
			public void call(Integer result) {
				if (lifecycleProvider == null || lifecycleProvider.isFinishing()) {
					return;
				}
				String quality = PreferenceUtils.getString2(AppContext.getAppContext(), UserPreferences.getQualityKey());
				if (result == 0) {
					if (!quality.equals("auto")) {
						BaseActivity.showToastWithIcon(context, R.string.set_failed, R.drawable.common_ic_toast_failed);
					}
					return;
				}
				controlCallback.setPlaybackState(selectedQualityIndex, !quality.equals("auto"));
			}
		}, callback);
	}
	
	@OnClick({R2.id.video_quality})
	public void UIClick(View view) {
		if (view.getId() == R.id.video_quality) {
			// The check returns true when the camera is disconnected, so the menu opens only for a
			// connected camera.
			if (checkDeviceConnected()) return;
			
			videoQualityMenu.show(view);
		}
	}
	
	/**
	 * Returns true when the current camera is NOT connected, after showing an error snackbar
	 * anchored on cameraPlayView; every caller returns early on true.
	 */
	private boolean checkDeviceConnected() {
		if(!AppContext.getInstance().getCurrentCamera().isConnected()){
			SnackbarHelper.makeShort(cameraPlayView,context.getString(R.string.device_unconnect)).setErrorBackground().show2();
			return true;
		}
		return false;
	}
	
	@OnTouch(R2.id.speaker)
	public boolean speakerTouch(View view, MotionEvent motionEvent) {
		// Only a down event is gated. A press that began while connected still reaches its up or
		// cancel, and talking stops even if the link drops mid-press.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && checkDeviceConnected()) return false;
		
		com.f.a.f.a((Object) ("---CameraPlayActivity---SPEAKER_TOUCH getAction = " + motionEvent.getAction()));
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				DeviceUtil.vibrate();
				com.f.a.f.a((Object) "---CameraPlayActivity---SPEAKER_TOUCH ACTION_DOWN---");
				speaker.setFocusableInTouchMode(true);
				// Stops a scrolling parent from taking over the press and sending a cancel partway
				// through; the up/cancel branch releases it again.
				getParent().requestDisallowInterceptTouchEvent(true);
				startSpeaking();
				break;
			case MotionEvent.ACTION_CANCEL:
			// Cancel and up share the stop path, so talking also ends when the gesture is taken
			// away rather than lifted.
			case MotionEvent.ACTION_UP:
				com.f.a.f.a((Object) "---CameraPlayActivity---SPEAKER_TOUCH ACTION_UP---");
				speaker.setFocusable(false);
				getParent().requestDisallowInterceptTouchEvent(false);
				stopSpeaking();
				break;
			default:
				break;
		}
		// Every event that gets past the down check is consumed, including moves.
		return true;
	}
	
	public void startSpeaking() {
		controlCallback.playPrevious();
	}
	
	public void stopSpeaking() {
		cameraPlayView.stopSpeaker();
	}
	
	public void setPlayer(CameraPlayView cameraPlayView, com.j.a.b.a.a_2 lifecycleProvider) {
		this.cameraPlayView = cameraPlayView;
		this.lifecycleProvider = lifecycleProvider;
	}
	
	/**
	 * throttleFirst keeps the first click in each window and drops the rest: one audio toggle per
	 * second, one screenshot per two seconds.
	 */
	public void bindControlClicks() {
		//audio_on_off
		RxView.clicks(audioOnOff)
				.throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				if (checkDeviceConnected()) return;
				
				toggleAudio();
			}
		});
		//screenshot
		RxView.clicks(screenshot)
				.throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				if (checkDeviceConnected()) return;
				
				takeScreenshot();
			}
		});
		//record
		RxView.clicks(record)
				.compose(lifecycleProvider.a(com.j.a.a.a_2.STOP))
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<Void, Integer>() {
					@Override
					public Integer call(Void aVoid) {
						//未连接摄像头直接返回
						if (checkDeviceConnected()) return -1;
						
						boolean isVideoTuTkClientRuning = cameraPlayView.tuTkClient.isRunning();
						boolean isAudioTuTkClientRuning = cameraPlayView.audioTuTkClient.isRunning();
						com.f.a.f.c("CameraPlayActivity--record video=" + isVideoTuTkClientRuning + ",audio=" + isAudioTuTkClientRuning);
						// Recording needs both the video and audio clients running; a stopped
						// video client is reported first, and toggleRecord runs only when both are
						// up.
						if (!isVideoTuTkClientRuning) {
							SnackbarHelper.makeShort(cameraPlayView,context.getString(R.string.initialized_video)).setErrorBackground().show2();
						} else if (!isAudioTuTkClientRuning) {
							SnackbarHelper.makeShort(cameraPlayView,context.getString(R.string.open_audio)).setErrorBackground().show2();
						} else {
							toggleRecord();
						}
						// Any click that passed the connection check disables the button, whether
						// or not recording toggled. The debounce below emits 3 s after the last
						// such click and re-enables it; a -1 from a disconnected click also passes
						// through, but that button was never disabled.
						RxView.enabled(record).call(false);
						return 1;
					}
				})
				.debounce(3, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(lifecycleProvider.a(com.j.a.a.a_2.DESTROY))
				.subscribe(new Action1<Integer>() {
					@Override
					public void call(Integer aVoid) {
						// The debounced value arrives on a timer, so by then the screen may be
						// finishing or the view unbound.
						if (lifecycleProvider == null || lifecycleProvider.isFinishing() || record == null) {
							return;
						}
						RxView.enabled(record).call(true);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						com.f.a.f.a(throwable, "CameraPlayVerticalControlView--RxView.clicks(record)");
					}
				});
	}
	
	public void toggleAudio() {
		com.f.a.f.a((Object) "CameraPlayVerticalControlView--audioOnOff");
		cameraPlayView.restartAudioTrack();
	}
	
	public void takeScreenshot() {
		cameraPlayView.saveScreenShot();
		controlCallback.stopPlayback();
	}

	@SuppressLint("RestrictedApi")
	public void setupVideoQualityMenu(BaseActivity activity) {
		videoQualityMenu = new PopMenu(activity, R.menu.video_quality_menu_pop, new MenuBuilder(activity));
		videoQualityMenu.setColumnCount(1);
		videoQualityMenu.setItemOrder(new int[]{0, 2, 3, 1});
		videoQualityMenu.setOnItemClickListener(menuItemClickListener);
	}
	
	private PopMenuItemClickListener menuItemClickListener = new PopMenuItemClickListener() {
		@Override
		public boolean onItemClick(int position, final PopMenuItem menuItem) {
			// A new position decides the mode. The last item means auto and sends nothing to the
			// camera; every other position is a manual level that is sent. For example, with four
			// items, tapping position 1 sets selectedQualityIndex to 1, sends it and stores
			// "manual", while tapping position 3 stores "auto". Re-tapping the current entry only
			// has an effect in auto mode, where it switches back to manual without sending.
			if (currentQualityIndex != position) {
				if (position != videoQualityMenu.getItems().size() - 1) {//点击了普通清晰度
					selectedQualityIndex = position;
					sendVideoQuality();
					PreferenceUtils.putString(AppContext.getAppContext(), UserPreferences.getQualityKey(), "manual");
				} else {//点击了自动清晰度
					PreferenceUtils.putString(AppContext.getAppContext(), UserPreferences.getQualityKey(), "auto");
					controlCallback.setPlaybackState(selectedQualityIndex, true);
				}
			} else {
				String quality = PreferenceUtils.getString2(AppContext.getAppContext(), UserPreferences.getQualityKey());
				if (quality.equals("auto")) {
					PreferenceUtils.putString(AppContext.getAppContext(), UserPreferences.getQualityKey(), "manual");
					controlCallback.setPlaybackState(selectedQualityIndex, false);
				}
			}
			videoQualityMenu.dismiss();
			return false;
		}
	};
	
	/**
	 * Skipped silently when no camera is set; the request payload is built from the camera's
	 * channel id and selectedQualityIndex.
	 */
	public void sendVideoQuality() {
		if (camera != null) {
			byte[] p = AVIOCTRLDEFs.parseSMsgAVIoctrlSetLvQualityReqContent(camera.getAv_cid(), selectedQualityIndex);
			camera.sendIOCtrl(32514, p);
		}
	}

	public void toggleRecord() {
		controlCallback.playNext();
		// Whether recording is on is read from the video client. Starting resets the popup timer
		// to 0 and anchors the popup 16 dp off the player, but only when both exist. Stopping
		// clears the flag before stopRecord2.
		if (!cameraPlayView.tuTkClient.isRecording()) {
			//开始录像
			if (tipPopup != null && cameraPlayView != null) {
				tipPopup.setTime(0);
				tipPopup.showOnAnchor(cameraPlayView, 3, 0, 0, DeviceUtil.dip2px(AppContext.getAppContext(), 16));
				cameraPlayView.startRecord(lifecycleProvider);
			}
		} else {
			//关闭动画
			if (tipPopup != null && tipPopup.isShowing()) {
				tipPopup.dismiss();
			}
			//停止录像
			cameraPlayView.tuTkClient.setRecording(false);
			cameraPlayView.stopRecord2();
		}
	}
	
	/**
	 * Acts only while the popup is showing. It moves the popup by dismissing it and showing it
	 * again with the given offset in dp.
	 */
	public void repositionTipPopup(int offset) {
		if (tipPopup != null && tipPopup.isShowing() && cameraPlayView != null) {
			tipPopup.updateTime();
			tipPopup.dismiss();
			tipPopup.showOnAnchor(cameraPlayView, 3, 0, 0, DeviceUtil.dip2px(AppContext.getAppContext(), offset));
		}
	}
	
	/**
	 * Portrait and landscape record buttons are switched together, so both always show the same
	 * state.
	 */
	public void setRecordIcons(ImageView recordRes, ImageView hRecordRes, boolean isRecording) {
		if (isRecording) {
			hRecordRes.setImageResource(R.drawable.common_hor_recoder_stop_selector);
			recordRes.setImageResource(R.drawable.common_recoder_stop_selector);
		} else {
			hRecordRes.setImageResource(R.drawable.common_hor_recoder_selector);
			recordRes.setImageResource(R.drawable.common_recoder_selector);
		}
	}
	
	/**
	 * Unlike the stop branch of toggleRecord, this only clears the flag, popup and portrait icon;
	 * it does not call stopRecord2.
	 */
	public void resetRecordState() {
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
		cameraPlayView.tuTkClient.setRecording(false);
		record.setImageResource(R.drawable.common_recoder_selector);
	}
	
	private void adjustTextSizeForLocale() {
		String language = DeviceUtil.getLocaleLanguage();
		// A null language, or any language containing "zh" or "en", keeps the layout text size;
		// every other language gets 10 sp.
		if (language == null || language.contains("zh") || language.contains("en")) {
			return;
		}
		videoQuality.setTextSize(10);
	}
	
	
}
