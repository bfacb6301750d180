/*
 * Assigns ten CameraPlayView fields by id from source, failing with the quoted field description
 * if a view is absent or has the wrong type. The id sfv is bound as a SurfaceView even though the
 * field is called mTextureView. unbind nulls the same ten fields and registers no listeners, so
 * nothing else needs detaching. A second unbind throws IllegalStateException because target is
 * cleared first.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.LoadingTip;

public class CameraPlayView_ViewBinding implements Unbinder {

	private CameraPlayView target;

	@UiThread
	public CameraPlayView_ViewBinding(CameraPlayView target, View source) {
		this.target = target;

		target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", RelativeLayout.class);
		// The GL view must be a GestureGlSurfaceView; FourPictureView later calls
		// setHandleTouchEvent on this field.
		target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'mGLSurfaceView'", GestureGlSurfaceView.class);
		target.mTextureView = Utils.findRequiredViewAsType(source, R.id.sfv, "field 'mTextureView'", SurfaceView.class);
		target.netInfoLayout = Utils.findRequiredViewAsType(source, R.id.net_info, "field 'netInfoLayout'", LinearLayout.class);
		target.netSpeed = Utils.findRequiredViewAsType(source, R.id.real_time_speed, "field 'netSpeed'", TextView.class);
		target.wifiRssiIV = Utils.findRequiredViewAsType(source, R.id.wifi_rssi, "field 'wifiRssiIV'", ImageView.class);
		target.dataLossTxt = Utils.findRequiredViewAsType(source, R.id.data_loss_txt, "field 'dataLossTxt'", TextView.class);
		target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
		target.mDirectArrow = Utils.findRequiredViewAsType(source, R.id.directArrow, "field 'mDirectArrow'", ImageView.class);
		target.mobileNetWarn = Utils.findRequiredViewAsType(source, R.id.mobile_net_warn, "field 'mobileNetWarn'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CameraPlayView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.player = null;
		target.mGLSurfaceView = null;
		target.mTextureView = null;
		target.netInfoLayout = null;
		target.netSpeed = null;
		target.wifiRssiIV = null;
		target.dataLossTxt = null;
		target.tipLayout = null;
		target.mDirectArrow = null;
		target.mobileNetWarn = null;
	}
}
