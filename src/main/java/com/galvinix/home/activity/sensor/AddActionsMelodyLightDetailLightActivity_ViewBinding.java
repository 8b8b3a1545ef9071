/*
 * Butter Knife style binder for the light action screen: the constructor finds seven views in
 * source by id and puts each one into the activity's matching field. unbind nulls those fields and
 * forgets the activity.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.ColorBar;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.toggleButton.ToggleButton;

public class AddActionsMelodyLightDetailLightActivity_ViewBinding<T extends AddActionsMelodyLightDetailLightActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddActionsMelodyLightDetailLightActivity_ViewBinding(T target, View source) {
    // Kept so that unbind can clear the same activity's fields later.
    this.target = target;

    // If a view is missing or has the wrong type, Butter Knife throws, and the quoted field name
    // appears in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.action_light_title, "field 'titleBar'", MyTitleBar.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.radio_group_edit_rules_name, "field 'mGroupName'", TextView.class);
    target.mGroupRg = Utils.findRequiredViewAsType(source, R.id.radio_group_edit_rules_rg, "field 'mGroupRg'", RadioGroup.class);
    target.mColorBar = Utils.findRequiredViewAsType(source, R.id.action_light_colorBar, "field 'mColorBar'", ColorBar.class);
    target.mBrightBar = Utils.findRequiredViewAsType(source, R.id.action_light_bright_seek_bar, "field 'mBrightBar'", SeekBar.class);
    target.mFlashingSwitch = Utils.findRequiredViewAsType(source, R.id.action_light_flashing_switch, "field 'mFlashingSwitch'", ToggleButton.class);
    target.mLightLy = Utils.findRequiredViewAsType(source, R.id.action_light_ly, "field 'mLightLy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the last step clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mGroupName = null;
    target.mGroupRg = null;
    target.mColorBar = null;
    target.mBrightBar = null;
    target.mFlashingSwitch = null;
    target.mLightLy = null;

    // Clearing target marks this binder as used, so a later unbind call throws.
    this.target = null;
  }
}
