/*
 * Lets the user pick the guard mode ring from the sensor_ring names. The bean comes from the
 * launch intent, and each tap asks the server to play that ring on the device with serial SN while
 * a loading dialog shows. Only a successful reply moves the selection, and mHandler closes the
 * dialog half a second later. OK stores the chosen row index as the bean's spk and returns the
 * bean to the caller.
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
import com.galvinix.home.bean.GuardModeBean;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class GuardModeChooseRingActivity extends BaseActivity {
    @BindView(R.id.mode_choose_sensor_title)
    MyTitleBar titleBar;
    @BindView(R.id.mode_choose_sensor_lv)
    ListView mListView;
    private GuardModeChooseRingListAdapter mAdapter;
    private GuardModeBean mGuardModeBean;
    private int choosePosition;
    /**
     * Closes the loading dialog when the delayed message posted after a successful preview
     * arrives.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Tip.closeLoadDialog();
            return false;
        }
    });

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_night_light_mode_choose_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, false, true, false);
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
                // Stores the plain row index, not the value sent to the device; GuardModeActivity
                // applies the same mapping (0 to 255, any other row plus one) when it saves.
                mGuardModeBean.setSpk(choosePosition);
                Intent intent = getIntent();
                intent.putExtra("GUARD_MODE_BEAN", mGuardModeBean);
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
        // The launch intent must carry GUARD_MODE_BEAN, since its spk is read at once.
        mGuardModeBean = getIntent().getParcelableExtra("GUARD_MODE_BEAN");
        choosePosition = mGuardModeBean.getSpk();
        // 255 has no row of its own, so the list starts on row 0.
        if (choosePosition == 255) {
            choosePosition = 0;
        }
        initList(getResources().getStringArray(R.array.sensor_ring), choosePosition);
    }

    private void initList(String[] names, int position) {
        mAdapter = new GuardModeChooseRingListAdapter(this, names, position);
        mListView.setAdapter(mAdapter);
    }

    protected void initEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The SN extra is read from the launch intent on every tap.
                playVoice(getIntent().getStringExtra("SN"), position);
            }
        });
    }

    private void playVoice(String sn, final int spk) {
        final int finalPos;
        // Row 0 is sent to the device as 255 and any other row as row plus one, so row 3 plays
        // sound 4.
        if (spk == 0) {
            finalPos = 255;
        } else {
            finalPos = spk + 1;
        }
        Tip.showLoadDialog(mContext);
        RequestClient.setPreDepositSound(mContext, sn, finalPos, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // The selection changes only here, so a tap whose preview fails leaves the
                    // chosen ring as it was.
                    choosePosition = spk;
                    mAdapter.chooseItem(spk);
                    mHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending close message, so it cannot run after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
