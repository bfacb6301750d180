/*
 * Looks up five required views of ConfigureResultActivity and stores them in its fields; unlike
 * the QR screen's binding, no click listeners are attached. unbind nulls those fields once and
 * throws on a second call.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.R;

public class ConfigureResultActivity_ViewBinding implements Unbinder
{
	private ConfigureResultActivity target;


	@UiThread
	public ConfigureResultActivity_ViewBinding(ConfigureResultActivity target, View source)
	{
		this.target = target;

		// Each lookup finds the view and checks its class in one step, failing with the quoted
		// field name if the view is missing or has another type.
		target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
		target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
		target.bindReminder = Utils.findRequiredViewAsType(source, R.id.bind_reminder, "field 'bindReminder'", TextView.class);
		target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
		target.connectFrame = Utils.findRequiredViewAsType(source, R.id.connect_frame, "field 'connectFrame'", ImageView.class);
	}


	@Override
	@CallSuper
	public void unbind()
	{
		ConfigureResultActivity target = this.target;
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared first, so a repeated unbind is caught by the null check above.
		this.target = null;

		target.toolbar_back = null;
		target.toolbar_title = null;
		target.bindReminder = null;
		target.countdownView = null;
		target.connectFrame = null;
	}
}
