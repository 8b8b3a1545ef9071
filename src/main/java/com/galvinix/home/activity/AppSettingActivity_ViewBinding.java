package com.galvinix.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

/**
 * Binds two TextViews and routes clicks on five rows to target.onClick. unbind reverses all of it.
 */
public class AppSettingActivity_ViewBinding<T extends AppSettingActivity> implements Unbinder {
    protected T target;

    private View view2131231646;
    private View view2131231638;
    private View view2131231652;
    private View view2131231655;
    private View view2131231654;

    @UiThread
    public AppSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the view is missing or has the wrong type. The description string names the
        // field in that error.
        target.activitySettingsLanguage = Utils.findRequiredViewAsType(source, R.id.activity_settings_language, "field 'activitySettingsLanguage'", TextView.class);
        target.settingsPrice = Utils.findRequiredViewAsType(source, R.id.settings_price, "field 'settingsPrice'", TextView.class);
        view2131231646 = Utils.findRequiredView(source, R.id.setting_help_rl, "method 'onClick'");
        // Debouncing drops a click that follows another too closely, so a double tap cannot start
        // two screens.
        view2131231646.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131231638 = Utils.findRequiredView(source, R.id.setting_about_rl, "method 'onClick'");
        view2131231638.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131231652 = Utils.findRequiredView(source, R.id.settings_language_rl, "method 'onClick'");
        view2131231652.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131231655 = Utils.findRequiredView(source, R.id.settings_show_rl, "method 'onClick'");
        view2131231655.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131231654 = Utils.findRequiredView(source, R.id.settings_price_rl, "method 'onClick'");
        view2131231654.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding is allowed only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.activitySettingsLanguage = null;
        target.settingsPrice = null;

        // Clearing the listeners stops the views from keeping the activity reachable after unbind.
        view2131231646.setOnClickListener(null);
        view2131231646 = null;
        view2131231638.setOnClickListener(null);
        view2131231638 = null;
        view2131231652.setOnClickListener(null);
        view2131231652 = null;
        view2131231655.setOnClickListener(null);
        view2131231655 = null;
        view2131231654.setOnClickListener(null);
        view2131231654 = null;

        this.target = null;
    }
}
