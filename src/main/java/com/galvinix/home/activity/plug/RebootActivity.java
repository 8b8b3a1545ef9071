/*
 * Lets the user turn a device's reboot setting on or off and choose which sockets it covers, then
 * sends the choice to the server. onCreate reads the DeviceInfo from the intent and takes its
 * stored reboot settings, or builds new ones with every socket unselected when none exist. The
 * switch shows or hides the socket list, tapping a row flips that socket's flag between 0 and 1,
 * and save sends the serial number, the on/off flag and the socket flags. On a successful reply
 * the new settings are written into the DeviceInfo and returned with result code 101, and the
 * screen closes.
 */
package com.galvinix.home.activity.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.base.CommonAdapter;
import com.galvinix.home.adapter.base.ViewHolder;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.PowerRebootInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.toggleButton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RebootActivity extends BaseActivity {

  @BindView(R.id.device_reboot_switch)
  ToggleButton mRebootSwitchTb;
  @BindView(R.id.device_reboot_lv)
  ListView deviceRebootLv;

  /**
   * Tracks the switch: it starts from the stored getEn() value being 1 and is inverted on each
   * toggle change.
   */
  boolean en=false;
  /**
   * One 0/1 flag per socket, in the same order as the device's port names; 1 means the socket is
   * selected and its row shows a tick.
   */
  List<Integer> portList;
  PowerRebootInfo powerRebootInfo;

  DeviceInfo mInfo;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTint(mContext, R.color.line);
    mInfo=(DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
    powerRebootInfo=mInfo.getPowerPlugInfo().getPowerRebootInfo();
    if (powerRebootInfo==null){
      // With no stored settings every socket starts unselected; for example, three port names give
      // [0, 0, 0].
      powerRebootInfo=new PowerRebootInfo();
      portList=new ArrayList<>();
      for (int i = 0; i <mInfo.getPname().size() ; i++) {
        portList.add(i,0);
      }
    }else {
      portList=powerRebootInfo.getPort();
    }
    en=powerRebootInfo.getEn()==1?true:false;
    if (en){
      mRebootSwitchTb.setToggleOn();
    }else {
      mRebootSwitchTb.setToggleOff();
      // INVISIBLE hides the list but keeps its space in the layout.
      deviceRebootLv.setVisibility(View.INVISIBLE);
    }
    CommonAdapter<Integer>adapter=new CommonAdapter<Integer>(this,portList,R.layout.item_reboot) {
      @Override
      public void convert(ViewHolder holder, Integer integer) {
        // Names and a strip's icon names are indexed by row position, so both lists must be at least
        // as long as portList. A single plug's one row shows the plug's own icon.
        holder.setText(R.id.item_reboot_name,mInfo.getPname().get(holder.getPosition()));
        holder.setImageResource(R.id.item_reboot_icon, StaticUtils.getIdByName(RebootActivity.this,"drawable",mInfo.getDeviceType()==1?mInfo.getPowerPlugInfo().getIconName():mInfo.getPowerPlugInfo().getpIconNameList().get(holder.getPosition())));

        // The tick is shown only for a flag of 1.
        holder .setVisible( R.id.item_reboot_tick,integer==1);
      }
    };
    deviceRebootLv.setAdapter(adapter);
    deviceRebootLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the tapped row's flag, e.g. [0, 1, 0] with row 0 tapped becomes [1, 1, 0]; setData
        // then redraws the rows from that list.
        portList.set(position,adapter.getItem(position)==1?0:1);
        adapter.setData(portList);
      }
    });
    mRebootSwitchTb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
      @Override
      public void onToggle(boolean on) {
        // Each change inverts en and shows the socket list only when en is true.
        en=!en;
        if (en){
          deviceRebootLv.setVisibility(View.VISIBLE);
        }else {
          deviceRebootLv.setVisibility(View.INVISIBLE);
        }
      }
    });
  }

  @Override
  protected void getLayout() {
    setContentView(R.layout.activity_reboot);
  }

  @Override
  protected void setTitleBar() {
    final MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.reboot_titleBar);
    titleBar.initViewsVisible(true, true, false, false, false, false);
    titleBar.setAppTitle(getString(R.string.reboot));
    titleBar.setLeftIcon(R.drawable.signup_arrow_select);
    titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
      @Override
      public void onLeftButtonClick(View v) {
        onBackPressed();
      }
    });
  }
  @OnClick(R.id.device_reboot_save)
  public void onClick(){
    // Turning reboot on with no socket selected shows a prompt and sends nothing; turning it off
    // is sent whatever the selection.
    if (en&&!portList.contains(1)){
      StaticUtils.showCustomDialog(mContext,R.string.socket_reboot);
      return;
    }

    // The boolean switch state is sent as 1 or 0 together with the socket flags.
    setReboot(this,mInfo.getSn(),en?1:0,portList);
  }

  public void setReboot(final Activity context , final String sn, final int en, final List<Integer> list){
    RequestClient.setReboot(context, sn,en,list,new RequestCallback<JSONObject>(){
      @Override
      public void onResponse(JSONObject response) {

        // Local settings change only after the server reports success; on failure the stored
        // settings stay as they were.
        if (JSONParseUtils.isSuccessRequest(context, response)) {
          powerRebootInfo.setPort(list);
          powerRebootInfo.setEn(en);
          mInfo.getPowerPlugInfo().setPowerRebootInfo(powerRebootInfo);
          // The launching intent is reused so the caller gets the updated DeviceInfo back under
          // the same key it passed in.
          Intent intent = getIntent();
          Bundle bundle = new Bundle();
          bundle.putSerializable("esi_Device_Info", mInfo);
          intent.putExtras(bundle);
          setResult(101,intent);
          onBackPressed();
        }
      }
    });

  }

}
