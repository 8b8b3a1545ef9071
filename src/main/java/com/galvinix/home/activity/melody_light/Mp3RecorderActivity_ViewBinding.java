/*
 * Connects the recorder activity's record button field to its view and sets it to null on unbind.
 */
package com.galvinix.home.activity.melody_light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.AudioRecorderButton;

public class Mp3RecorderActivity_ViewBinding<T extends Mp3RecorderActivity> implements Unbinder {
    protected T target;
    @UiThread
    public Mp3RecorderActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the source view has no view with this id or it is not an AudioRecorderButton.
        target.mIdRecorderButton = Utils.findRequiredViewAsType(source, R.id.id_recorder_button, "field 'mIdRecorderButton'", AudioRecorderButton.class);
    }
    @Override
    @CallSuper
    public void unbind(){
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mIdRecorderButton = null;
        this.target = null;
    }
}
