/*
 * Shows a sensor list received under GuardModeActivity.SENSOR_LIST and passes each tapped row to
 * the adapter's chooseItem. OK returns that same list object under the same key with RESULT_OK,
 * and GuardModeActivity then replaces its motion or door list with it. The back button sets no
 * result in this class.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.NightLightModeChooseSensorListAdapter;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.view.MyTitleBar;

import java.io.Serializable;
import java.util.List;

public class GuardModeChooseSensorActivity extends BaseActivity {
    @BindView(R.id.mode_choose_sensor_title)
    MyTitleBar titleBar;
    @BindView(R.id.mode_choose_sensor_lv)
    ListView mlist;
    /**
     * Holds whichever list the caller passed, motion sensors or door sensors.
     */
    private List<SensorDetailsInfo> motions;
    private NightLightModeChooseSensorListAdapter mAdapter;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_night_light_mode_choose_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, false, true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.security_mode));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                defaultFinish();
            }
        });
        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                Intent intent = new Intent();
                // The list the adapter was built on is sent back, so any choose flags changed on
                // its entries reach the caller.
                intent.putExtra(GuardModeActivity.SENSOR_LIST, (Serializable) motions);

                setResult(RESULT_OK, intent);
                defaultFinish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvents();
        inits();
    }

    private void initEvents() {
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.chooseItem(position);
            }
        });
    }

    private void inits() {
        // The launch intent must carry extras holding this list, and the adapter is built on the
        // list directly.
        motions = (List<SensorDetailsInfo>) getIntent().getExtras().getSerializable(GuardModeActivity.SENSOR_LIST);
        mAdapter = new NightLightModeChooseSensorListAdapter(mContext, motions);
        mlist.setAdapter(mAdapter);

    }

}
