/*
 * Binds AddNewSensorSceneActivity's annotated fields to views looked up by id in a source view,
 * and routes clicks on four of them to the activity's onClick. The constructor does every lookup,
 * so the layout has to contain each id. The four clickable views are kept in fields so unbind can
 * detach their listeners, clear every bound field and drop the target. A second unbind throws
 * IllegalStateException.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class AddNewSensorSceneActivity_ViewBinding<T extends AddNewSensorSceneActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; null after unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * The four views given click listeners, kept only so unbind can remove them.
   */
  private View viewAddNewSceneActionsAdd;

  private View viewAddNewSceneConditionAdd;

  private View viewAddNewSceneConditionDataRl;

  private View viewAddNewSceneConditionDataTime;

  /**
   * Looks up each view in source, casts it to the field's type and assigns it. The four clickable
   * views also get a listener that passes the clicked view to target.onClick, where its id selects
   * the branch.
   */
  @UiThread
  public AddNewSensorSceneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.scene_title, "field 'titleBar'", MyTitleBar.class);
    target.mConditionHite = Utils.findRequiredViewAsType(source, R.id.add_new_scene_condition_hite, "field 'mConditionHite'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_new_scene_condition_add, "field 'mConditionAdd' and method 'onClick'");
    target.mConditionAdd = Utils.castView(view, R.id.add_new_scene_condition_add, "field 'mConditionAdd'", ImageButton.class);
    viewAddNewSceneConditionAdd = view;
    // DebouncingOnClickListener ignores a rapid second tap, so a double tap does not open two
    // child screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTimeValue = Utils.findRequiredViewAsType(source, R.id.add_new_scene_condition_data_time_value, "field 'mTimeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_new_scene_condition_data_time, "field 'mTimeIb' and method 'onClick'");
    target.mTimeIb = Utils.castView(view, R.id.add_new_scene_condition_data_time, "field 'mTimeIb'", ImageButton.class);
    viewAddNewSceneConditionDataTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_scene_actions_add, "field 'mActionsAdd' and method 'onClick'");
    target.mActionsAdd = Utils.castView(view, R.id.add_new_scene_actions_add, "field 'mActionsAdd'", ImageButton.class);
    viewAddNewSceneActionsAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Bound as a plain View, so no cast is needed.
    target.mConditionLine = Utils.findRequiredView(source, R.id.add_new_scene_condition_line, "field 'mConditionLine'");
    view = Utils.findRequiredView(source, R.id.add_new_scene_condition_data_rl, "field 'mConditionDataRl' and method 'onClick'");
    target.mConditionDataRl = Utils.castView(view, R.id.add_new_scene_condition_data_rl, "field 'mConditionDataRl'", RelativeLayout.class);
    viewAddNewSceneConditionDataRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mConditionDataIcon = Utils.findRequiredViewAsType(source, R.id.add_new_scene_condition_data_icon, "field 'mConditionDataIcon'", ImageView.class);
    target.mConditionDataKey = Utils.findRequiredViewAsType(source, R.id.add_new_scene_condition_data_key, "field 'mConditionDataKey'", TextView.class);
    target.mConditionDataValue = Utils.findRequiredViewAsType(source, R.id.add_new_scene_condition_data_value, "field 'mConditionDataValue'", TextView.class);
  }

  /**
   * Clears the target's bound fields and the four click listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mConditionHite = null;
    target.mConditionAdd = null;
    target.mTimeValue = null;
    target.mTimeIb = null;
    target.mActionsAdd = null;
    target.mRecyclerView = null;
    target.mConditionLine = null;
    target.mConditionDataRl = null;
    target.mConditionDataIcon = null;
    target.mConditionDataKey = null;
    target.mConditionDataValue = null;

    // Removing the listeners also drops their references to the target.
    viewAddNewSceneConditionAdd.setOnClickListener(null);
    viewAddNewSceneConditionAdd = null;
    viewAddNewSceneConditionDataTime.setOnClickListener(null);
    viewAddNewSceneConditionDataTime = null;
    viewAddNewSceneActionsAdd.setOnClickListener(null);
    viewAddNewSceneActionsAdd = null;
    viewAddNewSceneConditionDataRl.setOnClickListener(null);
    viewAddNewSceneConditionDataRl = null;

    this.target = null;
  }
}
