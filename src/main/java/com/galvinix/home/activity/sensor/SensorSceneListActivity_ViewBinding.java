/*
 * Connects the scene list activity's title bar, recycler view, swipe-refresh layout and add-scene
 * row to its fields, and routes clicks on the add row to the activity's no-argument onClick. The
 * add row is kept here so unbind can remove its listener after the target fields are nulled, and a
 * second unbind throws.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class SensorSceneListActivity_ViewBinding<T extends SensorSceneListActivity> implements
        Unbinder {
    protected T target;
    private View addRlClickView;

    @UiThread
    public SensorSceneListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.scene_title, "field 'titleBar'", MyTitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.scene_SwipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        // The add row is found as a plain View and cast afterwards, so the same instance is both
        // stored as mAddRl and given the listener.
        view = Utils.findRequiredView(source, R.id.sensor_scene_add_scene_rl, "field 'mAddRl' and method 'onClick'");
        target.mAddRl = Utils.castView(view, R.id.sensor_scene_add_scene_rl, "field 'mAddRl'", RelativeLayout.class);
        addRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on; the activity has a single add action.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mRecyclerView = null;
        target.mSwipeRefresh = null;
        target.mAddRl = null;

        addRlClickView.setOnClickListener(null);
        addRlClickView = null;

        // Nulling the target last is what makes a repeated unbind throw.
        this.target = null;
    }
}
