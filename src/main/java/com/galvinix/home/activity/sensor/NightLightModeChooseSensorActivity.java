/*
 * Shows the motion sensor list passed from NightLightModeActivity and hands each list tap to the
 * adapter's chooseItem with the tapped position. The OK button returns that same list under
 * MOTIONS_SENSOR_LIST with RESULT_OK. Back closes without a result, so the calling screen keeps
 * its own list.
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

public class NightLightModeChooseSensorActivity
    extends BaseActivity
{

    @BindView(R.id.mode_choose_sensor_title)
    MyTitleBar titleBar;
    @BindView(R.id.mode_choose_sensor_lv)
    ListView mlist;
    /**
     * The same list instance is given to mAdapter and sent back on OK, so any change the adapter
     * makes to these items is what the caller receives.
     */
    private List<SensorDetailsInfo> motions;
    private NightLightModeChooseSensorListAdapter mAdapter;

    @Override
    protected void getLayout()
    {
        setContentView(R.layout.activity_sensor_night_light_mode_choose_sensor);
    }

    @Override
    protected void setTitleBar()
    {
        titleBar.initViewsVisible(true, true, true, false, true, false);

        titleBar.setLeftIcon(R.drawable.selector_back);

        titleBar.setAppTitle(getString(R.string.night_light_mode));

        titleBar.setRightTitle(getString(R.string.ok));

        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener()
        {
            @Override
            public void onLeftButtonClick(View view)
            {
                defaultFinish();
            }
        });

        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener()
        {

            @Override
            public void OnRightButtonClick(View view)
            {
                Intent intent = new Intent();
                // Cast to Serializable so the list can travel as an intent extra, under the key
                // the caller reads in onActivityResult.
                intent.putExtra(NightLightModeActivity.MOTIONS_SENSOR_LIST, (Serializable) motions);
                setResult(RESULT_OK, intent);
                defaultFinish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // inits runs first, so mAdapter exists before the click listener that calls it is
        // attached.
        inits();
        initEvents();
    }

    private void initEvents()
    {
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                mAdapter.chooseItem(position);
            }
        });
    }

    private void inits()
    {
        // Expects the list under MOTIONS_SENSOR_LIST; the extras are read without a null check.
        motions = (List<SensorDetailsInfo>) getIntent().getExtras().getSerializable(NightLightModeActivity.MOTIONS_SENSOR_LIST);
        mAdapter = new NightLightModeChooseSensorListAdapter(mContext, motions);
        mlist.setAdapter(mAdapter);
    }

}
