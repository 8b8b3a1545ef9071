/*
 * Binds the QR scanner screen's views into fields of the given activity and sends clicks on three
 * of those views to its onClick(View). The constructor looks up each view by id in the source view
 * and fails if any is missing. It stores the back and flash text views, the preview surface and
 * the viewfinder. It also keeps the three clicked views so that unbind can detach their listeners.
 * unbind may run only once: it clears target at its end, so a second call throws
 * IllegalStateException.
 */
package com.galvinix.home.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.mining.app.zxing.view.ViewfinderView;

public class ScannerQRCodeActivity_ViewBinding<T extends ScannerQRCodeActivity> implements Unbinder {
    protected T target;

    /**
     * These views are kept only so unbind can remove their listeners; the activity's own fields
     * are nulled separately.
     */
    private View viewMipcaBackTv;
    private View viewMipcaFlashTv;
    private View viewSelectDriveTv;

    @UiThread
    public ScannerQRCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.mipca_back_tv, "field 'mipcaBackTv' and method 'onClick'");
        target.mipcaBackTv = Utils.castView(view, R.id.mipca_back_tv, "field 'mipcaBackTv'", TextView.class);
        viewMipcaBackTv = view;
        // Butter Knife's debouncing listener stops quick repeated taps from each reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mipca_flash_tv, "field 'mipcaFlashTv' and method 'onClick'");
        target.mipcaFlashTv = Utils.castView(view, R.id.mipca_flash_tv, "field 'mipcaFlashTv'", TextView.class);
        viewMipcaFlashTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two views get no listener, so lookup and cast happen in one call and no extra
        // reference is kept.
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'surfaceView'", SurfaceView.class);
        target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
        // This view gets a click listener but no field, so viewSelectDriveTv is the only reference
        // kept for removing the listener.
        view = Utils.findRequiredView(source, R.id.select_drive_tv, "method 'onClick'");
        viewSelectDriveTv = view;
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

        target.mipcaBackTv = null;
        target.mipcaFlashTv = null;
        target.surfaceView = null;
        target.viewfinderView = null;

        // Removing the listeners breaks the link from each view back to the activity through the
        // anonymous listener.
        viewMipcaBackTv.setOnClickListener(null);
        viewMipcaBackTv = null;
        viewMipcaFlashTv.setOnClickListener(null);
        viewMipcaFlashTv = null;
        viewSelectDriveTv.setOnClickListener(null);
        viewSelectDriveTv = null;

        // A cleared target is what makes a second unbind throw instead of touching views that are
        // already null.
        this.target = null;
    }
}
