/*
 * Lets the user pick one sound from a fixed list of pre-stored alert sounds, sends each pick to
 * the device right away, and returns the chosen index to the caller. The selected index mPosition
 * comes from saved state or the "spk" extra. It decides which row shows a tick, changes on each
 * row tap and is saved across recreation. A tap calls RequestClient with the DeviceInfo's round
 * flag, local IP and serial, or, when no DeviceInfo was passed, with false, an empty IP and the
 * "sn" extra. Leaving by the title bar icon or the back key hands mPosition back as "spk" with
 * RESULT_OK.
 */
package com.galvinix.home.activity.melody_light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.adapter.base.CommonAdapter;
import com.galvinix.home.adapter.base.ViewHolder;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.view.MyTitleBar;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程端预存放音乐
 */
public class MelodyLightSettingAlertActivity extends MelodyLightBaseActivity {

    /**
     * Set up in setTitleBar, which runs after the view is bound.
     */
    @BindView(R.id.light_alert_titleBal)
    MyTitleBar titleBar;

    @BindView(R.id.alert_sound_lv)
    ListView alertSoundLv;

    public static final int REQUEST_CODE_SPK = 1;
    /**
     * Index into R.array.Pre_deposit_sounds. The same number is sent to the device and returned
     * under "spk".
     */
    int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        // Saved state wins over the extra, so a choice made before recreation survives. If the
        // caller passed spk=2 and the user tapped row 4, rotating restores 4, not 2.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt("position");
        } else {
            mPosition = extras.getInt("spk");
        }

        // May be null; the click handler then uses the "sn" extra instead.
        final DeviceInfo mDeviceInfo = (DeviceInfo) extras.getSerializable("esi_Device_Info");

        // The order of this string array sets the index each row stands for.
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.Pre_deposit_sounds));

        final CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, list, R.layout
                .item_language) {

            @Override
            public void convert(ViewHolder holder, String s) {
                holder.setText(R.id.item_language_name_tv, s);
                // Only the row whose position equals mPosition shows the tick;
                // notifyDataSetChanged in the click handler redraws the rows after a change.
                holder.setVisible(R.id.item_language_tick_iv, (mPosition == holder.getPosition()));
            }
        };

        alertSoundLv.setAdapter(adapter);

        alertSoundLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is updated before notifying so that convert moves the tick to the
                // tapped row.
                mPosition = position;
                adapter.notifyDataSetChanged();

                if (mDeviceInfo == null) {
                    setPreDepositSound(mContext,false,"",extras.getString("sn"),mPosition);
                } else {
                    setPreDepositSound(mContext,mDeviceInfo.isRound(),mDeviceInfo.getLocalIp(),mDeviceInfo.getSn(),mPosition);
                }
            }
        });
    }


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_melody_light_arlert);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "position", the key onCreate reads back on recreation.
        outState.putInt("position", mPosition);
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        // Only the first two of the six visibility flags are on.
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.alert_sounds));

        // Goes through onBackPressed so the current selection is still returned to the caller.
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });

        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {

            }
        });
    }

    /**
     * 远程端预存放音乐
     */
    private void setPreDepositSound(Activity mActivity, boolean isRound, String localIp, final String sn, final int mPosition) {
        // The callback ignores the reply, so the tick stays on the new row whatever the device
        // answers.
        RequestClient.setPreDepositSound(mActivity, isRound, localIp, sn, mPosition, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) throws JSONException {
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with the current index even if the user changed nothing.
        Intent intent = new Intent();
        intent.putExtra("spk", mPosition);
        setResult(Activity.RESULT_OK, intent);
        defaultFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent through onBackPressed so the result is set; every
        // other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
