/*
 * Binds LightColorFragment's annotated fields to views found in the given layout and routes clicks
 * on the lighting and color-collect icons to its onClick, while unbind reverses all of this. The
 * required lookups fail when an id or type does not match, and each binding can be unbound only
 * once.
 */
package com.galvinix.home.fragment.melody_light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.ColorView;

public class LightColorFragment_ViewBinding<T extends LightColorFragment> implements Unbinder {
  protected T target;

  private View lightingIvView;

  private View colorCollectIvView;

  @UiThread
  public LightColorFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // lighting_iv is both a field and a click source, so its view is kept in order to clear its
    // listener on unbind.
    view = Utils.findRequiredView(source, R.id.lighting_iv, "field 'lightingIv' and method 'onClick'");
    target.lightingIv = Utils.castView(view, R.id.lighting_iv, "field 'lightingIv'", ImageView.class);
    lightingIvView = view;
    // The debouncing listener drops clicks that follow each other too quickly before it calls
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.colorView = Utils.findRequiredViewAsType(source, R.id.color_view, "field 'colorView'", ColorView.class);
    target.colorViewRl = Utils.findRequiredViewAsType(source, R.id.colorView_rl, "field 'colorViewRl'", RelativeLayout.class);
    target.sunlightDark = Utils.findRequiredViewAsType(source, R.id.sunlight_dark, "field 'sunlightDark'", ImageView.class);
    target.sunlightBright = Utils.findRequiredViewAsType(source, R.id.sunlight_bright, "field 'sunlightBright'", ImageView.class);
    target.brightSeekBar = Utils.findRequiredViewAsType(source, R.id.bright_seek_bar, "field 'brightSeekBar'", SeekBar.class);
    // color_collect_iv has no field; only its view is held, for the click listener.
    view = Utils.findRequiredView(source, R.id.color_collect_iv, "method 'onClick'");
    colorCollectIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lightingIv = null;
    target.colorView = null;
    target.colorViewRl = null;
    target.sunlightDark = null;
    target.sunlightBright = null;
    target.brightSeekBar = null;

    lightingIvView.setOnClickListener(null);
    lightingIvView = null;
    colorCollectIvView.setOnClickListener(null);
    colorCollectIvView = null;

    this.target = null;
  }
}
