/*
 * Lets the user pick one of four levels (low, medium, high or peak), shown by a tick beside the
 * chosen row, and returns the choice. onCreate takes the starting level from the "tick" extra,
 * which defaults to 0, and shows that tick. Row clicks move the tick and update the field. The
 * right title button returns the level with result code 101, and the left one leaves without
 * setting a result.
 */
package com.galvinix.home.activity.plug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.view.MyTitleBar;

public class LimitActivity extends BaseActivity {
    @BindView(R.id.limit_low_tick)
    ImageView limitLowTick;
    @BindView(R.id.limit_medium_tick)
    ImageView limitMediumTick;
    @BindView(R.id.limit_high_tick)
    ImageView limitHighTick;
    @BindView(R.id.limit_peak_tick)
    ImageView limitPeakTick;
    /**
     * Chosen level, 0 for low through 3 for peak; this is what the right button returns.
     */
    int tick = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tick = getIntent().getIntExtra("tick", 0);
        // Only the chosen tick is made visible here. A value outside 0 to 3 shows no tick, and it
        // is still returned as it is if the user confirms without tapping a row.
        switch (tick) {
            case 0:
                limitLowTick.setVisibility(View.VISIBLE);
                break;
            case 1:
                limitMediumTick.setVisibility(View.VISIBLE);
                break;
            case 2:
                limitHighTick.setVisibility(View.VISIBLE);
                break;
            case 3:
                limitPeakTick.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_limit);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.limit_setting_titleBar);
        titleBar.initViewsVisible(true, true, true, false, true, false);
        titleBar.setAppTitle(getString(R.string.role_setting));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));

        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("tick", tick);
                setResult(101, intent);
                onBackPressed();
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden ticks' space, so the rows do not shift when the
     * choice moves.
     */
    private void visible(View view, View view1, View view2, View view3) {
        view.setVisibility(View.VISIBLE);
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
    }

    /**
     * Each case sets both the tick and the level, so what is shown and what is returned agree. For
     * example, the high row shows the high tick and sets tick to 2.
     */
    @OnClick({R.id.limit_low_rl, R.id.limit_medium_rl, R.id.limit_high_rl, R.id.limit_peak_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.limit_low_rl:
                visible(limitLowTick, limitMediumTick, limitHighTick, limitPeakTick);
                tick = 0;
                break;
            case R.id.limit_medium_rl:
                visible(limitMediumTick, limitLowTick, limitHighTick, limitPeakTick);
                tick = 1;
                break;
            case R.id.limit_high_rl:
                visible(limitHighTick, limitLowTick, limitMediumTick, limitPeakTick);
                tick = 2;
                break;
            case R.id.limit_peak_rl:
                visible(limitPeakTick, limitLowTick, limitMediumTick, limitHighTick);
                tick = 3;
                break;
        }
    }
}
