/*
 * Lets the user pick a device category and opens ChooseSmartDeviceActivity with a matching numeric
 * "deviceType" extra. The layout and title bar come from BaseActivity's getLayout and setTitleBar
 * hooks; the four category rows share one click handler.
 */
package com.galvinix.home.activity.add_network;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.view.MyTitleBar;

public class ChooseDevicesTypeActivity extends BaseActivity {
    @BindView(R.id.choose_Device_titleBar)
    MyTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_choose_devices_type);
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        // Shows the left icon and the title, with a back arrow that behaves like the system back
        // key.
        mTitleBar.initViewsVisible(true, true, false, false, false, false);
        mTitleBar.setLeftIcon(R.drawable.signup_arrow_select);
        mTitleBar.setAppTitle(getString(R.string.choose_devices_type));
        mTitleBar.setAppTitleTextColor(getResources().getColor(R.color.black));
        mTitleBar.setAppBackgroundColor(R.color.background);
        mTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.choose_devices_type_power_plug_rl, R.id.choose_devices_type_power_strip_rl,
            R.id.choose_devices_type_melody_light_rl, R.id.choose_devices_type_sense_rl})
    public void onClick(View view) {
        // Any id not in the switch keeps type 0, the power-plug value.
        int deviceType = 0;
        switch (view.getId()) {
            case R.id.choose_devices_type_power_plug_rl:
                deviceType = 0;
                break;
            case R.id.choose_devices_type_power_strip_rl:
                deviceType = 1;
                break;
            // The codes follow this switch, not the annotation order: plug 0, strip 1, sense 2,
            // melody light 3.
            case R.id.choose_devices_type_sense_rl:
                deviceType = 2;
                break;
            case R.id.choose_devices_type_melody_light_rl:
                deviceType = 3;
                break;
        }
        Bundle bundle = new Bundle();
        // The receiving screen reads the choice from the "deviceType" int extra.
        bundle.putInt("deviceType", deviceType);
        startActivity(ChooseSmartDeviceActivity.class, bundle);
    }
}
