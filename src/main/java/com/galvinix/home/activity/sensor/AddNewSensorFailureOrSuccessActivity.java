/*
 * Decides success from the sensor bean in the extras, then fills the title, icon, message and
 * button for that outcome. The title and icon come from the sensor type index. The back key, the
 * title arrow and the button all leave through leave().
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.view.MyTitleBar;

/**
 * Shows the outcome of pairing a sensor. A sensor without an id means none was found: leaving then
 * returns to the type choice for another try. After a success, leaving also closes the type
 * choice, so the user is back on the hub's sensor list.
 */
public class AddNewSensorFailureOrSuccessActivity extends BaseActivity {

    /**
     * True when a sensor bean with a non-null id came back; it is fixed in onCreate and read by
     * leave().
     */
    private boolean isSuccess;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_new_sensor_failure_or_success);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent has to carry extras, since the bundle is read straight away.
        Bundle bundle = getIntent().getExtras();
        SensorDetailsInfo info = (SensorDetailsInfo) bundle.getSerializable(AddNewSensorActivity.SENSOR_DETAILS_INFO);
        // position indexes the four-entry title and icon arrays below, so it has to be 0 to 3, and
        // it defaults to 0 when absent; for example, 2 gives the smoke sensor title and icon.
        int position = bundle.getInt(AddNewSensorActivity.POSITION, 0);
        isSuccess = info != null && info.getId() != null;

        MyTitleBar titleBar = findViewById(R.id.sensor_result_title);
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(new int[]{R.string.montion_sensor, R.string.door_sensor,
                R.string.smoke_sensor, R.string.door_bell}[position]));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                leave();
            }
        });
        ((ImageView) findViewById(R.id.sensor_result_icon)).setImageResource(new int[]{R.drawable.ic_motion2,
                R.drawable.ic_door2, R.drawable.ic_smoke2, R.drawable.ic_door_bell2}[position]);
        ((TextView) findViewById(R.id.sensor_result_text)).setText(isSuccess
                ? getString(R.string.sensor_added, info.getName()) : getString(R.string.sensor_not_found));
        Button button = findViewById(R.id.sensor_result_button);
        // Success offers OK and failure offers try again; both buttons leave the same way, and
        // only leave() acts on isSuccess.
        button.setText(isSuccess ? R.string.ok : R.string.try_again);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
    }

    /**
     * Back behaves like the button and the title arrow, so the broadcast is still sent after a
     * success.
     */
    @Override
    public void onBackPressed() {
        leave();
    }

    private void leave() {
        // The broadcast goes out only after a success and before this screen finishes; after a
        // failure only this screen closes.
        if (isSuccess) {
            sendBroadcast(new Intent("GO_CHOOSE_ACTIVITY"));
        }
        defaultFinish();
    }
}
