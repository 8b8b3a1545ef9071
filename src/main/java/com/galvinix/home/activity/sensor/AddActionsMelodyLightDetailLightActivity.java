/*
 * Lets the user edit one light action of a sensor scene, held in a parcelled DoBean passed in
 * under "DO_BEAN". The screen shows the action's mode, colour, brightness and flash state.
 * Listeners write each mode, colour and brightness change straight back into that bean. Save
 * stores the flash state and returns the bean under the same key with result code 789. onCreate
 * attaches the listeners before inits loads the bean, so loading the stored values fires those
 * listeners, and they write the values back into the bean.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.bean.SensorSceneBean;
import com.galvinix.home.view.ColorBar;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.toggleButton.ToggleButton;

public class AddActionsMelodyLightDetailLightActivity extends BaseActivity {


    /**
     * Result code passed to setResult when the user saves, so the caller can tell a saved light
     * action apart.
     */
    public static final int RESULT_CODE = 789;

    @BindView(R.id.action_light_title)
    MyTitleBar titleBar;
    @BindView(R.id.radio_group_edit_rules_name)
    TextView mGroupName;
    @BindView(R.id.radio_group_edit_rules_rg)
    RadioGroup mGroupRg;
    @BindView(R.id.action_light_colorBar)
    ColorBar mColorBar;
    @BindView(R.id.action_light_bright_seek_bar)
    SeekBar mBrightBar;
    @BindView(R.id.action_light_flashing_switch)
    ToggleButton mFlashingSwitch;
    @BindView(R.id.action_light_ly)
    LinearLayout mLightLy;
    /**
     * Action being edited; it stays null until inits reads it from the intent, so listeners must
     * not fire before then.
     */
    private SensorSceneBean.DoBean mDoBean;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_actions_detail_melody_light_light);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, false, true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.melody_light_actions));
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
                // The flash switch has no listener, so its state reaches the bean only here, at
                // save time.
                mDoBean.setFlash(mFlashingSwitch.getToggleOn() ? 1 : 0);
                // Reuses the launching intent, so the result keeps its original extras and only
                // DO_BEAN is replaced.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("DO_BEAN", mDoBean);
                intent.putExtras(bundle);
                setResult(RESULT_CODE, intent);
                defaultFinish(); // 保存并退出
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners go on first, so the check and setProgress calls in inits fire them and apply
        // the loaded state, including the light panel's visibility.
        initEvents();
        inits();
    }

    /**
     * description: init events
     **/
    private void initEvents() {

        // Mode mapping: button one stores 1 and shows the light settings; two stores 2 and three
        // stores 0, and both hide them with INVISIBLE, which keeps their space in the layout.
        mGroupRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radio_group_edit_rules_one) {
                    mLightLy.setVisibility(View.VISIBLE);
                    mDoBean.setSwitchX(1);
                } else if (i == R.id.radio_group_edit_rules_two) {
                    mLightLy.setVisibility(View.INVISIBLE);
                    mDoBean.setSwitchX(2);
                } else if (i == R.id.radio_group_edit_rules_three) {
                    mLightLy.setVisibility(View.INVISIBLE);
                    mDoBean.setSwitchX(0);
                }
            }
        });

        // The listener is never removed, so every layout pass re-applies the bean's stored point
        // and RGB colour to the bar.
        mColorBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int color = Color.rgb(mDoBean.getR(),mDoBean.getG(),mDoBean.getB());
                mColorBar.setProgress(mDoBean.getPoint(),color);
            }
        });

        // Stores the picked colour as separate red, green and blue parts plus the bar position,
        // which the layout listener reads back.
        mColorBar.setOnColorChangerListener(new ColorBar.ColorChangeListener() {
            @Override
            public void colorChange(int color, int point) {
                mDoBean.setR(Color.red(color));
                mDoBean.setG(Color.green(color));
                mDoBean.setB(Color.blue(color));
                mDoBean.setPoint(point);
            }
        });
        mBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is stored as the brightness unchanged; the bar's own range bounds the
                // values.
                mDoBean.setBr(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    private void inits() {
        mGroupName.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // The launching intent must carry a DO_BEAN, because the next line dereferences it.
        mDoBean = intent.getParcelableExtra("DO_BEAN");
        int switchX = mDoBean.getSwitchX();
        // 按钮的选择
        switchX = switchX == 0 ? R.id.radio_group_edit_rules_three
                : switchX == 1 ? R.id.radio_group_edit_rules_one
                : R.id.radio_group_edit_rules_two;
        // Stored 0 selects three and 1 selects one; any other value selects two. Checking fires
        // the listener, so a stored 5 is rewritten as 2.
        mGroupRg.check(switchX);

        // 闪灯
        mFlashingSwitch.setToggle(mDoBean.getFlash() == 1);

        // 亮度
        mBrightBar.setProgress(mDoBean.getBr());

    }

}
