/*
 * Connects ConfigureQrcodeActivity to its layout. The constructor looks up five required views,
 * stores them in the activity's fields, and gives four of them a debouncing click listener that
 * forwards to UIClick. Those four views are also kept here so unbind can detach their listeners.
 * unbind clears everything once, and a second call throws.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;

public class ConfigureQrcodeActivity_ViewBinding implements Unbinder
{
	/**
	 * Set in the constructor and cleared by unbind. Null marks the bindings as already cleared.
	 */
	private ConfigureQrcodeActivity target;

	/**
	 * Kept only so unbind can remove the click listeners.
	 */
	private View toolbarBackView;
	private View configureNextView;
	private View qrCodeImgView;
	private View reminderView;


	@UiThread
	public ConfigureQrcodeActivity_ViewBinding(final ConfigureQrcodeActivity target, View source)
	{
		this.target = target;

		View view;
		// findRequiredView fails with the quoted description if the id is absent, and castView
		// checks the type. DebouncingOnClickListener drops a click that arrives right after
		// another, so a rapid double tap reaches UIClick once.
		view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
		target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
		toolbarBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.UIClick(v);
			}
		});
		// The title has no click handler, so it is found and type-checked in a single call.
		target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
		view = Utils.findRequiredView(source, R.id.configure_qrcode_next, "field 'configure_qrcode_next' and method 'UIClick'");
		target.configure_qrcode_next = Utils.castView(view, R.id.configure_qrcode_next, "field 'configure_qrcode_next'", TextView.class);
		configureNextView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.UIClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.qr_code_img, "field 'qrCodeImg' and method 'UIClick'");
		target.qrCodeImg = Utils.castView(view, R.id.qr_code_img, "field 'qrCodeImg'", ImageView.class);
		qrCodeImgView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.UIClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.configure_qrcode_reminder, "field 'configureQrcodeReminder' and method 'UIClick'");
		target.configureQrcodeReminder = Utils.castView(view, R.id.configure_qrcode_reminder, "field 'configureQrcodeReminder'", TextView.class);
		reminderView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.UIClick(v);
			}
		});
	}


	@Override
	@CallSuper
	public void unbind()
	{
		ConfigureQrcodeActivity target = this.target;
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared before the fields, so a repeated unbind hits the exception above.
		this.target = null;

		target.toolbar_back = null;
		target.toolbar_title = null;
		target.configure_qrcode_next = null;
		target.qrCodeImg = null;
		target.configureQrcodeReminder = null;

		// Removing the listeners stops the views from holding the anonymous classes, which capture
		// the activity.
		toolbarBackView.setOnClickListener(null);
		toolbarBackView = null;
		configureNextView.setOnClickListener(null);
		configureNextView = null;
		qrCodeImgView.setOnClickListener(null);
		qrCodeImgView = null;
		reminderView.setOnClickListener(null);
		reminderView = null;
	}
}
