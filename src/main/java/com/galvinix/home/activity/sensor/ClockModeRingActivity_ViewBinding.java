/*
 * Connects ClockModeRingActivity's titleBar and mLv fields to their views by id. If a view is
 * missing or has the wrong type, the lookup fails with a message that names the field. unbind sets
 * both fields and the target to null, so a second call to unbind throws IllegalStateException.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class ClockModeRingActivity_ViewBinding<T extends ClockModeRingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ClockModeRingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_title, "field 'titleBar'", MyTitleBar.class);
        target.mLv = Utils.findRequiredViewAsType(source, R.id.mode_choose_sensor_lv, "field 'mLv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mLv = null;

        this.target = null;
    }
}
