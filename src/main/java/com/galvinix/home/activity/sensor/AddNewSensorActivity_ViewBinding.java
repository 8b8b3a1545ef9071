/*
 * Binds six view fields of AddNewSensorActivity by id, and each lookup fails if the view is
 * missing or has the wrong type. Cancel-button clicks are routed to target.onClick. That view is
 * kept so unbind can remove its listener; unbind also nulls every bound field and the target, and
 * a second call throws IllegalStateException.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

/*
* 添加传感器
*/
public class AddNewSensorActivity_ViewBinding<T extends AddNewSensorActivity> implements Unbinder
{
	protected T target;

	private View viewCancelButton;

	@UiThread
	public AddNewSensorActivity_ViewBinding(final T	target, View source)
	{
		this.target = target;

		target.titleBar = Utils.findRequiredViewAsType(source, R.id.sensor_title, "field 'titleBar'", MyTitleBar.class);

		target.mAddSmartSense = Utils.findRequiredViewAsType(source, R.id.add_smart_sense, "field 'mAddSmartSense'", ImageView.class);

		target.mAddSmartProbe = Utils.findRequiredViewAsType(source, R.id.add_smart_probe, "field 'mAddSmartProbe'", ImageView.class);

		target.mAddSmartFinger = Utils.findRequiredViewAsType(source, R.id.add_smart_finger, "field 'mAddSmartFinger'", ImageView.class);

		View	view;

		// Lookup and cast are split so the same view is assigned to mCancelButton and also kept
		// for the listener.
		view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onClick'");
		target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
		this.viewCancelButton = view;
		// DebouncingOnClickListener drops rapid repeat taps, so onClick and its network request
		// are not started again for the same burst of taps.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void	doClick(View clicked)
			{
				target.onClick();
			}
		});

		target.mCountDown = Utils.findRequiredViewAsType(source, R.id.add_count_down, "field 'mCountDown'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		T	target = this.target;

		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleBar = null;

		target.mAddSmartSense = null;

		target.mAddSmartProbe = null;

		target.mAddSmartFinger = null;

		target.mCancelButton = null;

		target.mCountDown = null;

		// The listener is removed before the view reference is dropped, so the view no longer
		// holds a callback into the target.
		this.viewCancelButton.setOnClickListener(null);
		this.viewCancelButton = null;

		this.target = null;
	}
}
