/*
 * Connects ScheduleFragment's annotated fields and its click handler to views in the fragment's
 * layout, and undoes that connection on unbind. The constructor fills the three view fields and
 * routes clicks on both title buttons to the fragment's onClick. unbind nulls those fields,
 * detaches both listeners and drops the target, so a second unbind throws.
 */
package com.galvinix.home.fragment.power_plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class ScheduleFragment_ViewBinding<T extends ScheduleFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove this button's listener.
   */
  private View viewPlugScheduleTitleLeft;

  private View viewPlugScheduleTitleRight;

  @UiThread
  public ScheduleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.promptAddScheduleTv = Utils.findRequiredViewAsType(source, R.id.prompt_add_schedule_tv, "field 'promptAddScheduleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.plug_schedule_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.plugScheduleSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.plug_schedule_SwipeRefresh, "field 'plugScheduleSwipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.plug_schedule_title_left, "method 'onClick'");
    viewPlugScheduleTitleLeft = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before the first one has
    // been handled, then forwards to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plug_schedule_title_right, "method 'onClick'");
    viewPlugScheduleTitleRight = view;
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
    // target is the marker for cleared bindings: once it is null, everything below has already
    // run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.promptAddScheduleTv = null;
    target.recyclerView = null;
    target.plugScheduleSwipeRefresh = null;

    // Both buttons lose their listeners, so the old views no longer call back into the fragment.
    viewPlugScheduleTitleLeft.setOnClickListener(null);
    viewPlugScheduleTitleLeft = null;
    viewPlugScheduleTitleRight.setOnClickListener(null);
    viewPlugScheduleTitleRight = null;

    this.target = null;
  }
}
