/*
 * Edits one action of a sensor rule aimed at a melody light: its light state, its sound and a
 * delay in minutes. onCreate builds the delay picker first and then loads the rule and the
 * selected action from the launching intent. The light and sound rows open child screens whose
 * results replace or update that action, and onResume refreshes the labels from it. Save writes
 * the action back into the rule at its index and returns the rule with result code 1, which
 * AddActionsActivity forwards to its own caller.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.activity.melody_light.MelodyLightSettingAlertActivity;
import com.galvinix.home.bean.SensorSceneBean;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.PickerViewNum;

public class AddActionsMelodyLightDetailActivity extends BaseActivity {

    /**
     * Extra key that carries the action to the light screen and back from it.
     */
    public static final String DO_BEAN = "DO_BEAN";
    /**
     * Request code for the light screen; the sound screen uses 1.
     */
    public static final int REQUEST_DO_BEAN = 2;

    @BindView(R.id.action_title)
    MyTitleBar titleBar;

    @BindView(R.id.action_light_value)
    TextView mLightValue;
    @BindView(R.id.action_light_rl)
    RelativeLayout mLightRl;

    @BindView(R.id.action_sound_value)
    TextView mSoundValue;
    @BindView(R.id.action_sound_rl)
    RelativeLayout mSoundRl;

    @BindView(R.id.action_sound_delay_time_choose_value)
    TextView mTimeValue;
    @BindView(R.id.action_sound_delay_time_choose_rl)
    RelativeLayout mTimeRl;
    @BindView(R.id.action_sound_delay_time_choose_hint)
    TextView mTimeHint;

    private SensorSceneBean.RuleBean mRuleBean;
    private SensorSceneBean.DoBean mDoBean;
    private PickerViewNum numPv;
    /**
     * The delay last accepted from the picker; save copies this value into the action.
     */
    private int temSelectDelay;
    /**
     * Lower and upper bounds handed to the picker, in minutes: 0 to 60.
     */
    private int[] delayTimeRange = new int[]{0, 60};

    /**
     * Index of the edited action in mRuleBean.getDoX(), which defaults to 0 when the extra is
     * absent.
     */
    private int position;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_actions_detail_melody_light);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, false, true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.melody_light_actions));
        titleBar.setRightTitle(getString(R.string.save));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                defaultFinish();
            }
        });
        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                // The delay is applied only here, so leaving with the back button discards it.
                // set(position, …) replaces the entry that the caller's list row points at.
                mDoBean.setAdd(true);
                mDoBean.setDelay(temSelectDelay);
                Bundle mBundle = new Bundle();
                mRuleBean.getDoX().set(position, mDoBean);
                Intent intent = getIntent();
                mBundle.putParcelable("RULE_BEAN", mRuleBean);
                intent.putExtras(mBundle);
                setResult(1, intent);
                defaultFinish();
            }
        });
    }

    @OnClick({
            R.id.action_light_rl,
            R.id.action_sound_rl,
            R.id.action_sound_delay_time_choose_rl,
    })
    public void onClick(View view){
        switch(view.getId()){
            case R.id.action_light_rl:
                startLight();
                break;
            case R.id.action_sound_rl:
                // Reuses the launching intent, so RULE_BEAN and the position extra travel along
                // with sn and spk.
                Intent intent = getIntent();
                Bundle mBundle = new Bundle();
                mBundle.putString("sn", mDoBean.getTagsn());
                mBundle.putInt("spk", mDoBean.getSpk());
                intent.putExtras(mBundle);
                intent.setClass(mContext, MelodyLightSettingAlertActivity.class);
                startActivityForResult(intent, 1);
                StaticUtils.enterAnimation(mContext);
                break;
            case R.id.action_sound_delay_time_choose_rl:
                numPv.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either RESULT_OK or the light screen's RESULT_CODE counts as a result from both child screens.
        if (resultCode == RESULT_OK || resultCode == AddActionsMelodyLightDetailLightActivity.RESULT_CODE){
            switch (requestCode){
                case 1:
                    // A missing spk extra resets the sound to index 0.
                    mDoBean.setSpk(data.getIntExtra("spk", 0));
                    break;
                case REQUEST_DO_BEAN:
                    // The light screen returns a whole action, which replaces mDoBean; the delay
                    // is unaffected because save takes it from temSelectDelay.
                    mDoBean = data.getParcelableExtra(DO_BEAN);
                    break;
            }
            ILogger.e(mDoBean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvents must run first, because inits calls numPv.setNum and needs the picker to
        // exist.
        initEvents();
        inits();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String[] temTime = getResources().getStringArray(R.array.Pre_deposit_sounds);
        // spk indexes the Pre_deposit_sounds array and must be within its length. Because
        // onActivityResult runs before onResume, these labels show the values a child screen
        // returned.
        mSoundValue.setText(temTime[mDoBean.getSpk()]);
        int currentType = mDoBean.getSwitchX();
        // A switchX of 0 shows off, 1 shows on, and any other value shows neutral.
        mLightValue.setText(currentType == 0? getString(R.string.off) : currentType == 1? getString(R.string.on) : getString(R.string.neutral));
    }

    private void initEvents() {
        numPv = new PickerViewNum(this);
        numPv.setOnNumSelectListener(new PickerViewNum.OnNumSelectListener() {
            @Override
            public void onNumSelect(int value) {
                temSelectDelay = value;
                setDelayTime(temSelectDelay);
            }
        });
        numPv.setOnCancelListener(new PickerViewNum.OnCancelListener() {
            @Override
            public void onCancelSelect(boolean isContinuous) {
                // Cancelling resets the picker to the last accepted delay, so its next opening
                // does not show an abandoned choice.
                numPv.setNum(temSelectDelay, delayTimeRange[0], delayTimeRange[1]);
            }
        });

    }

    private void inits(){
        mRuleBean = getIntent().getParcelableExtra("RULE_BEAN");
        position = getIntent().getIntExtra(AddActionsActivity.SELECT_ACTIONS_POSITION, 0);
        mDoBean = mRuleBean.getDoX().get(position);
        temSelectDelay = mDoBean.getDelay();
        numPv.setNum(temSelectDelay, delayTimeRange[0], delayTimeRange[1]);
        setDelayTime(temSelectDelay);
    }

    private void setDelayTime(int delay){
        // Example: a delay of 5 gives "5" followed by the min1 string, and 5 is also placed into
        // the delay_recover_choose_msg format for the hint.
        mTimeValue.setText(StaticUtils.stringFormat("%d%s", delay, getResources().getString(R.string.min1)));
        mTimeHint.setText(String.format(getResources().getString(R.string.delay_recover_choose_msg), delay));
    }

    private void startLight(){
        // The launching intent is retargeted at the light screen, with the current action carried
        // under DO_BEAN.
        Intent intent = getIntent();
        intent.setClass(this, AddActionsMelodyLightDetailLightActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(DO_BEAN, mDoBean);
        intent.putExtras(mBundle);
        startActivityForResult(intent, REQUEST_DO_BEAN);
        StaticUtils.enterAnimation(AddActionsMelodyLightDetailActivity.this);
    }

}
