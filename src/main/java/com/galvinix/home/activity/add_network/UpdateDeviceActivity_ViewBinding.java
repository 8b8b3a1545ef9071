/*
 * Connects an UpdateDeviceActivity's views to its fields and sends taps on the next button to
 * target.onClick(), then undoes both in unbind(). The constructor finds each required view in
 * source by id and casts it to the field's type. It keeps the button view so unbind() can detach
 * the listener later.
 */
package com.galvinix.home.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.RoundProgressBar;

public class UpdateDeviceActivity_ViewBinding<T extends UpdateDeviceActivity>
        implements Unbinder {
    protected T target;
    private View nextBtnView;

    @UiThread
    public UpdateDeviceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.roundProgressbar = Utils.findRequiredViewAsType(source, R.id.round_progressbar, "field 'roundProgressbar'", RoundProgressBar.class);
        target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_Name_tv, "field 'deviceNameTv'", TextView.class);
        // The button is both a field and a click source, so it is looked up once, cast for the
        // field, and kept in nextBtnView for unbind().
        View view = Utils.findRequiredView(source, R.id.updateDevice_next_btn, "field 'updateDeviceNextBtn' and method 'onClick'");
        target.updateDeviceNextBtn = Utils.castView(view, R.id.updateDevice_next_btn, "field 'updateDeviceNextBtn'", Button.class);
        nextBtnView = view;
        // Butter Knife's debouncing listener ignores repeat clicks that arrive before the first
        // one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind(), so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.roundProgressbar = null;
        target.deviceNameTv = null;
        target.updateDeviceNextBtn = null;

        // Removing the listener drops the anonymous listener's reference to target.
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
        this.target = null;
    }
}
