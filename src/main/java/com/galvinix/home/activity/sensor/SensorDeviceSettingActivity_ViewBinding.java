/*
 * Connects the views of a sensor device settings screen to fields on the target activity and sends
 * clicks on seven rows and buttons to that activity's single onClick(View) handler. The
 * constructor looks up each view by resource id inside the source view, casts it, and stores it on
 * the target. Each clickable view is also kept here, so that unbind can remove its listener.
 * unbind nulls all fourteen target fields, clears the seven listeners and then drops the target,
 * so a second call throws IllegalStateException.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.toggleButton.ToggleButton;

public class SensorDeviceSettingActivity_ViewBinding<T extends SensorDeviceSettingActivity> implements
        Unbinder {
    /**
     * The activity whose fields are filled in; it is set to null by unbind, and that null is what
     * marks the bindings as cleared.
     */
    protected T target;
    /**
     * These seven references point to the same objects as the matching row and button fields on
     * the target, and are kept here so their listeners can still be cleared after those fields are
     * nulled.
     */
    private View nameRlClickView;
    private View updateClickView;
    private View aboutRlClickView;
    private View guardModeRlClickView;
    private View nightLightRlClickView;
    private View clockModeRlClickView;
    private View resetClickView;

    @UiThread
    public SensorDeviceSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.device_setting_title, "field 'titleBar'", MyTitleBar.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.device_setting_name, "field 'mName'", TextView.class);
        // Clickable views are found first as a plain View and cast afterwards, so one instance is
        // both stored on the target and given the click listener.
        view = Utils.findRequiredView(source, R.id.device_setting_name_rl, "field 'mNameRl' and method 'onClick'");
        target.mNameRl = Utils.castView(view, R.id.device_setting_name_rl, "field 'mNameRl'", RelativeLayout.class);
        nameRlClickView = view;
        // Each listener passes the clicked view p0 to the same target.onClick, so the activity
        // tells rows apart by view id; the debouncing base class filters repeated rapid clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_version_tv, "field 'mVersionTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.device_setting_update, "field 'mUpdate' and method 'onClick'");
        target.mUpdate = Utils.castView(view, R.id.device_setting_update, "field 'mUpdate'", TextView.class);
        updateClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCurrentVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_current, "field 'mCurrentVersionTv'", TextView.class);
        target.mNewVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_newversion_tv, "field 'mNewVersionTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.device_setting_about_rl, "field 'mAboutRl' and method 'onClick'");
        target.mAboutRl = Utils.castView(view, R.id.device_setting_about_rl, "field 'mAboutRl'", RelativeLayout.class);
        aboutRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Only the surrounding guard mode row gets a listener; the switch itself is bound as a
        // field without any click handling here.
        target.mGuardModeSwitch = Utils.findRequiredViewAsType(source, R.id.sensor_device_setting_guard_mode_switch, "field 'mGuardModeSwitch'", ToggleButton.class);
        view = Utils.findRequiredView(source, R.id.sensor_device_setting_guard_mode_rl, "field 'mGuardModeRl' and method 'onClick'");
        target.mGuardModeRl = Utils.castView(view, R.id.sensor_device_setting_guard_mode_rl, "field 'mGuardModeRl'", RelativeLayout.class);
        guardModeRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNightLightSwitch = Utils.findRequiredViewAsType(source, R.id.sensor_device_setting_night_light_switch, "field 'mNightLightSwitch'", ToggleButton.class);
        view = Utils.findRequiredView(source, R.id.sensor_device_setting_night_light_rl, "field 'mNightLightRl' and method 'onClick'");
        target.mNightLightRl = Utils.castView(view, R.id.sensor_device_setting_night_light_rl, "field 'mNightLightRl'", RelativeLayout.class);
        nightLightRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The clock mode row has no matching switch binding, only the row and its click route.
        view = Utils.findRequiredView(source, R.id.device_setting_clock_mode_rl, "field 'mClockModeRl' and method 'onClick'");
        target.mClockModeRl = Utils.castView(view, R.id.device_setting_clock_mode_rl, "field 'mClockModeRl'", RelativeLayout.class);
        clockModeRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting_reset, "field 'mReset' and method 'onClick'");
        target.mReset = Utils.castView(view, R.id.device_setting_reset, "field 'mReset'", Button.class);
        resetClickView = view;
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
        // Reading the field into a local and checking it for null makes a repeated unbind fail
        // fast instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping the view references lets the activity outlive its views without holding on to
        // them.
        target.titleBar = null;
        target.mName = null;
        target.mNameRl = null;
        target.mVersionTv = null;
        target.mUpdate = null;
        target.mCurrentVersionTv = null;
        target.mNewVersionTv = null;
        target.mAboutRl = null;
        target.mGuardModeSwitch = null;
        target.mGuardModeRl = null;
        target.mNightLightSwitch = null;
        target.mNightLightRl = null;
        target.mClockModeRl = null;
        target.mReset = null;

        // Each listener is detached before its reference is cleared, so the views no longer call
        // back into the target.
        nameRlClickView.setOnClickListener(null);
        nameRlClickView = null;
        updateClickView.setOnClickListener(null);
        updateClickView = null;
        aboutRlClickView.setOnClickListener(null);
        aboutRlClickView = null;
        guardModeRlClickView.setOnClickListener(null);
        guardModeRlClickView = null;
        nightLightRlClickView.setOnClickListener(null);
        nightLightRlClickView = null;
        clockModeRlClickView.setOnClickListener(null);
        clockModeRlClickView = null;
        resetClickView.setOnClickListener(null);
        resetClickView = null;

        this.target = null;
    }
}
