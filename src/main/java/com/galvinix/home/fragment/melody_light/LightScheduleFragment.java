/*
 * Shows a device's light schedules in a pull-to-refresh list and lets the user toggle, edit, add
 * or delete them. A swipe, a resume or becoming visible again each post a delayed message. The
 * handler for that message queries the device for the list and hands it to the adapter, and the
 * reply also sets the empty-list prompt and the spinner. Toggling and deleting call
 * editMelodyRule, while adding or editing opens EditMelodyLightRuleActivity. mDeviceInfo must be
 * set through updateFragmentData before any of these run. mIsAdd carries the add flag from opening
 * the editor to the next query, so that query scrolls to the last item.
 */
package com.galvinix.home.fragment.melody_light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galvinix.home.R;
import com.galvinix.home.activity.melody_light.EditMelodyLightRuleActivity;
import com.galvinix.home.adapter.ScheduleListAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.ScheduleInfo;
import com.galvinix.home.fragment.BasePowerFragment;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.ActionSheetDialog;
import com.galvinix.home.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LightScheduleFragment extends BasePowerFragment implements SwipeRefreshLayout.OnRefreshListener, ScheduleListAdapter.CallBack {

  @BindView(R.id.light_schedule_recyclerView) RecyclerView recyclerView;
  @BindView(R.id.light_schedule_SwipeRefresh) SwipeRefreshLayout lightScheduleSwipeRefresh;
  @BindView(R.id.light_prompt_add_schedule_tv) TextView lightPromptAddScheduleTv;

  private DeviceInfo mDeviceInfo;
  private Unbinder mUnbinder;
  /**
   * This is the what code of the delayed refresh message, and only the handler below checks it.
   */
  private final int REFRESH_MARK_WHAT = 1000;
  /**
   * The delay is in milliseconds, so each onRefresh starts a query 1000 ms after it is called.
   */
  private final int REFRESH_DELAY_TIME = 1000;
  ScheduleListAdapter adapter;
  /**
   * Each successful query replaces this list rather than changing it, and passes the new one to
   * the adapter through setData. Toggles and deletes then change the current list in place.
   */
  protected List<ScheduleInfo> mScheduleList = new ArrayList<>();
  /**
   * startActivity sets this flag, and the query's onFinish clears it whether or not the request
   * succeeded.
   */
  private boolean mIsAdd = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_light_schedule, container, false);
    // The Unbinder is kept so onDestroyView can release the bound views.
    mUnbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // init uses the bound views, so it runs here, after onCreateView has bound them.
    init();
  }

  private void init() {
    lightScheduleSwipeRefresh.setColorSchemeResources(R.color.mainColor_normal, R.color.mainColor_pressed, android.R.color.holo_orange_light,
        android.R.color.holo_green_light);
    lightScheduleSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
    lightScheduleSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
    lightScheduleSwipeRefresh.setOnRefreshListener(this);
    adapter = new ScheduleListAdapter(getActivity(), mScheduleList, 1, true);
    // Adapter events come back to onClickEditSchedule, onItemClick and onItemLongClick below.
    adapter.setCallBackListener(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_bg, 1));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    // setRefreshing is posted so the spinner shows once the layout can draw it. The query itself
    // waits for the delayed message that onRefresh sends.
    lightScheduleSwipeRefresh.post(new Runnable() {
      @Override
      public void run() {
        lightScheduleSwipeRefresh.setRefreshing(true);
      }
    });
    onRefresh();
  }

  @Override public void onRefresh() {
    // The message is not deduplicated, so several triggers within the 1000 ms queue several
    // messages, and each one runs its own query.
    mHandler.sendEmptyMessageDelayed(REFRESH_MARK_WHAT, REFRESH_DELAY_TIME);
  }

  Handler mHandler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message message) {
      if (message.what == REFRESH_MARK_WHAT) {
        // A message delivered while there is no activity, or while it is finishing, starts no
        // query.
        if (getActivity() != null && !getActivity().isFinishing()) {
          lightScheduleSwipeRefresh.setRefreshing(true);
          queryLightSchedule(getActivity());
        }
      }
      // Returning false lets the Handler's own handleMessage also see the message.
      return false;
    }
  });

  private void queryLightSchedule(final Activity context) {
    // The device's round flag, local IP and serial number are all read from mDeviceInfo, so it
    // must not be null when the message fires.
    RequestClient.queryLightSchedule(context, mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(),
        new RequestCallback<JSONObject>(false, true) {
          @Override public void onResponse(JSONObject response) throws JSONException {
            if (JSONParseUtils.isSuccessRequest(context, false, response)) {
              // The parsed list replaces mScheduleList, and its size then decides the prompt in
              // onFinish.
              mScheduleList = JSONParseUtils.parseScheduleListInfo(response);
              adapter.setData(mScheduleList);
              // After an add, the list scrolls to the last row; with 5 rules it scrolls to
              // position 4. The null check covers a reply that arrives after unbind has nulled the
              // views.
              if (mIsAdd && mScheduleList.size() > 0 && recyclerView != null) {
                recyclerView.smoothScrollToPosition(mScheduleList.size() - 1);
              }
            }
          }

          @Override public void onFinish() {
            super.onFinish();
            mIsAdd = false;
            // Also runs after a failure, so the empty prompt and the spinner always settle. The
            // activity and view checks keep a late reply from touching a detached fragment.
            if (getActivity() != null && lightPromptAddScheduleTv != null) {
              lightPromptAddScheduleTv.setVisibility(mScheduleList.size() > 0 ? View.GONE : View.VISIBLE);
              lightScheduleSwipeRefresh.setRefreshing(false);
            }
          }
        });
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Becoming visible again refreshes the same way as onResume, and hiding does nothing.
    if (!hidden) {
      lightScheduleSwipeRefresh.post(new Runnable() {
        @Override
        public void run() {
          lightScheduleSwipeRefresh.setRefreshing(true);
        }
      });
      onRefresh();
    }
  }

  @Override
  public void updateFragmentData(DeviceInfo mDeviceInfo) {
    // This only stores the device; the list is fetched on the next refresh.
    this.mDeviceInfo = mDeviceInfo;
  }

  @Override
  public DeviceInfo getPowerPlugInfo() {
    return mDeviceInfo;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    mUnbinder.unbind();
    // Dropping queued messages keeps a pending refresh from reaching the handler after unbind has
    // nulled the views.
    mHandler.removeCallbacksAndMessages(null);
  }

  @Override public void onClickEditSchedule(ScheduleInfo schedule, boolean isAddOneDayTime, boolean isAddTwoDayTime, int position) {
    // The list entry at position is passed, not the schedule argument, so the request and the
    // later update act on the object the list holds.
    setPowerPlugSchedule(getActivity(), mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), mScheduleList.get(position), isAddOneDayTime,
        isAddTwoDayTime, position);
  }

  @Override public void onItemClick(int position) {
    startActivity(false, position);
  }

  @Override public void onItemLongClick(int position) {
    eventOnLongClick(position);
  }

  /** Schedule on or off */
  private void setPowerPlugSchedule(final Activity context, boolean isRound, String localIp, String sn, final ScheduleInfo schedule, final boolean isAddOneDayTime,
      final boolean isAddTwoDayTime, final int position) {
    // This flips the enable flag: en 1 gives 0, and any other value, such as 0, gives 1.
    final int newEn = schedule.getEn() == 1 ? 0 : 1;
    int id = schedule.getId();
    int r = schedule.getR();
    int g = schedule.getG();
    int b = schedule.getB();
    int br = schedule.getBr();
    int point = schedule.getPoint();
    int switchX = schedule.getSwitchX();
    int delay = schedule.getDelay();
    int spk = schedule.getSpk();
    int day = schedule.getDay();
    int time = schedule.getTime();
    List<Integer> week = schedule.getWeek();
    
    // Every field of the schedule is sent unchanged except en, which carries newEn.
    RequestClient.editMelodyRule(context,isRound,  localIp, sn, 1, id,newEn, r, g, b, br, point, switchX, delay, spk, day, time,
        week, new RequestCallback<JSONObject>() {
            @Override public void onResponse(JSONObject response) {
              if (JSONParseUtils.isSuccessRequest(context, response)) {
                // On success the same object gets the new flag and its row is redrawn.
                schedule.setEn(newEn);
                mScheduleList.set(position, schedule);
                adapter.notifyItemChanged(position);
              } else {
                // On failure, en is set to the opposite of newEn, which for an en of 0 or 1 is its
                // value before the toggle, and the row is redrawn.
                ScheduleInfo scheduleInfo = mScheduleList.get(position);
                scheduleInfo.setEn(newEn == 1 ? 0 : 1);
                adapter.notifyItemChanged(position);
                if (isAddOneDayTime) {
                  // When the caller set isAddOneDayTime, one day is taken off day: 1 × 24 × 3600 =
                  // 86400 seconds.
                  scheduleInfo.setDay(scheduleInfo.getDay() - 1 * 24 * 3600);
                }
                if (isAddTwoDayTime) {
                  // getRawOffset is in milliseconds, so dividing by 1000 gives seconds. At UTC+8,
                  // for example, 28800000 / 1000 = 28800 seconds are taken off day.
                  scheduleInfo.setDay(scheduleInfo.getDay() - TimeZone.getDefault().getRawOffset()/1000);
                }
              }
            }
          });
  }

  /** Start an activity to edit or add a schedule */
  public void startActivity(boolean isAdd, int... position) {
    // At 12 or more rules the dialog is shown and nothing opens when adding; editing still opens.
    if (isAdd && mScheduleList.size()>=12){
      StaticUtils.showCustomDialog(getActivity(), R.string.add_twelve_rule);
      return;
    }

    Intent intent = new Intent();
    Bundle b = new Bundle();
    // The flag is recorded before launching, so the next query after returning knows to scroll to
    // the end.
    mIsAdd = isAdd;
    b.putBoolean("isAdd", isAdd);
    if (!isAdd) { // 修改time
      // Editing requires position[0], so calling with isAdd false and no position throws
      // ArrayIndexOutOfBoundsException.
      b.putSerializable("LightSchedule", mScheduleList.get(position[0]));
    }
    // The editor gets the device info both when adding and when editing.
    b.putSerializable("esi_Device_Info", mDeviceInfo);
    intent.putExtras(b);
    intent.setClass(getActivity(), EditMelodyLightRuleActivity.class);
    startActivity(intent);
    StaticUtils.enterAnimation(getActivity());
  }

  /**
   * A long press opens a sheet with two items: settings, which opens the editor just as a tap
   * does, and delete.
   */
  private void eventOnLongClick(final int position) {
    new ActionSheetDialog(getActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true)
        .addSheetItem(getResources().getString(R.string.settings), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
          @Override
          public void onClick(int which) {
            startActivity(false, position);
          }
        }).addSheetItem(getResources().getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
      @Override
      public void onClick(int which) {
        // The schedule is looked up when delete is tapped, using the position captured when the
        // sheet was built.
        ScheduleInfo schedule = mScheduleList.get(position);
        // An en of 1 stays 1 and any other value is sent as 0. This request passes 2 where a
        // toggle passes 1.
        int newEn = schedule.getEn() == 1 ? 1 : 0;
        RequestClient.editMelodyRule(getActivity(),mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), 2, schedule.getId(),newEn, schedule.getR(),
            schedule.getG(), schedule.getB(), schedule.getBr(), schedule.getPoint(), schedule.getSwitchX(), schedule.getDelay(), schedule.getSpk(),
            schedule.getDay(), schedule.getTime(), schedule.getWeek(), new RequestCallback<JSONObject>() {
              @Override public void onResponse(JSONObject response) throws JSONException {
                // The raw code is read directly: 200 removes the entry, 500 shows the offline
                // dialog, and any other code shows the failure dialog.
                int code = response.optInt("code");
                if (code == 200) {
                  // Removal is by object, and the notifyDataSetChanged after it redraws every row.
                  mScheduleList.remove(schedule);
                  adapter.notifyItemRemoved(position);
                  adapter.notifyDataSetChanged();
                } else if (500 == code) {
                  StaticUtils.showCustomDialog(getActivity(), R.string.device_off_line);
                } else {
                  StaticUtils.showCustomDialog(getActivity(), R.string.setting_failure);
                }
              }

              @Override public void onFinish() {
                super.onFinish();
                // The prompt is shown only when the list has become empty. Unlike the query's
                // onFinish, this never hides the prompt or stops the spinner.
                if (mScheduleList != null && mScheduleList.size() <= 0 && lightPromptAddScheduleTv != null) {
                  lightPromptAddScheduleTv.setVisibility(View.VISIBLE);
                }
              }
            });
      }
    }).show();
  }
}
