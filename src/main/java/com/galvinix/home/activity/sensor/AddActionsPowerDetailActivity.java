/*
 * Edits the port switch states and delay of one action inside a sensor rule. The rule comes in
 * under "RULE_BEAN", and "SELECT_ACTIONS_POSITION" (default 0) picks its action. Device type 1
 * uses a single open/close group; any other type uses six port rows, each with three choices, and
 * all rows share one checked-change handler that tells them apart by tag. onCreate must find the
 * views, then attach listeners and create the picker, then load the data, because loading checks
 * buttons that fire the handler. Save returns the whole rule with result code 1.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.bean.SensorSceneBean;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.PickerViewNum;

import java.util.List;

public class AddActionsPowerDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    @BindView(R.id.actions_detail_title)
    MyTitleBar titleBar;
    // 接收传递过来的参数
    private SensorSceneBean.DoBean mDoBean;
    private SensorSceneBean.RuleBean mRuleBean;

    /**
     * 本 Activity 自用
     */
    //  所有端口的名称、选择器和布局
    private TextView[] portNameTv = new TextView[6];
    /**
     * Parallel arrays indexed by port position 0 to 5, filled in initViews.
     */
    private RadioGroup[] portRg = new RadioGroup[6];
    private View[] includeVw = new View[6];
    private RadioGroup onePortRg; // 底部一个端口的选择
    private RelativeLayout delayTimeRl; // 延时
    private TextView delayTimeTv; // 延时
    private TextView delayTimeHiteTv; // 延时
    /**
     * Created in initEvents rather than initViews, so inits can only call setNum after initEvents
     * has run.
     */
    private PickerViewNum numPv;

    //  能选择的 延时时间段
    private final int[] delayTimeRange = {0, 60};
    /**
     * Last confirmed delay; it is copied into the action only when the user saves.
     */
    private int delayTime;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_actions_detail_power);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, false, true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.switch_actions));
        titleBar.setRightTitle(getString(R.string.save));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View it) {
                defaultFinish();
            }
        });

        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View it) {

                // 修改 beanDo 然后拿到 intent ，从哪来回哪去
                mDoBean.setAdd(true);
                // mDoBean was taken from mRuleBean's action list, and only mRuleBean goes into the
                // result.
                mDoBean.setDelay(delayTime);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("RULE_BEAN", mRuleBean);
                intent.putExtras(bundle);
                setResult(1, intent);
                defaultFinish(); // 保存并退出
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
        inits();
    }

    @Override
    public void onClick(View view) {

        // Only the delay row is registered with this handler, so it alone opens the picker.
        if (view == delayTimeRl) {
            numPv.show();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        // Any type but 1 writes the port named by the group's tag: one is 1, two is 2, three is 0.
        // Type 1 writes only port 0: open is 1, anything else is 0.
        if (mDoBean.getDeviceType() != 1) {
            // The tag is the row index set in initViews; for example, choosing two in row 3 stores
            // 2 at port 3.
            int ii = (int) radioGroup.getTag();
            mDoBean.getPort().set(ii, i == R.id.radio_group_edit_rules_one ? 1 : i == R.id.radio_group_edit_rules_two ? 2 : 0);
        } else {
            // For type 1 the port rows are hidden, so only the single group is expected to change,
            // and it writes only port 0.
            mDoBean.getPort().set(0, i == R.id.actions_detail_one_port_open_rb ? 1 : 0 );
        }

    }


    /**
     * description: init views
     */
    private void initViews() {
        for (int i = 0; i < portNameTv.length; i++) {
            // 通过连续的 view ID 获取
            includeVw[i] = findViewById(R.id.rules_list_port_one - 1 + (i + 1));
            portNameTv[i] = (TextView) includeVw[i].findViewById(R.id.radio_group_edit_rules_name);
            portRg[i] = (RadioGroup) includeVw[i].findViewById(R.id.radio_group_edit_rules_rg);
            // Stored as a boxed Integer; onCheckedChanged casts it back to int.
            portRg[i].setTag(i); // 设个端口的位置
        }
        onePortRg = (RadioGroup) findViewById(R.id.actions_detail_one_port_rg); // 底部一个端口的选择器
        delayTimeTv = (TextView) findViewById(R.id.actions_detail_delay_time); // 延时时间
        delayTimeHiteTv = (TextView) findViewById(R.id.actions_detail_delay_time_hite); // 延时选择器的提示信息
        delayTimeRl = (RelativeLayout) findViewById(R.id.actions_detail_delay_time_rl); // 延时时间 点击

    }

    private void initEvents() {
        for (int i = 0; i < portNameTv.length; i++) {
            portRg[i].setOnCheckedChangeListener(this);
        }
        onePortRg.setOnCheckedChangeListener(this);
        delayTimeRl.setOnClickListener(this);

        numPv = new PickerViewNum(this);
        numPv.setOnNumSelectListener(new PickerViewNum.OnNumSelectListener() {
            @Override
            public void onNumSelect(int num) {
                delayTime = num;
                setDelayTime(delayTime);
            }
        });
        numPv.setOnCancelListener(new PickerViewNum.OnCancelListener() {
            @Override
            public void onCancelSelect(boolean hasBack) {
                // Cancelling resets the picker to the last confirmed value, within 0 to 60.
                numPv.setNum(delayTime, delayTimeRange[0], delayTimeRange[1]); // 返回后回复到上次选择的状态
            }
        });

    }


    /**
     * description: init data
     */
    private void inits() {

        Intent intent = getIntent();
        mRuleBean = intent.getParcelableExtra("RULE_BEAN");
        int selectActions = intent.getIntExtra("SELECT_ACTIONS_POSITION", 0);
        // The index must be within the rule's action list, or get throws.
        mDoBean = mRuleBean.getDoX().get(selectActions);

        List<Integer> port = mDoBean.getPort();

        if (mDoBean.getDeviceType() != 1) {

            // 不是单个端口的设备
            onePortRg.setVisibility(View.GONE);

            for (int i = 0; i < portNameTv.length; i++) {
                // The name and port lists need at least six entries; a port value other than 0, 1
                // or 2 leaves that row unchecked.
                portNameTv[i].setText(mDoBean.getPname().get(i)); // 得到端口名
                switch (port.get(i)) { // 根据 当前这个端口的状态 选择那个radiobutton被点击
                    case 0:
                        portRg[i].check(R.id.radio_group_edit_rules_three);
                        break;
                    case 1:
                        portRg[i].check(R.id.radio_group_edit_rules_one);
                        break;
                    case 2:
                        portRg[i].check(R.id.radio_group_edit_rules_two);
                        break;
                }
            }

        } else {
            // 一个端口的设备
            for (int i = 0; i < portNameTv.length; i++) {
                // Type 1 hides all six rows and keeps only the single group.
                includeVw[i].setVisibility(View.GONE);
                portNameTv[i].setVisibility(View.GONE);
            }
            if (port.get(0) == 0) {
                onePortRg.check(R.id.actions_detail_one_port_close_rb);
            } else if (port.get(0) == 1){
                onePortRg.check(R.id.actions_detail_one_port_open_rb);
            }else if (port.get(0) == 2) {
                // Checking open fires the handler, which sets port 0 to 1; the loop below then
                // sets all six entries to 1, so the list needs six entries.
                onePortRg.check(R.id.actions_detail_one_port_open_rb);
                // 如果这是之前设置是快关，直接认为是开启
                for (int i = 0; i < portNameTv.length; i++) port.set(i, 1);
            }

        }

        // 显示延时
        delayTime = mDoBean.getDelay();
        // Seeds the picker with the stored delay so it opens on the current value.
        numPv.setNum(delayTime, delayTimeRange[0], delayTimeRange[1]);
        setDelayTime(delayTime);

    }

    private void setDelayTime(int delayTime) {
        // Shows the number followed by the min1 string; a delay of 15 shows "15" then that text.
        delayTimeTv.setText(StaticUtils.stringFormat("%d%s", delayTime, getResources().getString(R.string.min1)));
        // The hint string takes the delay as its format argument.
        delayTimeHiteTv.setText(String.format(getResources().getString(R.string.delay_recover_choose_msg), delayTime));
    }


}
