/*
 * Connects the activity's titleBar field to the view with id add_new_scene_title, failing through
 * findRequiredViewAsType if that view is absent or is not a MyTitleBar. unbind clears the field
 * and the target, and a second unbind throws IllegalStateException.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class GuardModeTimeActivity_ViewBinding<T extends GuardModeTimeActivity>
    implements Unbinder
{
    protected T target;

    @UiThread
    public GuardModeTimeActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_new_scene_title, "field 'titleBar'", MyTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;

        this.target = null;
    }
}
