/*
 * Shows the network-setup success screen. Its bottom button opens the settings screen for the new
 * device, chosen by the type of the DeviceInfo carried under "esi_Device_Info": 2 opens sensor
 * settings, 3 opens melody light settings, and any other value opens power plug settings. Back
 * returns to MainActivity with an exit animation.
 */
package com.galvinix.home.activity.add_network;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.activity.melody_light.MelodyLightDeviceSettingActivity;
import com.galvinix.home.activity.plug.PowerPlugDeviceSettingActivity;
import com.galvinix.home.activity.sensor.SensorDeviceSettingActivity;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;

/**
 * Function: 连接成功界面 <br/>
 */
public class ConnectSuccessActivity extends BaseActivity {

    /**
     * Bound so the binding can set it; the click itself is handled by onClick.
     */
    @BindView(R.id.bottom_pic_bt)
    Button bottomPicBt;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_connect_success);

    }

    @Override
    protected void setTitleBar() {
        MyTitleBar mTitleBar = (MyTitleBar) findViewById(R.id.connect_success_titleBar);
        mTitleBar.initViewsVisible(false,false,false,false,false,false);
        mTitleBar.setLeftIcon(R.drawable.selector_back);
        mTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.bottom_pic_bt)
    public void onClick() {

        // Passes this screen's extras on unchanged, so the setting screen of the device's type
        // receives whatever the launcher put here.
        DeviceInfo info = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        // The extra must be present. For example, type 1 gets its icon name set and opens
        // PowerPlugDeviceSettingActivity, while types 2 and 3 skip setIconName.
        int type = info.getDeviceType();
        if (type != 2 && type != 3) StaticUtils.setIconName(this, info);
        startActivity(type == 2 ? SensorDeviceSettingActivity.class : type == 3 ? MelodyLightDeviceSettingActivity.class
                : PowerPlugDeviceSettingActivity.class, getIntent().getExtras());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // As on the failure screen, CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and
        // closes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        StaticUtils.exitAnimation(this);
    }
}
