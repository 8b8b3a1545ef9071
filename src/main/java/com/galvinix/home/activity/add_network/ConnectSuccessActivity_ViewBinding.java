/*
 * Links ConnectSuccessActivity's bottom button to its bottomPicBt field and to onClick in the
 * constructor, and undoes both in unbind. The same view serves the field and the handler, so it is
 * looked up once and cast. Its listener is debounced against quick repeat taps. unbind clears the
 * field, the listener and target, and throws if called again.
 */
package com.galvinix.home.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class ConnectSuccessActivity_ViewBinding<T extends ConnectSuccessActivity> implements Unbinder {
  protected T target;

  private View viewBottomPicBt;

  @UiThread
  public ConnectSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bottom_pic_bt, "field 'bottomPicBt' and method 'onClick'");
    target.bottomPicBt = Utils.castView(view, R.id.bottom_pic_bt, "field 'bottomPicBt'", Button.class);
    viewBottomPicBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no arguments, so the clicked view p0 is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bottomPicBt = null;

    viewBottomPicBt.setOnClickListener(null);
    viewBottomPicBt = null;

    this.target = null;
  }
}
