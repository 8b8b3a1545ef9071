/*
 * Connects DoorSensorActivity's titleBar and mDray fields to the door_titleBar and door_dray
 * views. If either view is missing or has the wrong type, the lookup fails with the field's name.
 * unbind clears both fields and drops the target, and calling it again throws
 * IllegalStateException.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.sensor.DragLayout;

public class DoorSensorActivity_ViewBinding<T extends DoorSensorActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DoorSensorActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.door_titleBar, "field 'titleBar'", MyTitleBar.class);
        target.mDray = Utils.findRequiredViewAsType(source, R.id.door_dray, "field 'mDray'", DragLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mDray = null;

        this.target = null;
    }
}
