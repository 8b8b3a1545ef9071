/*
 * Connects AppSettingActivity's fields and click handler to views found under a source view. The
 * constructor looks up two label views and assigns them to the activity. It then finds five
 * clickable rows and routes each row's clicks to the activity's onClick. unbind undoes this by
 * clearing the activity fields and row listeners, and it may run only once per binding.
 */
package com.galvinix.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class AppSettingActivity_ViewBinding<T extends AppSettingActivity> implements Unbinder {
    protected T target;

    /**
     * Row views are kept so that unbind can detach their listeners.
     */
    private View viewSettingHelpRl;
    private View viewSettingAboutRl;
    private View viewSettingsLanguageRl;
    private View viewSettingsShowRl;
    private View viewSettingsPriceRl;

    @UiThread
    public AppSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the
        // quoted text names the field in that error.
        target.activitySettingsLanguage = Utils.findRequiredViewAsType(source, R.id.activity_settings_language, "field 'activitySettingsLanguage'", TextView.class);
        target.settingsPrice = Utils.findRequiredViewAsType(source, R.id.settings_price, "field 'settingsPrice'", TextView.class);
        viewSettingHelpRl = Utils.findRequiredView(source, R.id.setting_help_rl, "method 'onClick'");
        // DebouncingOnClickListener drops a click that arrives before a previous one has been
        // handled, so a double tap does not open two screens. Every row forwards to the same
        // onClick, which switches on the view id.
        viewSettingHelpRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewSettingAboutRl = Utils.findRequiredView(source, R.id.setting_about_rl, "method 'onClick'");
        viewSettingAboutRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewSettingsLanguageRl = Utils.findRequiredView(source, R.id.settings_language_rl, "method 'onClick'");
        viewSettingsLanguageRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewSettingsShowRl = Utils.findRequiredView(source, R.id.settings_show_rl, "method 'onClick'");
        viewSettingsShowRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewSettingsPriceRl = Utils.findRequiredView(source, R.id.settings_price_rl, "method 'onClick'");
        viewSettingsPriceRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the null check and the clearing below work on one reference.
        T target = this.target;
        // A second unbind fails here, since target was nulled at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.activitySettingsLanguage = null;
        target.settingsPrice = null;

        // Listeners are removed before the views are dropped, so the row views no longer refer to
        // the activity through a click handler.
        viewSettingHelpRl.setOnClickListener(null);
        viewSettingHelpRl = null;
        viewSettingAboutRl.setOnClickListener(null);
        viewSettingAboutRl = null;
        viewSettingsLanguageRl.setOnClickListener(null);
        viewSettingsLanguageRl = null;
        viewSettingsShowRl.setOnClickListener(null);
        viewSettingsShowRl = null;
        viewSettingsPriceRl.setOnClickListener(null);
        viewSettingsPriceRl = null;

        // Cleared last; this marks the binding as used up for the check above.
        this.target = null;
    }
}
