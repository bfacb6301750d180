/*
 * One tile of a four-camera grid: it holds one camera, an add button, a delete button and a
 * CameraPlayView inflated on demand from a ViewStub. Add and delete clicks go to
 * CameraChangeCallback along with the tile itself, so the host knows which tile asked; delete
 * stops playback and clears the camera. As the player's listener, it copies connection ids into
 * its camera after a connect, or marks the stored camera after a disconnect. In both cases it
 * posts the camera's index on the bus, or sets the "refresh" preference when no usable camera is
 * found.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.module.ipc.R;
import com.jakewharton.rxbinding.view.RxView;

public class FourPictureView extends FrameLayout
		implements View.OnClickListener,
		CameraPlayListener,
		ProgressListener {
	
	public CameraPlayView cameraPlayView;
	Context context;
	Camera camera;
	CameraChangeCallback cameraChangeCallback;
	/**
	 * Grid slot set by the host; -1 until setFourPicturePos is called.
	 */
	int picturePos = -1;
	private ImageView addButton;
	private ImageView deleteButton;
	
	public FourPictureView(@NonNull Context context) {
		super(context);
		initView(context);
	}
	
	public FourPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public FourPictureView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public FourPictureView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}
	
	public int getLayoutId() {
		return R.layout.four_picture_layout;
	}
	
	public void initView(Context context) {
		this.context = context;
		inflate(context, getLayoutId(), this);
		addButton = (ImageView) findViewById(R.id.add_camera_fourPic);
		deleteButton = (ImageView) findViewById(R.id.delete_camera_fourPic);
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}
	
	/**
	 * The camera is forwarded only if the player already exists, and inflatePlayer does not push
	 * it. So a camera set before inflation never reaches the player unless setCamera is called
	 * again.
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;
		if(cameraPlayView != null){
			cameraPlayView.setCamera(camera);
		}
	}
	
	public Camera getCamera() {
		return camera;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_camera_fourPic) {
			onAddClick();
		} else if (id == R.id.delete_camera_fourPic) {
			removeCamera();
		}
	}
	
	public void setCameraChangeCallback(CameraChangeCallback cameraChangeCallback) {
		this.cameraChangeCallback = cameraChangeCallback;
	}
	
	/**
	 * The callback receives the uid before the camera is cleared; with no camera set, no delete
	 * request is sent.
	 */
	public void removeCamera() {
		if (cameraPlayView != null) {
			cameraPlayView.stopPlayVideo();
		}
		if (cameraChangeCallback != null && camera != null) {
			cameraChangeCallback.onDeleteRequested(camera.getUid(), this);
		}
		setCamera(null);
	}
	
	public void onAddClick() {
		if (cameraChangeCallback != null) {
			cameraChangeCallback.onAddRequested(this);
		}
	}
	
	public int getFourPicturePos() {
		return picturePos;
	}
	
	public void setFourPicturePos(int fourPicturePos) {
		this.picturePos = fourPicturePos;
	}
	
	/**
	 * Hides the video and shows the add button; showAddView below does the reverse.
	 */
	public void showCameraView() {
		if (cameraPlayView != null) {
			cameraPlayView.hideVideo();
		}
		addButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
	}
	
	public void showAddView() {
		if (cameraPlayView != null) {
			cameraPlayView.showVideo();
		}
		addButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
	}
	
	public void inflatePlayer() {
		// A ViewStub can be inflated only once and is then gone from the layout, so this guard
		// makes repeated calls harmless.
		if (cameraPlayView != null) return;
		ViewStub stub = (ViewStub) findViewById(R.id.cameraPlayView);
		cameraPlayView = (CameraPlayView) stub.inflate();
		cameraPlayView.setCameraPlayVideoTuTkClient(null);
		// The tile uses hardware decoding, ignores gestures on the GL view and hides the speed
		// readout.
		cameraPlayView.setIsHardDecode(true);
		cameraPlayView.mGLSurfaceView.setHandleTouchEvent(false);
		RxView.visibility(cameraPlayView.netSpeed).call(false);
	}
	
	/**
	 * 播放器连接成功之后执行
	 */
	@Override
	public void onCameraChanged(Camera camera) {
		// A uid of "NULL" counts as no camera. Otherwise the channel id and session id are copied
		// into this tile's camera, which must be non-null here, and its index is posted so
		// listeners can refresh that entry.
		if (camera != null && !camera.getUid().equals("NULL")) {
			this.camera.setAv_cid(camera.getAv_cid());
			this.camera.setIotc_sid(camera.getIotc_sid());
			this.camera.setConnectState(11);
			RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", (Object) CameraUtils.findCameraIndexObservable(this.camera));
		} else {
			PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
		}
	}
	
	/**
	 * 播放器断开连接之后执行
	 */
	@Override
	public void release2() {
		// Looks up the stored camera by this tile's uid and copies in the failure message, so
		// other screens show the same reason.
		Camera demo = CameraUtils.getCameraByUid(camera.getUid());

		if(demo!=null && !demo.getUid().equals("NULL")){
			demo.setConnectState(33);
			demo.setConnectFailMsg(camera.getConnectFailMsg());
			RxBus.getInstance().post("EVENT_OBSERVABLE_INTEGER_$_CAMERA_TUTK_CONNECT", (Object) CameraUtils.findCameraIndexObservable(camera));
		}else{
			PreferenceUtils.putBoolean(AppContext.getAppContext(), "refresh", true);
		}
	}
	
	/**
	 * The remaining listener callbacks are not needed by a grid tile and do nothing.
	 */
	@Override
	public void onSizeChanged(int width, int height) {
	
	}
	
	@Override
	public void onDismiss2() {
	
	}
	
	@Override
	public void onTimeout() {
	
	}
	
	@Override
	public void onProgress(long max, long progress) {
	
	}
	
	@Override
	public void onSelected(Integer integer) {
	
	}
	
	/**
	 * Both methods pass the tile so the host can tell which grid slot asked.
	 */
	public interface CameraChangeCallback {
		void onAddRequested(FourPictureView view);
		
		void onDeleteRequested(String uid, FourPictureView view);
	}
}
