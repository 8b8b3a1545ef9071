/*
 * Lets the user pick an alarm ring from the sensor_ring string array and hands the choice back to
 * the screen that opened it. The starting row comes from the SPK extra. Tapping a row sends that
 * ring to the device named by the SN extra, and only a successful reply moves the highlight and
 * the stored choice. The right title button returns the chosen list row under SPK with RESULT_OK,
 * and the left button leaves without a result.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.GuardModeChooseRingListAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闹钟模式铃声选择界面
 */
public class ClockModeRingActivity extends BaseActivity {

    @BindView(R.id.mode_choose_sensor_title)
    MyTitleBar titleBar;

    @BindView(R.id.mode_choose_sensor_lv)
    ListView mLv;

    private GuardModeChooseRingListAdapter mAdapter;
    private int choosePosition;

    private Handler mHandler;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_night_light_mode_choose_sensor);

        // Every message only closes the loading dialog; returning false lets default handling go
        // on. It is created in getLayout, so it exists before any row tap can send to it.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Tip.closeLoadDialog();
                return false;
            }
        });
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true,
                true, false,
                true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.guard_lain));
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
                // The launching intent is reused, so the extras it already carried, such as SN, go
                // back alongside SPK. The value returned is a list row, not the device code that
                // playVoice sends.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putInt(EditClockModeActivity.SPK, choosePosition);
                intent.putExtras(bundle);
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


    private void inits() {
        choosePosition = getIntent().getIntExtra(EditClockModeActivity.SPK, 0);
        // 255 is the device code for the first ring (see playVoice), so it maps back to list row
        // 0.
        if (choosePosition == 255) choosePosition = 0;
        initList(this.getResources().getStringArray(R.array.sensor_ring), choosePosition);
    }

    private void initList(String[] strings, int choose) {
        mAdapter = new GuardModeChooseRingListAdapter(this, strings, choose);
        mLv.setAdapter(mAdapter);
    }

    private void initEvents() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // SN is read from the launching intent on every tap, and position is the tapped
                // list row.
                playVoice(getIntent().getStringExtra("SN"), position);
            }
        });
    }

    /**
     * 选择铃声
     */
    private void playVoice(final String sn, final int spk) {
        // Converts a list row to the device code: row 0 becomes 255 and any other row n becomes n
        // + 1, so row 2 sends 3. EditClockModeActivity.setClockMode applies the same mapping.
        final int newPosition = spk == 0 ? 255 : spk + 1;
        Tip.showLoadDialog(mContext);
        // On success the stored choice and the highlight follow the tapped row, and mHandler
        // closes the loading dialog half a second later. A failed reply changes neither the choice
        // nor the highlight.
        RequestClient.setPreDepositSound(mContext, sn, newPosition, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, json)) {
                    choosePosition = spk;
                    mAdapter.chooseItem(spk);
                    mHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
        });
    }

}
