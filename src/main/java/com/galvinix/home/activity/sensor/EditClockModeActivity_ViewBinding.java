/*
 * Connects EditClockModeActivity's titleBar field to the edit_clock_title view and mView to
 * edit_clock_mode_delete_view. If a view is missing, the lookup fails with the field's name, and
 * titleBar must also have the right type. unbind clears both fields and the target, and a second
 * call throws IllegalStateException.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class EditClockModeActivity_ViewBinding<T extends EditClockModeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EditClockModeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.edit_clock_title, "field 'titleBar'", MyTitleBar.class);
        target.mView = Utils.findRequiredView(source, R.id.edit_clock_mode_delete_view, "field 'mView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mView = null;

        this.target = null;
    }
}
