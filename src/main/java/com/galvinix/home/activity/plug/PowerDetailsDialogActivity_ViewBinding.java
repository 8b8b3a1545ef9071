/*
 * Connects the power dialog's views to the activity's fields and sends taps on its three buttons
 * to the activity's onClick. The constructor looks up each view by id in source, and Butterknife's
 * findRequired helpers throw if a view is missing or of the wrong type. The clickable views are
 * kept so unbind can detach their listeners. unbind then nulls every bound field, and a second
 * call throws.
 */
package com.galvinix.home.activity.plug;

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
import com.galvinix.home.view.PowerPanelView;

/**
 * The type parameter lets a subclass of the activity be bound with the same code.
 */
public class PowerDetailsDialogActivity_ViewBinding<T extends PowerDetailsDialogActivity> implements Unbinder {
	protected T target;

	private View statusOnView;
	private View statusOffView;
	private View deleteView;

	@UiThread
	public PowerDetailsDialogActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.dialogPowerName = Utils.findRequiredViewAsType(source, R.id.dialog_power_name, "field 'dialogPowerName'", TextView.class);
		target.panelView = Utils.findRequiredViewAsType(source, R.id.dialog_power_panelView, "field 'panelView'", PowerPanelView.class);
		target.dialogPowerIcon = Utils.findRequiredViewAsType(source, R.id.dialog_power_icon, "field 'dialogPowerIcon'", ImageView.class);
		target.dialogPowerValue = Utils.findRequiredViewAsType(source, R.id.dialog_power_value, "field 'dialogPowerValue'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.dialog_power_status_on, "field 'dialogPowerStatusOn' and method 'onClick'");
		target.dialogPowerStatusOn = Utils.castView(view, R.id.dialog_power_status_on, "field 'dialogPowerStatusOn'", Button.class);
		statusOnView = view;
		// The debouncing listener drops a second click that arrives before the first has been
		// dispatched, on top of the activity's own isFastDoubleClick check.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_power_status_off, "field 'dialogPowerStatusOff' and method 'onClick'");
		target.dialogPowerStatusOff = Utils.castView(view, R.id.dialog_power_status_off, "field 'dialogPowerStatusOff'", Button.class);
		statusOffView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The delete button has no field in the activity, only a click handler, so this reference
		// is the only one kept for it.
		view = Utils.findRequiredView(source, R.id.dialog_power_delete, "method 'onClick'");
		deleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target marks bindings as already cleared, so calling unbind twice fails.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.dialogPowerName = null;
		target.panelView = null;
		target.dialogPowerIcon = null;
		target.dialogPowerValue = null;
		target.dialogPowerStatusOn = null;
		target.dialogPowerStatusOff = null;

		// Removing the anonymous listeners stops the views from keeping the activity reachable
		// through them.
		statusOnView.setOnClickListener(null);
		statusOnView = null;
		statusOffView.setOnClickListener(null);
		statusOffView = null;
		deleteView.setOnClickListener(null);
		deleteView = null;

		this.target = null;
	}
}
