/*
 * Base class for the app's activities. onCreate tints the status bar, lets the subclass set its
 * layout, binds views with Butter Knife, then calls the setTitleBar hook. Each navigation helper
 * wraps startActivity with the StaticUtils enter animation, and the finishing paths play the exit
 * animation. It also has helpers that pull serial numbers from DeviceInfo lists, dim the window,
 * show a progress dialog and hide the keyboard on blank-area touches. The Unbinder created in
 * onCreate is released in onDestroy.
 */
package com.galvinix.home.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galvinix.home.R;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.tool.KeyboardUtils;
import com.galvinix.home.tool.StaticUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galvinix.home.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有activity的基类
 *
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * getClass() gives the runtime subclass, so each subclass logs under its own class name.
     */
    public final String TAG = this.getClass().getName();
    protected Activity mContext;
    private Unbinder mUnbinder;
    protected CustomProgressDialog progressDialog;

    protected abstract void getLayout();

    protected void setTitleBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(this, R.color.line);

        // getLayout must set the content view before bind, because ButterKnife.bind looks up views
        // in this activity's hierarchy and required views that are missing make it throw.
        getLayout();
        mUnbinder = ButterKnife.bind(this);
        mContext = this;
        // Runs after binding, so subclass title-bar code can use the bound view fields.
        setTitleBar();
    }

    /**
     * 带动画新开一个activity
     *
     * @param cls 需要打开的activity
     */
    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    protected void defaultFinish() {
        // Calling super.finish() skips any subclass override of finish() and then plays the exit
        // animation.
        super.finish();//结束当前activity
        StaticUtils.exitAnimation(this);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle yields an intent that carries only the target class.
        if (bundle != null) {
            intent.putExtras(bundle);

        }
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    /**
     * 跳转到系统页面，比如：拨打电话等
     *
     * @param action
     * @param data
     */
    protected void startActivity(String action, String data) {
        // data is parsed as a URI for the system action, for example a "tel:" URI with a dial
        // action.
        Uri number = Uri.parse(data);
        Intent intent = new Intent(action, number);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    /**
     * 带参数新开一个activity
     *
     * @param cls 需要打开的activity
     * @param id  需要传的整型数据
     */
    protected void startActivity(Class<?> cls, int id) {
        Intent intent = new Intent();
        // The receiving activity must read this value under the key "id"; the boolean and String
        // overloads below use "flag" and "string".
        intent.putExtra("id", id);
        intent.setClass(this, cls);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    /**
     * 带参数新开一个activity
     *
     * @param cls  需要打开的activity
     * @param flag 需要传的boolean数据
     */
    protected void startActivity(Class<?> cls, boolean flag) {
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        intent.setClass(this, cls);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    /**
     * 带参数新开一个activity
     *
     * @param cls  需要打开的activity
     * @param data 需要传的String数据
     */
    protected void startActivity(Class<?> cls, String data) {
        Intent intent = new Intent();
        intent.putExtra("string", data);
        intent.setClass(this, cls);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }


    /**
     * 将List的某项转换成String数组
     */
    protected String[] ListToStringArray(List<DeviceInfo> deviceList) {
        List<String> dataList = new ArrayList<>();
        // An empty list returns an empty array; a null list throws NullPointerException at size().
        if (deviceList.size() > 0) {
            for (int i = 0, size = deviceList.size(); i < size; i++) {
                dataList.add(deviceList.get(i).getSn());
            }
            String[] strings = dataList.toArray(new String[dataList.size()]);
            return strings;
        } else {
            return new String[0];
        }
    }

    /**
     * 将List的某项转换成String数组
     */
    protected String[] ListToStringArray(List<DeviceInfo> deviceList, int deviceType) {
        List<String> dataList = new ArrayList<>();
        if (deviceList.size() > 0) {
            for (int i = 0, size = deviceList.size(); i < size; i++) {
                // Only entries of the given type are kept: with types [1, 2, 1] and deviceType 1,
                // the serials of the first and third entries are returned.
                if (deviceList.get(i).getDeviceType() == deviceType) {
                    dataList.add(deviceList.get(i).getSn());
                }
            }
            String[] strings = dataList.toArray(new String[dataList.size()]);
            return strings;
        } else {
            return new String[0];
        }
    }

    /**
     * 将List的某项转换成String数组
     */
    protected String[] ListToStringArrayLine(List<DeviceInfo> deviceList, int deviceType) {
        List<String> dataList = new ArrayList<>();
        if (deviceList.size() > 0) {
            for (int i = 0, size = deviceList.size(); i < size; i++) {
                // An entry also needs getLine() == 1; entries with any other line value are
                // skipped even when the type matches.
                if (deviceList.get(i).getDeviceType() == deviceType && deviceList.get(i).getLine() == 1) {
                    dataList.add(deviceList.get(i).getSn());
                }
            }
            String[] strings = dataList.toArray(new String[dataList.size()]);
            return strings;
        } else {
            return new String[0];
        }
    }

    /**
     * 点击弹窗，背景变暗
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // alpha sets the opacity of this whole window: 1f is opaque and lower values fade it, for
        // example 0.5f while a popup is shown.
        lp.alpha = bgAlpha;
        // everything behind this window will be dimmed.
        getWindow().setAttributes(lp);

    }

    /**
     * 将状态栏设置为半透明，并用指定颜色着色
     *
     * @param activity
     */

    @SuppressLint("InlinedApi")
    protected void setTint(Activity activity, int resId) {
        // API 19 is the first level with FLAG_TRANSLUCENT_STATUS; on older versions the status bar
        // is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            // 通知栏所需颜色
            tintManager.setStatusBarTintColor(activity.getResources().getColor(resId));
        }

    }


    protected String getText(TextView tv) {
        // A null view yields an empty string instead of a NullPointerException.
        if (tv == null) return "";
        return tv.getText().toString();
    }


    public void showProgress() {
        // Any earlier dialog is cancelled first, so at most one dialog is held in progressDialog;
        // subclasses dismiss it through that field.
        if (progressDialog != null) progressDialog.cancel();
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the fields bound in onCreate so views are not referenced after destruction.
        mUnbinder.unbind();
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The exit animation follows finishing, as in defaultFinish.
        StaticUtils.exitAnimation(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping a blank
        // area hides the soft keyboard.
        KeyboardUtils.hideSoftInputOnBlankAreaTouch(mContext, event);
        return super.onTouchEvent(event);

    }


}
