/*
 * Edits a device's night light settings: the delay in minutes, one of seven colors, and which
 * motion sensors trigger it, then saves them through RequestClient. On create it builds the color
 * swatches and a number picker, reads the NightLightBean, sensor list and SN from the intent,
 * keeps only sensors of type 20 in motions, and marks those whose ids the bean lists as chosen.
 * Sensors are picked in NightLightModeChooseSensorActivity, which receives motions and sends an
 * updated list back to onActivityResult. Pressing OK copies the pending delay, color and chosen
 * ids into the bean and sends the request; on success the bean is returned with RESULT_OK.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.NightLightBean;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.PickerViewNum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NightLightModeActivity
    extends BaseActivity
    implements View.OnClickListener
{
    /**
     * Request code that onActivityResult matches to recognise the sensor chooser's result.
     */
    public static final int REQUEST_MOTIONS_SENSOR = 1;
    @BindView(R.id.mode_title)
    MyTitleBar titleBar;
    private TextView delayTimeTv, delayTimeHiteTv, humanSensorValueTv;
    private ImageView[] colorIv = new ImageView[7];
    /**
     * color[i] is true only for the swatch currently selected; setColorIv leaves at most one true.
     */
    private boolean[] color = new boolean[7];
    /**
     * Pending choices that reach the bean only on save; temSelectColor stays 0 if the bean's color
     * matches none of the seven swatches.
     */
    private int temSelectColor, temSelectDelay;
    private RelativeLayout delayTimeRl, humanSensorRl;
    private PickerViewNum numPv;
    /**
     * Lower and upper bound handed to the number picker, from 0 to 60 minutes.
     */
    private int[] delayTimeRange = new int[]{0, 60};
    /**
     * Per swatch: the color value compared with the bean's color, then the selected and unselected
     * image resources.
     */
    private int selectColor[] = new int[7];
    private int selectYes[] = new int[7];
    private int selectNo[] = new int[7];
    private String sn;
    private List<SensorDetailsInfo> motions = new ArrayList<>();
    private NightLightBean nightLightBean;
    /**
     * Extra key used both for sending motions to the chooser and for reading the list it returns.
     */
    public static final String MOTIONS_SENSOR_LIST = "MOTIONS_SENSOR_LIST";

    @Override
    protected void getLayout()
    {
        setContentView(R.layout.activity_sensor_night_light_mode);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.color_1:
                setColorIv(0);
                break;
            case R.id.color_2:
                setColorIv(1);
                break;
            case R.id.color_3:
                setColorIv(2);
                break;
            case R.id.color_4:
                setColorIv(3);
                break;
            case R.id.color_5:
                setColorIv(4);
                break;
            case R.id.color_6:
                setColorIv(5);
                break;
            case R.id.color_7:
                setColorIv(6);
                break;
            case R.id.mode_delay_time_choose_rl:
                numPv.show();
                break;
            case R.id.mode_choose_human_sensor_rl:
                // With no motion sensors there is nothing to choose, so a dialog is shown instead
                // of opening the chooser.
                if (motions.size() == 0)
                    StaticUtils.showCustomDialog(NightLightModeActivity.this, R.string.no_human_sensor);
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(NightLightModeActivity.this, NightLightModeChooseSensorActivity.class);
                    intent.putExtra(MOTIONS_SENSOR_LIST, (Serializable) motions);
                    startActivityForResult(intent, REQUEST_MOTIONS_SENSOR);
                    StaticUtils.enterAnimation(this);
                }
                break;
        }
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
                eventSave();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initViews();

        initEvents();

        inits();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MOTIONS_SENSOR)
        {
            if (resultCode == RESULT_OK)
            {
                // Replaces motions with the returned list, choose flags included; a chooser closed
                // without RESULT_OK leaves the current list untouched.
                motions = (List<SensorDetailsInfo>) data.getSerializableExtra(MOTIONS_SENSOR_LIST);
                setMotionSensorValueTv();
            }
        }
    }

    private void initViews()
    {
        View colorView = findViewById(R.id.mode_night_light_night_light_include);
        for (int i = 0; i < colorIv.length; i++)
        {
            // Swatch views are reached by offset from color_1, so swatch i uses the id color_1 +
            // i.
            colorIv[i] = (ImageView) colorView.findViewById(R.id.color_1 + i);
        }
        delayTimeTv = findViewById(R.id.mode_delay_time_choose_value);
        delayTimeHiteTv = findViewById(R.id.mode_delay_time_choose_hint);
        delayTimeRl = findViewById(R.id.mode_delay_time_choose_rl);
        humanSensorRl = findViewById(R.id.mode_choose_human_sensor_rl);
        humanSensorValueTv = findViewById(R.id.mode_choose_human_sensor_value);
    }

    private void initEvents()
    {
        for (ImageView color : colorIv)
        {
            color.setOnClickListener(this);
        }
        delayTimeRl.setOnClickListener(this);
        humanSensorRl.setOnClickListener(this);

        numPv = new PickerViewNum(NightLightModeActivity.this);
        numPv.setOnNumSelectListener(new PickerViewNum.OnNumSelectListener()
        {
            @Override
            public void onNumSelect(int num)
            {
                // Stores the pick as the pending delay and shows it at once.
                temSelectDelay = num;
                setDelayTime(temSelectDelay);
            }
        });
        numPv.setOnCancelListener(new PickerViewNum.OnCancelListener()
        {
            @Override
            public void onCancelSelect(boolean isCancel)
            {
                // Cancel puts the picker back at the last accepted delay.
                numPv.setNum(temSelectDelay, delayTimeRange[0], delayTimeRange[1]);
            }
        });
    }

    private void inits()
    {
        nightLightBean = getIntent().getParcelableExtra("NIGHT_LIGHT_BEAN");
        // Without a bean a new one is used, so the delay, color and seid list come from its
        // defaults.
        if (nightLightBean == null)
        {
            nightLightBean = new NightLightBean();
        }
        // The caller must supply this sensor list; it is iterated without a null check.
        List<SensorDetailsInfo> sensors = (List<SensorDetailsInfo>) getIntent().getExtras().getSerializable("sensor_info");
        sn = getIntent().getStringExtra("SN");
        for (SensorDetailsInfo info : sensors)
        {
            if (info.getSensorType() == 20) //人体传感器
            {
                motions.add(info);
            }
        }

        temSelectDelay = nightLightBean.getDelay();
        numPv.setNum(temSelectDelay, delayTimeRange[0], delayTimeRange[1]);
        setDelayTime(temSelectDelay);
        initMotionSensorValueTv();

        // 颜色
        for (int i = 0; i < selectColor.length; i++)
        {
            // Swatch i takes its color and both images at offset i from the first resource; every
            // swatch starts unselected, and the one whose color equals the bean's is marked and
            // becomes the pending color.
            selectColor[i] = getResources().getColor(R.color.st_color1 + i);
            selectYes[i] = R.drawable.sign_color_1_yes + i;
            selectNo[i] = R.drawable.sign_color_1_no + i;
            colorIv[i].setImageResource(selectNo[i]);
            if (nightLightBean.getColor() == selectColor[i])
            {
                temSelectColor = selectColor[i];
                color[i] = true;
                colorIv[i].setImageResource(color[i] ? selectYes[i] : selectNo[i]);
            }
        }
    }

    private void setDelayTime(int time)
    {
        // e.g. a delay of 15 shows as "15" followed by the min1 string, and the hint text gets the
        // same number.
        delayTimeTv.setText(StaticUtils.stringFormat("%d%s", time, getResources().getString(R.string.min1)));
        delayTimeHiteTv.setText(String.format(getResources().getString(R.string.delay_recover_choose_hite), time));
    }

    /**
     * Selects swatch id and clears the other six, so afterwards exactly one is marked and its
     * color is pending.
     */
    private void setColorIv(int id)
    {
        for (int k = 0; k < colorIv.length; k++)
        {
            if (k == id)
            {
                color[id] = true;
                colorIv[id].setImageResource(color[id] ? selectYes[id] : selectNo[id]);
                temSelectColor = selectColor[id];
            }
            else
            {
                color[k] = false;
                colorIv[k].setImageResource(selectNo[k]);
            }
        }

    }

    private void initMotionSensorValueTv()
    {
        // Marks each sensor whose id appears in the bean's seid list as chosen; ids with no
        // matching sensor are ignored, and the inner break stops at the first match.
        List<String> seids = nightLightBean.getSeid();
        for (String seid : seids)
        {
            for (SensorDetailsInfo info : motions)
            {
                if (info.getId().equals(seid))
                {
                    info.setChoose(true);
                    break;
                }
            }
        }
        setMotionSensorValueTv();
    }

    private void setMotionSensorValueTv()
    {
        StringBuilder motionSensorValue = new StringBuilder();

        for (SensorDetailsInfo info : motions)
        {
            if (info.isChoose())
            {
                motionSensorValue.append(info.getName());
                motionSensorValue.append(",");
            }
        }
        // Names are joined with a trailing comma that is then removed, e.g. "Hall,Door," becomes
        // "Hall,Door"; with no chosen sensor the builder is empty and a not-set text is shown.
        if (motionSensorValue.length() > 1)
        {
            StringBuilder sb = motionSensorValue.delete(motionSensorValue.length() - 1, motionSensorValue.length());
            humanSensorValueTv.setText(sb.toString());
        }
        else
        {
            humanSensorValueTv.setText(R.string.not_set_operation);
        }
    }

    private void eventSave()
    {
        // Collects the ids of chosen sensors in the order of motions.
        List<String> seids = new ArrayList<>();
        for (SensorDetailsInfo info : motions)
        {
            if (info.isChoose())
            {
                seids.add(info.getId());
            }
        }
        nightLightBean.setDelay(temSelectDelay);
        nightLightBean.setColor(temSelectColor);
        // Saving always enables the mode: en is 1 both in the bean and in the request.
        nightLightBean.setEn(1);
        nightLightBean.setSeid(seids);

        setNightLightMode(sn, nightLightBean.getSeid(), 1, nightLightBean.getDelay(), nightLightBean.getColor());
    }

    private void setNightLightMode(String sn, List<String> seid, int en, int delay, int color)
    {
        RequestClient.setNightLightMode(mContext, sn, seid, en, delay, color, new RequestCallback<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject json) throws JSONException
            {
                // The result is set and the screen closed only when the response is judged
                // successful; otherwise the screen stays open.
                if (JSONParseUtils.isSuccessRequest(mContext, json))
                {
                    // Reuses the launching intent as the result and adds the updated bean under
                    // the same key it arrived with.
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("NIGHT_LIGHT_BEAN", nightLightBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    defaultFinish();
                }
            }
        });
    }
}
