/*
 * Connects ChooseSmartDeviceActivity's annotated fields and click handler to its views, and undoes
 * that in unbind. The constructor finds each view by id in source, casting where a typed field
 * needs it, and routes clicks on the other-model link and the bottom button to target.onClick
 * through debounced listeners. The two clickable views are kept here so unbind can remove their
 * listeners; unbind then clears the fields and target, and a second call throws.
 */
package com.galvinix.home.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class ChooseSmartDeviceActivity_ViewBinding<T extends ChooseSmartDeviceActivity> implements Unbinder {
  protected T target;

  private View viewOtherModelTv;

  private View viewBottomPicBt;

  @UiThread
  public ChooseSmartDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view makes these lookups throw, and the quoted text names the field or method that
    // needed it.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.choose_smart_titleBar, "field 'mTitleBar'", MyTitleBar.class);
    target.deviceList_gridView = Utils.findRequiredViewAsType(source, R.id.device_list_gv, "field 'deviceList_gridView'", GridView.class);
    // This view serves both a field and the click handler, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.other_model_tv, "field 'mOtherModelTv' and method 'onClick'");
    target.mOtherModelTv = Utils.castView(view, R.id.other_model_tv, "field 'mOtherModelTv'", TextView.class);
    viewOtherModelTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_pic_bt, "method 'onClick'");
    viewBottomPicBt = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.deviceList_gridView = null;
    target.mOtherModelTv = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewOtherModelTv.setOnClickListener(null);
    viewOtherModelTv = null;
    viewBottomPicBt.setOnClickListener(null);
    viewBottomPicBt = null;

    this.target = null;
  }
}
