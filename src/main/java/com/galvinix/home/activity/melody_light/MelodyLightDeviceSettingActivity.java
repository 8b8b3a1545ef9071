/*
 * Reads the device from the extra, shows its name and firmware block, and sends taps on five rows
 * to onClick. Renaming, the version display and factory reset reuse the static helpers of
 * PowerPlugDeviceSettingActivity, so they behave as they do on the plug screen. The about screen
 * and the recorder receive the device in a Bundle.
 */
package com.galvinix.home.activity.melody_light;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.add_network.UpdateDeviceActivity;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.activity.plug.DevicesAboutActivity;
import com.galvinix.home.activity.plug.PowerPlugDeviceSettingActivity;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.view.MyTitleBar;

/**
 * Settings of a melody light: name, firmware version and update, about, factory reset and a voice
 * clip recorded to play on the light. The device comes in the "esi_Device_Info" extra.
 */
public class MelodyLightDeviceSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate; renaming changes its name in place through the shared helper.
     */
    private DeviceInfo mInfo;
    private TextView mNameTv;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_melody_light_device_setting);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.device_setting_title);
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.settings));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra has to hold a DeviceInfo, because its name is read right away on the next
        // lines.
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        mNameTv = (TextView) findViewById(R.id.device_setting_name);
        mNameTv.setText(mInfo.getName());
        PowerPlugDeviceSettingActivity.showVersion(mInfo, (TextView) findViewById(R.id.device_setting_version_tv),
                findViewById(R.id.device_setting_current), (TextView) findViewById(R.id.device_setting_newVersion_tv),
                findViewById(R.id.device_setting_update));
        // Each of these five rows gets this activity as its click listener, and onClick tells them
        // apart by id.
        for (int id : new int[]{R.id.device_setting_name_rl, R.id.device_setting_update, R.id.device_setting_about_rl, R.id.device_setting_reset,
                R.id.device_setting_recorder_rl}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_setting_name_rl:
                PowerPlugDeviceSettingActivity.eventName(mContext, mInfo, mNameTv);
                break;
            case R.id.device_setting_update:
                // Starts the firmware update with the device's getName, getSn and getLocalIp
                // values.
                UpdateDeviceActivity.updateDeviceStartActivity(mContext, mInfo.getName(), mInfo.getSn(), mInfo.getLocalIp());
                break;
            case R.id.device_setting_about_rl:
            // About and the recorder share one path: both get mInfo under "esi_Device_Info", and
            // the id only picks which screen opens.
            case R.id.device_setting_recorder_rl:
                Bundle bundle = new Bundle();
                bundle.putSerializable("esi_Device_Info", mInfo);
                startActivity(view.getId() == R.id.device_setting_about_rl ? DevicesAboutActivity.class : Mp3RecorderActivity.class, bundle);
                break;
            case R.id.device_setting_reset:
                // Only getSn is passed; the confirmation dialog, the request and the return to
                // MainActivity all come from the shared helper.
                PowerPlugDeviceSettingActivity.eventReset(mContext, mInfo.getSn());
                break;
        }
    }
}
