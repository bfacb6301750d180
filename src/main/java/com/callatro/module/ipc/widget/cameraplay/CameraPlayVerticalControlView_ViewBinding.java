/*
 * Assigns the control view's six view fields by id from source, failing with the quoted field
 * description if a view is missing or has the wrong type. Touches on the speaker go to
 * speakerTouch, and clicks on the quality label go to UIClick through a DebouncingOnClickListener
 * that drops rapid repeat clicks. unbind nulls the fields and removes both listeners; calling it a
 * second time throws IllegalStateException.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class CameraPlayVerticalControlView_ViewBinding implements Unbinder {
	private CameraPlayVerticalControlView target;
	
	/**
	 * Kept separately so unbind can still remove the listeners after the target's fields have been
	 * nulled.
	 */
	private View speakerView;
	private View videoQualityView;
	
	@SuppressLint("ClickableViewAccessibility")
	@UiThread
	public CameraPlayVerticalControlView_ViewBinding(CameraPlayVerticalControlView target, View source) {
		this.target = target;
		
		target.connectFailView = Utils.findRequiredView(source, R.id.connect_fail_view, "field 'connectFailView'");
		target.audioOnOff = Utils.findRequiredViewAsType(source, R.id.audio_on_off, "field 'audioOnOff'", ImageView.class);
		target.screenshot = Utils.findRequiredViewAsType(source, R.id.screenshot, "field 'screenshot'", ImageView.class);
		// One lookup serves both the field and the touch listener, so the error text names both.
		View viewSpeaker = Utils.findRequiredView(source, R.id.speaker, "field 'speaker' and method 'speakerTouch'");
		target.speaker = Utils.castView(viewSpeaker, R.id.speaker, "field 'speaker'", ImageView.class);
		speakerView = viewSpeaker;
		viewSpeaker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return target.speakerTouch(v, event);
			}
		});
		target.record = Utils.findRequiredViewAsType(source, R.id.record, "field 'record'", ImageView.class);
		View viewVideoQuality = Utils.findRequiredView(source, R.id.video_quality, "field 'videoQuality' and method 'UIClick'");
		target.videoQuality = Utils.castView(viewVideoQuality, R.id.video_quality, "field 'videoQuality'", TextView.class);
		videoQualityView = viewVideoQuality;
		viewVideoQuality.setOnClickListener(new DebouncingOnClickListener() {
		  @Override
		  public void doClick(View v) {
			target.UIClick(v);
		  }
		});
	}
	
	@Override
	@CallSuper
	public void unbind() {
		CameraPlayVerticalControlView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first is what makes a second unbind fail at the check above.
		this.target = null;
		
		target.connectFailView = null;
		target.audioOnOff = null;
		target.screenshot = null;
		target.speaker = null;
		target.record = null;
		target.videoQuality = null;
		
		speakerView.setOnTouchListener(null);
		speakerView = null;
		videoQualityView.setOnClickListener(null);
		videoQualityView = null;
		
		
	}
}
