/*
 * Hosts four power plug tabs (power, energy, timer and schedule) as fragments in one container,
 * switched by four radio buttons. onCreate reads a DeviceInfo from the intent extras; when its
 * line value is not 1, it disables the power, timer and schedule buttons and opens only the energy
 * tab. Each tab switch first pulls the latest DeviceInfo from the fragment shown so far, then
 * hides every created fragment, creates or shows the chosen one and hands it that DeviceInfo, so
 * one record is passed from tab to tab. When the line value is 1, the shown tab index is saved and
 * restored across recreation.
 */
package com.galvinix.home.activity.plug;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.fragment.power_plug.EnergyFragment;
import com.galvinix.home.fragment.power_plug.PowerFragment;
import com.galvinix.home.fragment.power_plug.ScheduleFragment;
import com.galvinix.home.fragment.power_plug.TimerFragment;
import com.galvinix.home.tool.StaticUtils;

public class PowerPlugMainActivity extends BaseActivity {

  @BindView(R.id.plug_power_fragment_rb)
  RadioButton plugPowerFragmentRb;
  @BindView(R.id.plug_energy_fragment_rb)
  RadioButton plugEnergyFragmentRb;
  @BindView(R.id.plug_timer_fragment_rb)
  RadioButton plugTimerFragmentRb;
  @BindView(R.id.plug_schedule_fragment_rb)
  RadioButton plugScheduleFragmentRb;
  /**
   * Device record shared with the fragments; getDeviceInfo replaces it with the current fragment's
   * copy before every tab switch.
   */
  DeviceInfo mInfo;
  /**
   * Index of the shown tab: 0 power, 1 energy, 2 timer, 3 schedule, the same numbering as the
   * cases in setChoiceItem and getDeviceInfo.
   */
  int mIndex = 0;
  private FragmentManager manager;
  private PowerFragment mPowerFragment;
  private EnergyFragment mEnergyFragment;
  private TimerFragment mTimerFragment;
  private ScheduleFragment mScheduleFragment;
  /**
   * True only when the device record's line value is 1; setChecked will not check tabs 0, 2 or 3
   * while it is false.
   */
  private boolean isLine;


  @Override
  protected void getLayout() {
    setContentView(R.layout.activity_power_plug_fragment);
  }

  @Override
  protected void setTitleBar() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTint(mContext, R.color.line);
    //提取DeviceInfo信息 根据线上状态 屏蔽不需要用的RadioButton
    mInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
    isLine = mInfo.getLine() == 1;
    manager = getSupportFragmentManager();
    if (!isLine) {//判断线上状态 判断是否需要屏蔽Button
      plugPowerFragmentRb.setEnabled(false);
      plugTimerFragmentRb.setEnabled(false);
      plugScheduleFragmentRb.setEnabled(false);
      // This path ignores any saved position and always opens tab 1, the only button left enabled.
      setChecked(1);
      setChoiceItem(1);
    } else {
      if (savedInstanceState != null) {
        // Restores the index written by onSaveInstanceState; with no saved state it stays 0, the
        // power tab.
        mIndex = savedInstanceState.getInt("position");
      }
      setChecked(mIndex);
      setChoiceItem(mIndex);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Read back under the same key in onCreate.
    outState.putInt("position", mIndex);
  }


  @OnClick({R.id.plug_power_fragment_rb, R.id.plug_energy_fragment_rb, R.id.plug_schedule_fragment_rb, R.id.plug_timer_fragment_rb})
  public void onClick(View v) {
    // Runs before the switch so the next fragment gets the record the current one last held; the
    // fragment at mIndex always exists here because onCreate already showed it.
    getDeviceInfo(mIndex);
    switch (v.getId()) {
      case R.id.plug_power_fragment_rb:
        //功率页面
        setChecked(0);
        setChoiceItem(0);
        break;
      case R.id.plug_energy_fragment_rb:
        setChecked(1);
        setChoiceItem(1);
        //能量
        break;
      case R.id.plug_schedule_fragment_rb:
        // Schedule is index 3 and timer is index 2, the reverse of their order in the annotation's
        // id list.
        setChecked(3);
        setChoiceItem(3);
        //调度
        break;
      case R.id.plug_timer_fragment_rb:
        setChecked(2);
        setChoiceItem(2);
        //定时
        break;
      default:
        break;
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }


  /**
   * An index outside 0 to 3 leaves mInfo unchanged.
   */
  public void getDeviceInfo(int index) {
    if (index == 0) {
      mInfo = mPowerFragment.getPowerPlugInfo();
    } else if (index == 1) {
      mInfo = mEnergyFragment.getPowerPlugInfo();
    } else if (index == 2) {
      mInfo = mTimerFragment.getPowerPlugInfo();
    } else if (index == 3) {
      mInfo = mScheduleFragment.getPowerPlugInfo();
    }
  }

  /**
   * Clears all four buttons, then checks at most one. With isLine false, index 0 leaves every
   * button unchecked, while index 1 checks the energy button either way.
   */
  public void setChecked(int index) {
    plugPowerFragmentRb.setChecked(false);
    plugEnergyFragmentRb.setChecked(false);
    plugTimerFragmentRb.setChecked(false);
    plugScheduleFragmentRb.setChecked(false);
    if (index == 0 && isLine) {
      plugPowerFragmentRb.setChecked(true);
    } else if (index == 1) {
      plugEnergyFragmentRb.setChecked(true);
    } else if (index == 2 && isLine) {
      plugTimerFragmentRb.setChecked(true);
    } else if (index == 3 && isLine) {
      plugScheduleFragmentRb.setChecked(true);
    }
  }

  /**
   * 隐藏所有已创建的Fragment
   */
  private void hideFragment(FragmentTransaction fragmentTransaction) {
    if (mPowerFragment != null) {
      fragmentTransaction.hide(mPowerFragment);
    }
    if (mEnergyFragment != null) {
      fragmentTransaction.hide(mEnergyFragment);
    }
    if (mTimerFragment != null) {
      fragmentTransaction.hide(mTimerFragment);
    }
    if (mScheduleFragment != null) {
      fragmentTransaction.hide(mScheduleFragment);
    }
  }


  /**
   * 显示指定序号的Fragment，未创建时先创建，并传入当前设备信息
   */
  private void setChoiceItem(int index) {
    // One transaction per switch: every created fragment is hidden, then the chosen one is added
    // or shown, and the commit at the end applies both steps together.
    FragmentTransaction fragmentTransaction = manager.beginTransaction();
    hideFragment(fragmentTransaction);
    switch (index) {
      case 0:
        if (mPowerFragment == null) {
          mPowerFragment = new PowerFragment();
          // Only the power fragment receives the intent extras as arguments; the other three get
          // the device record only through updateFragmentData.
          mPowerFragment.setArguments(getIntent().getExtras());
          fragmentTransaction.add(R.id.activity_power_plug_fragment_content, mPowerFragment);
        } else {
          fragmentTransaction.show(mPowerFragment);
        }
        // Called after add but before commit, so the fragment receives mInfo in the same switch
        // that first creates it.
        mPowerFragment.updateFragmentData(mInfo);
        break;
      case 1:
        if (mEnergyFragment == null) {
          mEnergyFragment = new EnergyFragment();
          fragmentTransaction.add(R.id.activity_power_plug_fragment_content, mEnergyFragment);
        } else {
          fragmentTransaction.show(mEnergyFragment);
        }
        mEnergyFragment.updateFragmentData(mInfo);
        break;
      case 2:
        if (mTimerFragment == null) {
          mTimerFragment = new TimerFragment();
          fragmentTransaction.add(R.id.activity_power_plug_fragment_content, mTimerFragment);
        } else {
          fragmentTransaction.show(mTimerFragment);
        }
        mTimerFragment.updateFragmentData(mInfo);
        break;
      case 3:
        if (mScheduleFragment == null) {
          mScheduleFragment = new ScheduleFragment();
          fragmentTransaction.add(R.id.activity_power_plug_fragment_content, mScheduleFragment);
        } else {
          fragmentTransaction.show(mScheduleFragment);
        }
        mScheduleFragment.updateFragmentData(mInfo);
        break;
      default:
        break;
    }
    // Updated even for an index outside 0 to 3, in which case the transaction only hides
    // fragments.
    mIndex = index;
    fragmentTransaction.commit();
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    System.out.println("onKeyDown");
    // The back key finishes the activity, plays the exit animation and consumes the event; any
    // other key goes to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      StaticUtils.exitAnimation(mContext);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
