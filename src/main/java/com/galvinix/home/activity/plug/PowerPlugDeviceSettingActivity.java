/*
 * Edits one plug or strip held in mInfo, which arrives as the "esi_Device_Info" extra and is the
 * state every part of the screen reads and writes. On create it shows the firmware rows and asks
 * the server for the reboot schedule, plus the master/slave setting for strips. Each reply is
 * parsed into the device's PowerPlugInfo, and showData then redraws all rows. Sub-screens open
 * through the overridden startActivity, which passes mInfo and waits for a result that may replace
 * it. Leaving by the title arrow or the back key returns mInfo to the caller. The static helpers
 * for the version rows, renaming and reset are shared with other setting screens.
 */
package com.galvinix.home.activity.plug;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.ChooseIconActivity;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.add_network.UpdateDeviceActivity;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.PowerMasterInfo;
import com.galvinix.home.bean.PowerPlugInfo;
import com.galvinix.home.bean.PowerRebootInfo;
import com.galvinix.home.fragment.power_plug.PowerFragment;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.CustomDialog;
import com.galvinix.home.view.EditNameControl;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.toggleButton.ToggleButton;
import com.common.volley.VolleyError;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of a plug or strip: icon, name, sockets, master and slave, firmware, scheduled reboot,
 * about and factory reset. The edited "esi_Device_Info" goes back with result 102.
 */
public class PowerPlugDeviceSettingActivity extends BaseActivity {
    ImageView mSettingIconIv;
    RelativeLayout mSettingIconRl;
    TextView mSettingNameTv;
    RelativeLayout mSettingEditSocketsRl;
    TextView mSettingMasterSlaveTv;
    RelativeLayout mSettingMasterSlaveRl;
    TextView mSettingVersionTv;
    TextView mSettingCurrent;
    TextView mSettingNewVersionTv;
    TextView mUpdateDeviceTv;
    TextView mSettingRebootTv;
    ToggleButton mSettingRebootTb;
    TextView mSettingReboot;
    RelativeLayout mSettingRebootRl;
    ImageView mSettingRebootArrowIv;

    /**
     * The device being edited. Server replies and renaming change it in place, and a sub-screen
     * that returns an edited copy replaces it.
     */
    private DeviceInfo mInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_power_plug_device_setting);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.device_setting_title);
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.signup_arrow_select);
        titleBar.setAppTitle(getString(R.string.settings));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                backActivity();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        showVersion(mInfo, mSettingVersionTv, mSettingCurrent, mSettingNewVersionTv, mUpdateDeviceTv);
        // Device type 1 gets neither the socket editor nor the master/slave row, and its
        // master/slave data is never requested; every type asks for the reboot schedule.
        if (mInfo.getDeviceType() == 1) {
            mSettingEditSocketsRl.setVisibility(View.GONE);
            mSettingMasterSlaveRl.setVisibility(View.GONE);
        } else {
            RequestClient.queryMasterSlaveData(mContext, mInfo.getSn(), queryCallback(true));
        }
        RequestClient.queryRebootData(mContext, mInfo.getSn(), queryCallback(false));
        // Any toggle, on or off, opens RebootActivity instead of changing the schedule here. When
        // that screen returns, onActivityResult calls showData, which sets the toggle back to what
        // the stored reboot info says.
        mSettingRebootTb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                startActivity(RebootActivity.class);
            }
        });
        // Draws the rows at once from whatever mInfo already carries; the server replies redraw
        // them later, in whichever order they arrive.
        showData();
    }

    /**
     * Builds the callback for either query: isMaster true stores the reply as PowerMasterInfo, and
     * false stores it as PowerRebootInfo.
     */
    private RequestCallback<JSONObject> queryCallback(final boolean isMaster) {
        return new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // A reply that arrives after the screen has started finishing, or that the server
                // marks as failed, is dropped without touching mInfo.
                if (!isFinishing() && JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    // The "data" string is JSON that Gson maps into the bean, which is stored on
                    // the same PowerPlugInfo that showData reads.
                    String data = response.getString("data");
                    PowerPlugInfo info = mInfo.getPowerPlugInfo();
                    if (isMaster) {
                        info.setPowerMasterInfo(new Gson().fromJson(data, PowerMasterInfo.class));
                    } else {
                        info.setPowerRebootInfo(new Gson().fromJson(data, PowerRebootInfo.class));
                    }
                    showData();
                }
            }
        };
    }

    /**
     * Redraws every row from mInfo; while master or reboot info has not arrived, those labels stay
     * empty.
     */
    private void showData() {
        PowerPlugInfo info = mInfo.getPowerPlugInfo();
        // The icon is looked up by the drawable name stored in PowerPlugInfo.
        mSettingIconIv.setImageResource(StaticUtils.getIdByName(this, "drawable", info.getIconName()));
        mSettingNameTv.setText(mInfo.getName());
        PowerMasterInfo master = info.getPowerMasterInfo();
        mSettingMasterSlaveTv.setText(master == null ? "" : portNames(master.getMaster()));
        PowerRebootInfo reboot = info.getPowerRebootInfo();
        // The toggle is on only when reboot info exists and its en value is 1; otherwise it is off
        // and the port list is empty.
        boolean isReboot = reboot != null && reboot.getEn() == 1;
        mSettingRebootTb.setToggle(isReboot);
        mSettingReboot.setText(isReboot ? portNames(reboot.getPort()) : "");
    }

    /**
     * Joins the names of the ports whose flag is 1, separated by ", ". Flags and names are matched
     * by index, and the loop stops at the shorter list, so extra flags or names are ignored. For
     * example, flags [1, 0, 1] with names ["A", "B", "C"] give "A, C", and flags [1, 1] with names
     * ["A"] give "A".
     */
    private String portNames(List<Integer> values) {
        StringBuilder names = new StringBuilder();
        List<String> pname = mInfo.getPname();
        for (int i = 0; i < values.size() && i < pname.size(); i++) {
            if (values.get(i) == 1) {
                names.append(names.length() > 0 ? ", " : "").append(pname.get(i));
            }
        }
        return names.toString();
    }

    /**
     * Handles row clicks by view id. Each sub-screen opened here goes through the startActivity
     * override, so it receives mInfo and can send back an edit.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_setting_icon_rl:
                startActivity(ChooseIconActivity.class);
                break;
            case R.id.device_setting_name_rl:
                eventName(mContext, mInfo, mSettingNameTv);
                break;
            case R.id.device_setting_edit_sockets_rl:
                startActivity(EditSocketsActivity.class);
                break;
            case R.id.device_setting_master_slave_rl:
                startActivity(RoleSettingActivity.class);
                break;
            case R.id.device_setting_reboot_rl:
                startActivity(RebootActivity.class);
                break;
            case R.id.device_setting_about_rl:
                startActivity(DevicesAboutActivity.class);
                break;
            case R.id.device_setting_update:
                UpdateDeviceActivity.updateDeviceStartActivity(mContext, mInfo.getName(), mInfo.getSn(), mInfo.getLocalIp());
                break;
            case R.id.device_setting_reset:
                eventReset(mContext, mInfo.getSn());
                break;
        }
    }

    /**
     * Every startActivity(Class) from this screen passes the current mInfo and uses request code
     * 100, so onActivityResult can take the edited copy back.
     */
    @Override
    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("esi_Device_Info", mInfo);
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mInfo is replaced only for request 100 with result 101 or the icon chooser's result
        // code; any other result keeps the current object. showData runs for every result, which
        // also resets the reboot toggle after RebootActivity.
        if (requestCode == 100 && (resultCode == 101 || resultCode == ChooseIconActivity.CHOOSE_ICON_RESULT)) {
            mInfo = (DeviceInfo) data.getSerializableExtra("esi_Device_Info");
        }
        showData();
    }

    /**
     * Fills a firmware block. Both versions are formatted with two decimals in the default locale,
     * so 1.5 shows as "1.50", or "1,50" in a locale that uses a decimal comma. The update button
     * and the new version appear only when isRound() and getIsNewVer() are both true, and the
     * current-version label then hides. INVISIBLE keeps each hidden view's space in the layout.
     */
    public static void showVersion(DeviceInfo info, TextView versionTv, View currentTv, TextView newVersionTv, View updateTv) {
        versionTv.setText(String.format(Locale.getDefault(), "%.02f", Float.valueOf(info.getVer())));
        newVersionTv.setText(String.format(Locale.getDefault(), "%.02f", Float.valueOf(info.getNewVer())));
        boolean isUpdate = info.isRound() && info.getIsNewVer();
        updateTv.setVisibility(isUpdate ? View.VISIBLE : View.INVISIBLE);
        newVersionTv.setVisibility(isUpdate ? View.VISIBLE : View.INVISIBLE);
        currentTv.setVisibility(isUpdate ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Opens the rename dialog and sends the entered name to the server. The DeviceInfo passed in
     * is changed in place only after the server confirms, so the caller's own object carries the
     * new name. On a failed reply or a network error the label is set to the name still stored in
     * info.
     */
    public static void eventName(final Activity context, final DeviceInfo info, final TextView nameTv) {
        new EditNameControl(context, nameTv, info.getName(), R.string.edit_name).showDialog()
                .onEditNameListener(new EditNameControl.EditNameListener() {
                    @Override
                    public void editName(final String name) {
                        RequestClient.editDeviceName(context, info.getSn(), 0, name, new RequestCallback<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (JSONParseUtils.isSuccessRequest(context, response)) {
                                    info.setName(name);
                                }
                                nameTv.setText(info.getName());
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                nameTv.setText(info.getName());
                            }
                        });
                    }
                });
    }

    /**
     * Asks for confirmation before a factory reset; cancel only dismisses. After the server
     * confirms, MainActivity is started with CLEAR_TOP and SINGLE_TOP, so if it is already in the
     * task the screens above it close and the existing instance is reused.
     */
    public static void eventReset(final Activity context, final String sn) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RequestClient.restDevice(context, sn, 2, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (JSONParseUtils.isSuccessRequest(context, response)) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);
                            StaticUtils.exitAnimation(context);
                        }
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns the possibly edited mInfo to the caller before finishing; both the title arrow and
     * the back key go through here.
     */
    private void backActivity() {
        Intent intent = new Intent();
        intent.putExtra("esi_Device_Info", mInfo);
        setResult(PowerFragment.DEVICE_SETTING_RESULT_CODE, intent);
        defaultFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the default handling from finishing without the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
