/*
 * Guides the user onto the device's own Wi-Fi network, then finds the device over UDP and decides
 * whether to set up its Wi-Fi or update its firmware first. Once the location permission request
 * returns, init reads the device name from the intent and registers a connectivity receiver. That
 * receiver sets the bottom button's text from the joined SSID. Pressing the button either shows a
 * prompt to switch networks or starts a search, and the handler repeats the search after a timeout
 * until the third one. A found device goes to ConnectWlanActivity, or to UpdateDeviceActivity if
 * its version is too low; that screen's result reopens the switch prompt.
 */
package com.galvinix.home.activity.add_network;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.bean.UdpDeviceInfo;
import com.galvinix.home.view.CustomDialog;
import com.galvinix.home.lib.Config;
import com.galvinix.home.service.UdpBroadCast;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.tool.logger.ILogger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class SwitchConnectActivity extends BaseActivity {
    /**
     * Intent extra key for the device name; init requires it and formats it into the prompts.
     */
    public static String NAME_KEY = "name_key";
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.ap_not_connected_bg)
    ImageView apNotConnectedBg;
    @BindView(R.id.bottom_switch_connect_bt)
    Button bottomConnectBt;
    private UdpBroadCast udpBroadcast;
    /**
     * Stays "" until init runs after the permission result.
     */
    String mKey = "";
    /**
     * Set once the update screen reports success, so that onResume and the receiver then leave the
     * "switch again" prompt open.
     */
    boolean isUpdatePlug = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPermission();
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_switch_connect);
    }

    @OnClick(R.id.bottom_switch_connect_bt)
    public void onClick() {
        // The button text is the state: mWifiChangedReceiver sets "next" while the phone is not on
        // a matching network, so any other text means a search can start.
        if (bottomConnectBt.getText().toString().equals(getString(R.string.next))) {
            switchWlan(0);
        } else {
            Tip.showLoadDialog(mContext);
            // Resetting the count gives each press its own three attempts.
            mTimeOutCount = 0;
            mHandler.sendEmptyMessage(UdpBroadCast.START_SEND_DUP);
        }
    }

    /**
     * Counts TIME_OUT messages for the current press; only the handler changes it.
     */
    private int mTimeOutCount = 0;

    // SEARCH_END: device found, START_SEND_DUP: send UDP search, TIME_OUT: search timed out
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages can still arrive after the screen closes, and dropping them keeps dialogs
            // and activity launches off a dead window.
            if (isFinishing() || isDestroyed()) {
                return false;
            }
            switch (msg.what) {
                case UdpBroadCast.SEARCH_END:
                    Tip.closeLoadDialog();
                    UdpDeviceInfo mDeviceInfo = (UdpDeviceInfo) msg.obj;
                    ILogger.d(mDeviceInfo);
                    // A version string that is not a number throws NumberFormatException here, and
                    // a serial shorter than 3 characters makes substring throw below.
                    float ver = Float.parseFloat(mDeviceInfo.getVer());
                    String deviceSn = mDeviceInfo.getSn();
                    // Version 1 and above goes straight to the Wi-Fi setup screen, except an SPW
                    // device, which needs 3.34.
                    if (ver >= 1 && !"SPW".equals(deviceSn.substring(0, 3))) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deviceSnInfo", mDeviceInfo);
                        startActivity(ConnectWlanActivity.class, bundle);
                    } else {
                        // Example: version 2.0 on a serial starting "SPW" fails the first test,
                        // and 2.0 < 3.34 leads to updatePrompt. Version 0.9 on any other serial
                        // also leads to updatePrompt.
                        if ("SPW".equals(deviceSn.substring(0, 3))) {
                            if (ver >= 3.34f) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("deviceSnInfo", mDeviceInfo);
                                startActivity(ConnectWlanActivity.class, bundle);
                            } else {
                                updatePrompt(mDeviceInfo.getName(), mDeviceInfo.getSn(), mDeviceInfo.getUrl());
                            }
                        } else {
                            updatePrompt(mDeviceInfo.getName(), mDeviceInfo.getSn(), mDeviceInfo.getUrl());
                        }
                    }
                    break;
                case UdpBroadCast.START_SEND_DUP:
                    if (udpBroadcast == null) {
                        udpBroadcast = new UdpBroadCast();
                    }
                    // This handler is passed to SearchDev, and the SEARCH_END and TIME_OUT cases
                    // here handle its replies.
                    udpBroadcast.SearchDev(mHandler, Config.udpUrl());
                    break;
                case UdpBroadCast.TIME_OUT:
                    mTimeOutCount++;
                    // Example: the first two timeouts each schedule a new search 1000 ms later.
                    // The third closes the loading dialog, shows the toast and resets the count to
                    // 0.
                    if (mTimeOutCount >= 3) {
                        mTimeOutCount = 0;
                        Tip.closeLoadDialog();
                        Tip.showToast(mContext, R.string.time_out);
                    } else {
                        mHandler.sendEmptyMessageDelayed(UdpBroadCast.START_SEND_DUP, 1000);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the system Wi-Fi settings closes the switch prompt, except after an
        // update has returned, when isUpdatePlug keeps it shown.
        if (customDialog != null && customDialog.isShowing() && !isUpdatePlug) {
            customDialog.dismiss();
        }
    }

    /**
     * Holds the most recent dialog from switchWlan or updatePrompt, so onResume and the receiver
     * dismiss whichever is showing.
     */
    private CustomDialog customDialog;

    public void switchWlan(int index) {
        // Index 0 gives the first-time prompt and any other value the "switch again" prompt; both
        // put mKey into the text.
        String message = index == 0 ? String.format(getResources().getString(R.string.switch_plug2), mKey) : String.format(getResources().getString(R.string.switch_again_plug2), mKey);

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any result carrying the update screen's success code
        // reopens the prompt.
        if (resultCode == UpdateDeviceActivity.UPDATE_DEVICE_RESULT_CODE) {
            isUpdatePlug = true;
            switchWlan(1);
        }
    }

    public void updatePrompt(final String name, final String sn, final String url) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.update_message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The update screen is started for a result, which comes back to onActivityResult.
                UpdateDeviceActivity.updateDeviceStartActivity(mContext, name, sn, url);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending retry messages so that no search starts after destroy.
        mHandler.removeCallbacksAndMessages(null);
        //取消注册
        if (mReceiverRegistered) {
            mReceiverRegistered = false;
            unregisterReceiver(mWifiChangedReceiver);
        }
    }

    private boolean mReceiverRegistered = false;

    private void initPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // init runs whether or not the permission is granted; a denial only adds a toast.
                if (!aBoolean) {
                    Tip.showToast(mContext, R.string.permission_rationale);
                }
                init();
            }
        });
    }

    private void init() {
        // The intent must carry NAME_KEY, because mKey is dereferenced on the following lines.
        mKey = getIntent().getExtras().getString(NAME_KEY);
        searchTv.setText(String.format(getResources().getString(R.string.switch_plug), mKey));
        // Only these two names change the picture; any other name keeps the one from the layout.
        if (mKey.equals("GALVINIX-Strip")) {
            apNotConnectedBg.setBackgroundResource(R.drawable.ap_not_connected_strip);
        } else if (mKey.equals("MelodyLight")) {
            apNotConnectedBg.setBackgroundResource(R.drawable.ap_not_connected_light);
        }
        //注册网络状态广播
        registerReceiver(mWifiChangedReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        // Set only after registration succeeds, which onDestroy relies on.
        mReceiverRegistered = true;
    }

    BroadcastReceiver mWifiChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                    CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Example: with mobile data only, or Wi-Fi still connecting, the button falls back to
            // "next".
            if (netInfo != null && netInfo.isConnected()) {
                String ssid = StaticUtils.getSSid(context);
                String upperSsid = ssid.toUpperCase();
                // The match ignores case. "GALVINIX-STRIP" already contains "GALVINIX", so an SSID
                // such as "Galvinix-Strip_01" passes the first test on its own.
                if (upperSsid.contains("GALVINIX".toUpperCase()) || upperSsid.contains("GALVINIX-Strip".toUpperCase()) || upperSsid.contains("MelodyLight".toUpperCase())) {
                    if (customDialog != null && customDialog.isShowing() && !isUpdatePlug) {
                        customDialog.dismiss();
                    }
                    // Any text other than "next" makes the next button press run the UDP search.
                    bottomConnectBt.setText(R.string.connect_ok);
                } else {
                    bottomConnectBt.setText(R.string.next);
                }
            } else {
                bottomConnectBt.setText(R.string.next);
            }
        }
    };
}
