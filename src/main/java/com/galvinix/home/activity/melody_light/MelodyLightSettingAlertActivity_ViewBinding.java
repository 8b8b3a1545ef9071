/*
 * Connects the alert activity's title bar and sound list fields to views in the given source view,
 * and sets both fields to null again on unbind.
 */
package com.galvinix.home.activity.melody_light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class MelodyLightSettingAlertActivity_ViewBinding<T extends MelodyLightSettingAlertActivity> implements Unbinder {
    protected T target;
    @UiThread
    public MelodyLightSettingAlertActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType looks up the id and casts the view. The quoted field name goes
        // into the error thrown if the view is missing or has the wrong type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.light_alert_titleBal, "field 'titleBar'", MyTitleBar.class);
        target.alertSoundLv = Utils.findRequiredViewAsType(source, R.id.alert_sound_lv, "field 'alertSoundLv'", ListView.class);
    }
    @Override
    @CallSuper
    public void unbind(){
        T target = this.target;
        // Because target is cleared at the end of the first unbind, a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleBar = null;
        target.alertSoundLv = null;
        this.target = null;
    }
}
