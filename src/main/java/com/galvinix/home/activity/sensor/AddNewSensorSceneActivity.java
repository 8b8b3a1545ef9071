/*
 * Lets the user build a sensor scene rule, which is a start condition plus a list of actions, and
 * send it to the server. The rule arrives as a parcelable under RULE_BEAN and is held in
 * mRuleBean. It is passed to child screens through startActivityForResult, and each returned copy
 * replaces mRuleBean before the condition row, the time text or the action list is redrawn. The
 * code treats slot 0 of the action list as the message push entry and later slots as device
 * actions. save flattens the added actions into parallel per-field lists, calls
 * RequestClient.editSenseRule, and finishes with RESULT_OK once the reply reports success.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.sensor.AddNewSceneActionsAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.SensorSceneBean;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.ActionSheetDialog;
import com.galvinix.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewSensorSceneActivity extends BaseActivity {

    /**
     * Extra key for the parcelled rule, used both to send the rule to child screens and to read
     * the edited rule back from their results.
     */
    public static final String RULE_BEAN = "RULE_BEAN";
    /**
     * Extra key for the rule's sn, set only when opening the condition detail screen.
     */
    public static final String DEVICE_SN = "DEVICE_SN";
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to choose
     * what to redraw, and editing an existing action also reuses REQUEST_CODE_ACTIONS.
     */
    public static final int REQUEST_CODE_CONDITION = 1;
    public static final int REQUEST_CODE_ACTIONS = 2;
    public static final int REQUEST_CODE_TIME = 3;

    @BindView(R.id.scene_title)
    MyTitleBar titleBar;
    @BindView(R.id.add_new_scene_condition_hite)
    TextView mConditionHite;
    @BindView(R.id.add_new_scene_condition_add)
    ImageButton mConditionAdd;
    @BindView(R.id.add_new_scene_condition_data_time_value)
    TextView mTimeValue;
    @BindView(R.id.add_new_scene_condition_data_time)
    ImageButton mTimeIb;

    @BindView(R.id.add_new_scene_actions_add)
    ImageButton mActionsAdd;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.add_new_scene_condition_line)
    View mConditionLine;
    @BindView(R.id.add_new_scene_condition_data_rl)
    RelativeLayout mConditionDataRl;
    @BindView(R.id.add_new_scene_condition_data_icon)
    ImageView mConditionDataIcon;
    @BindView(R.id.add_new_scene_condition_data_key)
    TextView mConditionDataKey;
    @BindView(R.id.add_new_scene_condition_data_value)
    TextView mConditionDataValue;

    /**
     * Working copy of the rule being edited. Each child screen's result replaces it, so views and
     * the adapter must be refreshed from it after every result.
     */
    private SensorSceneBean.RuleBean mRuleBean;

    private AddNewSceneActionsAdapter mAdapter;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_new_scene);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, false, true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.add_new_scene));
        titleBar.setRightTitle(getString(R.string.ok));

        // Back leaves without sending; only the right button runs save, which closes the screen
        // after a successful server reply.
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                defaultFinish();
            }
        });

        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                save();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inits();
    }

    /**
     * One handler for four bound views, whose click listeners are installed by the view binding
     * class.
     */
    @OnClick({R.id.add_new_scene_condition_add, R.id.add_new_scene_actions_add, R.id.add_new_scene_condition_data_time, R.id.add_new_scene_condition_data_rl})
     public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_scene_condition_data_rl:
                // For the sn "TUCH000000000000" taps on the condition row are ignored. Otherwise
                // the launching intent is reused with its extras, the current rule and sn are
                // added, and it is redirected to the detail screen.
                if (!mRuleBean.getSn().equals("TUCH000000000000")) {
                    Intent intent = getIntent();
                    Bundle bundle = intent.getExtras();
                    bundle.putParcelable(RULE_BEAN, mRuleBean);
                    bundle.putString(DEVICE_SN, mRuleBean.getSn());
                    intent.putExtras(bundle);
                    intent.setClass(AddNewSensorSceneActivity.this, SetStartConditionDetailActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_CONDITION);
                    StaticUtils.enterAnimation(this);
                }
                break;
            case R.id.add_new_scene_condition_add:
                intent(SetStartConditionActivity.class, REQUEST_CODE_CONDITION);
                break;
            case R.id.add_new_scene_actions_add: //设置执行列表最多只能包含三条log

                // Counts added actions that carry a non-empty tagsn, so the message entry is
                // skipped. When the third is found, the dialog is shown and the add screen is not
                // opened. For example, two such actions give count 2 and the screen opens.
                int count = 0;
                for (SensorSceneBean.DoBean doBean:mRuleBean.getDoX()){
                    if (doBean.isAdd() && (!doBean.getTagsn().equals(""))){
                        count++;
                    }
                    if (count == 3){
                        StaticUtils.showCustomDialog(AddNewSensorSceneActivity.this,R.string.most_three_device);
                        return;
                    }
                }

                intent(AddActionsActivity.class, REQUEST_CODE_ACTIONS);
                break;
            case R.id.add_new_scene_condition_data_time:
                intent(AddNewSceneTimeActivity.class, REQUEST_CODE_TIME);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1, so a child screen finishing with either -1 or 1 counts as success, and
        // its RULE_BEAN extra replaces the working rule.
        if (resultCode == RESULT_OK || resultCode == 1) {
            mRuleBean = data.getParcelableExtra(RULE_BEAN);

            switch (requestCode) {
                case REQUEST_CODE_CONDITION:
                    setCondition();
                    // After the condition is changed to the sn "TUCH000000000000", an active
                    // message entry in slot 0 is switched off by clearing both its msg and add
                    // flags, then the list is redrawn.
                    if (mRuleBean.getDoX().size() != 0) {
                        SensorSceneBean.DoBean doBean = mRuleBean.getDoX().get(0);
                        if (mRuleBean.getSn().equals("TUCH000000000000") && doBean.isMsg()) {
                            doBean.setMsg(false);
                            doBean.setAdd(false);
                        }
                        mAdapter.setDataList(mRuleBean.getDoX());
                    }
                    break;

                // Keeps the list shape that save and delete rely on, with slot 0 as the message
                // entry and device actions from slot 1 on.
                case REQUEST_CODE_ACTIONS: {
                    if (!mRuleBean.getDoX().get(0).getTagsn().equals("")) { //第一项不是消息推送时，在开头插入消息推送项
                        // Only the name is set; every other field keeps the DoBean defaults.
                        SensorSceneBean.DoBean doBean = new SensorSceneBean.DoBean();
                        doBean.setName(getString(R.string.message_push));
                        mRuleBean.getDoX().add(0, doBean);
                    }
                    mAdapter.setDataList(mRuleBean.getDoX());
                }
                break;

                case REQUEST_CODE_TIME:
                    mRuleBean = data.getParcelableExtra(RULE_BEAN);
                    setTime();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reads the rule from the launching intent, draws the condition row and attaches the actions
     * adapter; a tap on an action edits it and a long press offers settings or delete.
     */
    private void inits() {
        mRuleBean = getIntent().getParcelableExtra(RULE_BEAN);

        setCondition();

        // The adapter is built from the whole rule; later refreshes pass only the action list
        // through setDataList.
        mAdapter = new AddNewSceneActionsAdapter(mContext, mRuleBean);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setCallBackListener(new AddNewSceneActionsAdapter.CallBack() {
            @Override
            public void onItemClick(int position) {
                edit(position);
            }

            @Override
            public void onItemLongClick(int position) {
                showSheetDialog(position);
            }
        });
    }


    /**
     * Draws the start condition row from mRuleBean. It is hidden when sn is empty and shows a
     * fixed label for the sn "TUCH000000000000". Otherwise it shows an icon, sensor name and
     * condition text chosen from the first two hex digits of seid.
     */
    private void setCondition() {
        if (mRuleBean.getSn().equals("")) { //无触发条件，只有执行内容
            mConditionDataRl.setVisibility(View.GONE);
            mConditionLine.setVisibility(View.GONE);
        } else {
            mConditionDataRl.setVisibility(View.VISIBLE);
            mConditionLine.setVisibility(View.VISIBLE);
            if (mRuleBean.getSn().equals("TUCH000000000000")) { //手动触发的规则
                // setConditionDataTv makes the time button visible, so hiding it has to come after
                // this call.
                setConditionDataTv(R.drawable.ic_onclick_start, R.string.onclick_start, "");
                mTimeIb.setVisibility(View.GONE);
                mTimeValue.setText(R.string.manual_trigger);
            } else {
                int cond = mRuleBean.getIfX().getCond();
                int showData = mRuleBean.getIfX().getShowData();
                // Requires at least two entries in the rule's time list.
                setTimeTv();
                String seid = mRuleBean.getIfX().getSeid();
                // The first two characters of seid are parsed as hex, so "15..." gives 21 (door)
                // and "14..." gives 20 (motion). A seid of two or fewer characters, or an unlisted
                // type, leaves the row's icon and texts unchanged.
                if (seid.length() > 2) {
                    int id = Integer.parseInt(seid.substring(0, 2), 16);
                    switch (id) {
                        case 1:
                            // cond 0 picks the below text and any other value the above text,
                            // while showData supplies the number. For example, cond 1 with
                            // showData 30 shows the above text followed by 30 ℃.
                            setConditionDataTv(R.drawable.ic_temp, R.string.temperature_sensor,
                                    String.format(Locale.getDefault(), "%s%d \u2103",
                                            cond == 0 ? getString(R.string.temperature_below) : getString(R.string.temperature_above),
                                            showData));
                            break;
                        case 2:
                            setConditionDataTv(R.drawable.ic_humidity, R.string.humidity_sensor,
                                    String.format(Locale.getDefault(), "%s%d %%",
                                            cond == 0 ? getString(R.string.humidity_below) : getString(R.string.humidity_above),
                                            showData));
                            break;
                        case 3:
                            setConditionDataTv(R.drawable.ic_light, R.string.light_sensor,
                                    cond == 0 ? getString(R.string.light_dark) : getString(R.string.light_bright));
                            break;
                        case 4:
                            setConditionDataTv(R.drawable.ic_noise, R.string.noise_sensor,
                                    String.format(Locale.getDefault(), "%s%d db",
                                            cond == 0 ? getString(R.string.noise_below) : getString(R.string.noise_above),
                                            showData));
                            break;
                        case 5:
                            String quality = "";
                            // cond 0 and 1 map to the two better grades; any other value falls
                            // through to the bad grade.
                            switch (cond) {
                                case 0:
                                    quality = getString(R.string.air_excellent);
                                    break;
                                case 1:
                                    quality = getString(R.string.air_good);
                                    break;
                                default:
                                    quality = getString(R.string.air_bad);
                                    break;
                            }
                            setConditionDataTv(R.drawable.ic_air, R.string.air_quality_sensor, quality);
                            break;

                        case 20:
                            setConditionDataTv(R.drawable.ic_motion, R.string.montion_sensor, getString(R.string.someone_moved));
                            break;
                        case 21:
                            // Here showData, not cond, chooses the text: 0 shows closed, anything
                            // else shows open.
                            setConditionDataTv(R.drawable.ic_door, R.string.door_sensor, showData == 0 ? getString(R.string.door_window_close) : getString(R.string.door_window_open));
                            break;
                        case 23:
                            setConditionDataTv(R.drawable.ic_smoke, R.string.smoke_sensor, getString(R.string.have_montion));
                            break;
                        case 25:
                            setConditionDataTv(R.drawable.ic_door_bell,R.string.door_bell,getString(R.string.onclick_door_bell));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Fills the icon, sensor name and value text of the condition row, and always makes the time
     * button visible.
     */
    private void setConditionDataTv(int drawable, int key, String value) {
        mConditionDataIcon.setImageResource(drawable);
        mConditionDataKey.setText(key);
        mConditionDataValue.setText(value);
        mTimeIb.setVisibility(View.VISIBLE);
    }

    /**
     * Time entries are minutes since midnight shown as HH:MM-HH:MM, so 480 and 1050 become
     * 08:00-17:30. Indexes 0 and 1 are read directly, so the list needs at least two entries.
     */
    private void setTimeTv() {
        List<Integer> timeList = mRuleBean.getTime();
        int startTime = timeList.get(0);
        int endTime = timeList.get(1);
        mTimeIb.setVisibility(View.VISIBLE);
        mTimeValue.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d",
                startTime / 60, startTime % 60, endTime / 60, endTime % 60));
    }

    /**
     * Opens a child screen with only the current rule in a fresh bundle; its result returns to
     * onActivityResult under requestCode.
     */
    private void intent(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(AddNewSensorSceneActivity.this, cls);
        Bundle bundle = new Bundle();
        bundle.putParcelable(RULE_BEAN, mRuleBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Redraws only the time text after the time screen returns; with fewer than two time entries
     * the text is hidden instead.
     */
    private void setTime() {
        if ("TUCH000000000000".equals(mRuleBean.getSn())) {
            mTimeValue.setText(R.string.manual_trigger);
        } else {
            if (mRuleBean.getTime().size() >= 2) {
                setTimeTv();

            } else {
                mTimeValue.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Validates the rule and sends it. A new rule (id 0) gets an id built from the clock and a
     * random low byte, while an existing rule keeps its id. The argument after sn is 0 for a new
     * rule and 1 for an existing one.
     */
    private void save() {
        int ruleId;
        if (mRuleBean.getId() != 0) {
            ruleId = mRuleBean.getId();
        } else {
            Calendar calendar = Calendar.getInstance();
            // Hour, minute and second fill the top three bytes, and Math.random()*99 gives 0..98
            // for the low byte. For example, 13:05:42 with 7 gives 0x0D052A07.
            ruleId = (calendar.get(Calendar.HOUR_OF_DAY) << 24)
                    | (calendar.get(Calendar.MINUTE) << 16)
                    | (calendar.get(Calendar.SECOND) << 8)
                    | (int) (Math.random() * 99);
        }

        // Every saved rule is sent enabled.
        mRuleBean.setEn(1);
        // Parallel lists in which entry k of each describes the k-th added device action, so all
        // of them must be appended together.
        List<String> tagsn = new ArrayList<>();
        List<Integer> delay = new ArrayList<>();
        List<List<Integer>> port = new ArrayList<>();
        List<Integer> switchX = new ArrayList<>();
        List<Integer> flash = new ArrayList<>();
        List<Integer> r = new ArrayList<>();
        List<Integer> g = new ArrayList<>();
        List<Integer> b = new ArrayList<>();
        List<Integer> br = new ArrayList<>();
        List<Integer> spk = new ArrayList<>();
        List<Integer> point = new ArrayList<>();
        List<Integer> deviceType = new ArrayList<>();

        boolean isEnable = false; //最少要有一个执行内容
        boolean isFirstMsg = false;
        // Only actions with add set count. Slot 0 contributes only the isFirstMsg flag, and slots
        // 1 onward fill the parallel lists. Any added action, the message entry included, makes
        // the rule sendable.
        for (int i = 0; i < mRuleBean.getDoX().size(); i++) {
            SensorSceneBean.DoBean doBean = mRuleBean.getDoX().get(i);
            if (doBean.isAdd()) {
                if (i == 0) {
                    isFirstMsg = true;
                }
                if (i > 0) {
                    tagsn.add(doBean.getTagsn());
                    delay.add(doBean.getDelay());
                    switchX.add(doBean.getSwitchX());
                    flash.add(doBean.getFlash());
                    r.add(doBean.getR());
                    g.add(doBean.getG());
                    b.add(doBean.getB());
                    br.add(doBean.getBr());
                    spk.add(doBean.getSpk());
                    point.add(doBean.getPoint());
                    deviceType.add(doBean.getDeviceType());
                    int portCount;
                    // Device type 1 sends its first port value and any other type its first six,
                    // so the port list must be at least that long.
                    if (doBean.getDeviceType() == 1) portCount = 1; else portCount = 6;
                    List<Integer> sel = new ArrayList<>();
                    for (int j = 0; j < portCount; j++) {
                        sel.add(doBean.getPort().get(j));
                    }
                    port.add(sel);
                }
                isEnable = true;
            }
        }

        // Checks run in order. A missing condition seid blocks saving unless sn is
        // "TUCH000000000000", and then at least one added action is required.
        if (("").equals(mRuleBean.getIfX().getSeid())
                && !"TUCH000000000000".equals(mRuleBean.getSn())) {
            StaticUtils.showCustomDialog(AddNewSensorSceneActivity.this,R.string.please_set_start_condition);
        } else if (!isEnable) {
            StaticUtils.showCustomDialog(AddNewSensorSceneActivity.this,R.string.please_add_actions);
        } else {
            RequestClient.editSenseRule(mContext, mRuleBean.getSn(), mRuleBean.getId() == 0 ? 0 : 1,
                    ruleId, mRuleBean.getEn(), mRuleBean.getIfX().getSeid(), mRuleBean.getIfX().getCond(),
                    mRuleBean.getIfX().getData(), tagsn, port, delay, mRuleBean.getWeek(), mRuleBean.getTime(),
                    switchX, flash, r, g, b, br, spk, point, (isFirstMsg ? 1 : 0), deviceType, new RequestCallback<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) throws JSONException {
                            // Only a successful reply closes the screen, returning the launching
                            // intent with RESULT_OK.
                            if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                                setResult(RESULT_OK, getIntent());
                                defaultFinish();
                            }
                        }
                    });
        }
    }

    /**
     * Long-press menu for an action. The settings item is left out for an active message entry in
     * slot 0, so only delete is offered there.
     */
    private void showSheetDialog(final int position) {
        ActionSheetDialog dialog = new ActionSheetDialog(AddNewSensorSceneActivity.this);
        dialog.builder().setCanceledOnTouchOutside(true).setCancelable(true);
        SensorSceneBean.DoBean doBean = mRuleBean.getDoX().get(0);
        if (!(position == 0 && doBean.isAdd() && doBean.isMsg()))
            dialog.addSheetItem(getResources().getString(R.string.settings),
                    ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            edit(position);
                        }
                    });
        dialog.addSheetItem(getResources().getString(R.string.delete),
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        delete(position);
                    }
                });
        dialog.show();
    }

    /**
     * Tapping the active message entry in slot 0 opens the sheet dialog, which offers only delete
     * for it. Other entries open a detail screen chosen by whether their device type is 3, passing
     * their position under "SELECT_ACTIONS_POSITION". The result comes back as
     * REQUEST_CODE_ACTIONS.
     */
    private void edit(int position) {
        SensorSceneBean.DoBean doBean = mRuleBean.getDoX().get(0);
        if (position == 0 && doBean.isAdd() && doBean.isMsg()) {
            showSheetDialog(position);
        } else {
            Intent intent = new Intent();
            Class<?> cls;
            if (mRuleBean.getDoX().get(position).getDeviceType() == 3) {
                cls = AddActionsMelodyLightDetailActivity.class;
            } else {
                cls = AddActionsPowerDetailActivity.class;
            }
            intent.setClass(AddNewSensorSceneActivity.this, cls);
            Bundle bundle = new Bundle();
            bundle.putInt("SELECT_ACTIONS_POSITION", position);
            bundle.putParcelable(RULE_BEAN, mRuleBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_ACTIONS);
            StaticUtils.enterAnimation(this);
        }
    }

    /**
     * Items are never removed, only marked as not added, so positions stay aligned and save skips
     * them. The message entry in slot 0 also has its msg flag cleared.
     */
    private void delete(int position) {
        List<SensorSceneBean.DoBean> doBean = mRuleBean.getDoX();
        SensorSceneBean.DoBean sdoBean = doBean.get(position);
        if (position == 0 && sdoBean.isMsg()) {
            sdoBean.setAdd(false);
            sdoBean.setMsg(false);
        } else {
            sdoBean.setAdd(false);
        }
        mAdapter.setDataList(doBean);
    }

}
