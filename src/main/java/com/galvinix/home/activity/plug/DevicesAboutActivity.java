/*
 * Shows a read-only page of one device's identifiers. onCreate takes the DeviceInfo passed under
 * the extra key "esi_Device_Info" and copies its SN, SAK, MAC and IP values into four text views.
 * The title bar's left button leaves the page through onBackPressed.
 */
package com.galvinix.home.activity.plug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.view.MyTitleBar;

/**
 * 设备关于页面
 */

public class DevicesAboutActivity extends BaseActivity {

    @BindView(R.id.about_sn_msg_tv)
    TextView aboutSnMsgTv;
    @BindView(R.id.about_sak_msg_tv)
    TextView aboutSakMsgTv;
    @BindView(R.id.about_mac_msg_tv)
    TextView aboutMacMsgTv;
    @BindView(R.id.about_ip_msg_tv)
    TextView aboutIpMsgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext, R.color.line);
        // The key must match the one the calling page used when it put the DeviceInfo into the
        // intent; the four text views it fills are read right after super.onCreate.
        DeviceInfo mdeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        aboutSnMsgTv.setText(mdeviceInfo.getSn());
        aboutSakMsgTv.setText(mdeviceInfo.getSak());
        aboutMacMsgTv.setText(mdeviceInfo.getMac());
        aboutIpMsgTv.setText(mdeviceInfo.getIp());
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_devices_about);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar mTitleBar = (MyTitleBar) findViewById(R.id.device_about_titleBar);
        mTitleBar.initViewsVisible(true, true, false, false, false, false);
        mTitleBar.setAppTitle(getString(R.string.setting_about));
        mTitleBar.setLeftIcon(R.drawable.signup_arrow_select);
        mTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The back arrow goes through the same path as the system back key, so both leave
                // the page the same way.
                onBackPressed();
            }
        });
    }
}
