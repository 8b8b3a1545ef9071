/*
 * Guides the user through putting a device into pairing mode, chosen by its serial prefix and the
 * saved "addNetType" mode. onCreate resolves the device, picks a blinking-LED animation and prompt
 * text, and onResume starts the animation. The main button either opens the next setup screen or,
 * in mode 2, starts a UDP search. In that search, mHandler drives a loop of start, timeout and
 * retry until a device is found or three timeouts pass. A found device is stored in info and
 * passed on to SearchDeviceActivity once location permission is granted.
 */
package com.galvinix.home.activity.add_network;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.bean.DeviceSnInfo;
import com.galvinix.home.bean.UdpDeviceInfo;
import com.galvinix.home.dialog.CustomPopupWindow;
import com.galvinix.home.lib.Config;
import com.galvinix.home.service.UdpBroadCast2;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.view.MyTitleBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class AddNetWorkActivity extends BaseActivity {
    /**
     * Extra key for a raw serial string, used when no DeviceSnInfo object is passed.
     */
    public static final String SN_KEY = "sn_key";

    @BindView(R.id.add_net_titleBar)
    MyTitleBar mMyTitleBar;
    @BindView(R.id.add_plc_title)
    TextView addPlcTitle;
    @BindView(R.id.add_network_prompt)
    TextView addNetworkPrompt;
    @BindView(R.id.device_icon_iv)
    ImageView deviceIconIv;
    @BindView(R.id.show_me_tv)
    TextView showMeTv;

    /**
     * Holds the device's mark serial once onCreate resolves it; the character checks below read
     * fixed positions in it.
     */
    private String mSn = "";
    /**
     * Setup mode read from preferences: 0 shows the blue/green AP animation and opens
     * SwitchConnectActivity, 1 opens ConnectWlanActivity, 2 runs the UDP search.
     */
    private int mType = 0;
    private int mAnimRId;
    private UdpBroadCast2 udpBroadcast;
    /**
     * Counts consecutive search timeouts; reset on each new search and after giving up.
     */
    private int mTimeOutCount = 0;
    /**
     * Set only by the SEARCH_END message, and read by startNextActivity.
     */
    UdpDeviceInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        DeviceSnInfo deviceSnInfo = (DeviceSnInfo) bundle.getSerializable("deviceSnInfo");
        if (deviceSnInfo == null) {
            // The raw serial must have at least 9 characters, or substring(0, 9) throws
            // StringIndexOutOfBoundsException.
            mSn = bundle.getString(SN_KEY, "");
            String dsn = mSn.substring(0, 9);
            // The first 9 characters are compared, ignoring case, with each entry parsed from
            // deviceInfo.xml; the first match wins.
            for (DeviceSnInfo info : StaticUtils.parse(AddNetWorkActivity.this, "deviceInfo.xml")) {
                if (info.mMarkSn.equalsIgnoreCase(dsn)) {
                    deviceSnInfo = info;
                    break;
                }
            }
        }
        // An unknown device closes the screen with a toast and skips the rest of setup.
        if (deviceSnInfo == null) {
            onBackPressed();
            Toast.makeText(this, R.string.not_revogi_device, Toast.LENGTH_SHORT).show();
            return;
        } else mSn = deviceSnInfo.mMarkSn;
        mType = (Integer) Preferences.getParam(mContext, "addNetType", 0);
        if (mType == 2) {
            mAnimRId = R.drawable.plc_flashing;
            showMeTv.setVisibility(View.VISIBLE);
        } else if (mType == 0) {
            // Reads single characters at index 6 and index 3. For "SRW101101", index 3 is '1' but
            // index 6 is '1', not '2', so the green animation is chosen.
            if (mSn.substring(6, 7).equals("2") && mSn.substring(3, 4).equals("1")) {
                // 蓝色快闪
                mAnimRId = R.drawable.ap_blue_flashing;
            } else {
                // 绿色快闪
                mAnimRId = R.drawable.ap_green_flashing;
            }
        } else {
            // Outside modes 0 and 2, only the exact serial SRW101101 gets the green smart-link
            // animation.
            if (mSn.equals("SRW101101")) {
                mAnimRId = R.drawable.smart_link_green_flashing;
            } else {
                mAnimRId = R.drawable.smart_link_flashing;
            }
        }
        if (mType == 2) {
            addNetworkPrompt.setText(R.string.add_network_prompt);
            addPlcTitle.setText(R.string.add_plc_title);
        } else {
            // Serials starting with SPW get their own prompt text in modes 0 and 1.
            if (mSn.substring(0, 3).equals("SPW"))
                addNetworkPrompt.setText(R.string.melody_add_net);
            else addNetworkPrompt.setText(R.string.add_net_work_title);
        }
        // The large icon's resource name is the catalogue image path plus the suffix "b", resolved
        // through StaticUtils.
        String sn = deviceSnInfo.imagePath + "b";
        Drawable drawable = getResources().getDrawable(StaticUtils.setBackGroundResource(sn));
        deviceIconIv.setImageDrawable(drawable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background is set and the animation restarted on every resume. The cast requires
        // each mAnimRId resource to be an AnimationDrawable.
        deviceIconIv.setBackgroundResource(mAnimRId);
        AnimationDrawable animationDrawable = (AnimationDrawable) deviceIconIv.getBackground();
        animationDrawable.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the UDP socket whenever the screen leaves view; the broadcaster object itself is
        // kept for reuse.
        if (udpBroadcast != null)
            udpBroadcast.closeUdpSocket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending START_SEND_DUP retries so no search restarts after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_add_net);
    }

    @Override
    protected void setTitleBar() {
        mMyTitleBar.initViewsVisible(true, false, false, false, false, false);
        mMyTitleBar.setLeftIcon(R.drawable.signup_arrow_select);
        mMyTitleBar.setAppBackgroundColor(R.color.background);
        mMyTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.bottom_add_net_bt, R.id.show_me_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_add_net_bt:
                if (mType == 0) {
                    Bundle bundle = new Bundle();
                    String name = "";
                    // Builds the name given to SwitchConnectActivity: an SPW1 prefix maps to
                    // MelodyLight, otherwise a '6' at index 3 picks the strip name, otherwise the
                    // plain name.
                    if (mSn.substring(0, 4).equals("SPW1")) {
                        name = "MelodyLight";
                    } else {
                        if (mSn.substring(3, 4).equals("6")) {
                            name = "GALVINIX-Strip";
                        } else {
                            name = "GALVINIX";
                        }
                    }
                    bundle.putString(SwitchConnectActivity.NAME_KEY, name);
                    startActivity(SwitchConnectActivity.class, bundle);
                } else if (mType == 1) {
                    startActivity(ConnectWlanActivity.class);
                } else if (mType == 2) {
                    // start searching for the device
                    mTimeOutCount = 0;
                    mHandler.sendEmptyMessage(UdpBroadCast2.START_SEND_DUP);
                }
                break;
            case R.id.show_me_tv:
                // The same index-3 '6' check used for the strip name decides which help popup to
                // show.
                boolean isStrip = mSn.substring(3, 4).equals("6");
                CustomPopupWindow popupWindow = new CustomPopupWindow(this, isStrip);
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                popupWindow.mOkGoItTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
                // The background is dimmed while the popup shows, and the dismiss listener
                // restores full opacity however the popup closes.
                backgroundAlpha(0.5f);
                break;
        }
    }

    /**
     * Called only after a search succeeded, so info holds the found device; the version sent is
     * always the fixed "3.05".
     */
    private void startNextActivity() {
        Bundle bundle = new Bundle();
        bundle.putString(SearchDeviceActivity.DEVICE_URL_KEY, info.getUrl());
        bundle.putString(SearchDeviceActivity.DEVICE_SN_KEY, info.getSn());
        bundle.putString(SearchDeviceActivity.DEVICE_VER_KEY, "3.05");
        startActivity(SearchDeviceActivity.class, bundle);
    }

    /**
     * START_SEND_DUP starts a search, SEARCH_END carries the found UdpDeviceInfo in obj, TIME_OUT
     * means a search timed out. The last two come back through the handler given to SearchDev.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UdpBroadCast2.START_SEND_DUP: // start searching for the device
                    // The broadcaster is created on the first search and reused on retries.
                    if (udpBroadcast == null) {
                        udpBroadcast = new UdpBroadCast2(mContext);
                    }
                    // The loading dialog is shown on each attempt, including retries, and closed
                    // on success or on the final timeout.
                    Tip.showLoadDialog(mContext);
                    udpBroadcast.SearchDev(mHandler, Config.udpUrl(), mSn);
                    break;
                case UdpBroadCast2.SEARCH_END: // device found
                    Tip.closeLoadDialog();
                    info = (UdpDeviceInfo) msg.obj;
                    // Moves to the next screen only if coarse location permission is granted; a
                    // refusal shows a rationale toast and stays here.
                    RxPermissions rxPermissions = new RxPermissions(AddNetWorkActivity.this);
                    rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        startNextActivity();
                                    } else {
                                        Tip.showToast(mContext, R.string.permission_rationale);
                                    }
                                }
                            });
                    break;
                case UdpBroadCast2.TIME_OUT: // search timed out
                    mTimeOutCount++;
                    // Allows three attempts. Timeouts 1 and 2 schedule a new search after 1500 ms,
                    // and timeout 3 resets the counter, closes the dialog and shows a toast.
                    if (mTimeOutCount >= 3) {
                        mTimeOutCount = 0;
                        Tip.closeLoadDialog();
                        Tip.showToast(mContext, R.string.time_out);
                    } else {
                        mHandler.sendEmptyMessageDelayed(UdpBroadCast2.START_SEND_DUP, 1500);
                    }
                    break;
            }
            return false;
        }
    });
}
