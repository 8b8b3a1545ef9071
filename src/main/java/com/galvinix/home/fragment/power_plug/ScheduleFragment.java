/*
 * Shows a power plug's timer rules in a pull-to-refresh list, reloads them from the server, and
 * lets the user toggle, delete, edit or add a rule. The host must pass a DeviceInfo through
 * updateFragmentData before the view is built, because init reads the device type and the plug's
 * rule list from it. A swipe, onResume or the fragment becoming visible posts a delayed message
 * that calls queryPlugRule. That call replaces mScheduleList, stores it back on mPowerPlugInfo and
 * hands it to the adapter. Toggle and delete send setPowerPlugSchedule requests and update the
 * shared list in place, while add and edit open EditPowerPlugRuleActivity and the next resume
 * reloads the list.
 */
package com.galvinix.home.fragment.power_plug;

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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galvinix.home.R;
import com.galvinix.home.activity.plug.EditPowerPlugRuleActivity;
import com.galvinix.home.adapter.ScheduleListAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.PowerPlugInfo;
import com.galvinix.home.bean.ScheduleInfo;
import com.galvinix.home.fragment.BasePowerFragment;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.ActionSheetDialog;
import com.galvinix.home.view.DividerItemDecoration;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The fragment is its own swipe listener and the adapter's callback, so row taps, long presses and
 * toggle switches all arrive at the methods below.
 */
public class ScheduleFragment extends BasePowerFragment
        implements SwipeRefreshLayout.OnRefreshListener, ScheduleListAdapter.CallBack {

    @BindView(R.id.prompt_add_schedule_tv)
    TextView promptAddScheduleTv;
    @BindView(R.id.plug_schedule_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.plug_schedule_SwipeRefresh)
    SwipeRefreshLayout plugScheduleSwipeRefresh;

    private Unbinder mUnbinder;
    private List<ScheduleInfo> mScheduleList;

    /**
     * Message code for the delayed refresh. onDestroyView removes every pending message, so none
     * is delivered after the views are unbound.
     */
    private final int REFRESH_MARK_WHAT = 1000;
    private int mDeviceType;
    ScheduleListAdapter adapter;

    PowerPlugInfo mPowerPlugInfo;
    DeviceInfo mInfo ;
    /**
     * The Handler is created without an explicit Looper, so messages run on the thread that builds
     * the fragment, normally the main thread. Returning false lets the Handler fall through to its
     * own handleMessage.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == REFRESH_MARK_WHAT) {
                plugScheduleSwipeRefresh.setRefreshing(true);
                // mInfo is read when the message is delivered, so a device passed to
                // updateFragmentData during the delay is the one queried.
                queryPlugRule(getActivity(), mInfo.getSn(), 0);
            }
            return false;
        }
    });

    public ScheduleFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plug_schedule, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Only stores the new device and does not rebuild the adapter. The rows change at the next
     * successful queryPlugRule reply.
     */
    @Override
    public void updateFragmentData(DeviceInfo info) {
        mInfo =info ;
        mPowerPlugInfo = info.getPowerPlugInfo();
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mInfo;
    }

    private void init() {
        plugScheduleSwipeRefresh.setColorSchemeResources(R.color.mainColor_normal, R.color
                        .mainColor_pressed, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        plugScheduleSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        plugScheduleSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        plugScheduleSwipeRefresh.setOnRefreshListener(this);

        // mInfo is still null here unless updateFragmentData has already run, and then this line
        // throws.
        mDeviceType = mInfo.getDeviceType() ;
        mPowerPlugInfo=  mInfo.getPowerPlugInfo();
        // The adapter starts with the list object held by the plug info, so cached rules show
        // before the first server reply.
        mScheduleList = mInfo.getPowerPlugInfo().getScheduleInfoList();
        adapter = new ScheduleListAdapter(getActivity(),
                mScheduleList, mDeviceType, false);
        adapter.setCallBackListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                R.drawable.divider_bg, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is switched on through post, after the layout has been attached. The query
        // itself only starts 600 ms later through onRefresh.
        plugScheduleSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                plugScheduleSwipeRefresh.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // onResume and onHiddenChanged also reach the server only through this call. Each call
        // queues its own message.
        mHandler.sendEmptyMessageDelayed(REFRESH_MARK_WHAT, 600);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        // Unbinding sets the bound views to null, and clearing the queue keeps handleMessage from
        // touching the null swipe layout afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.plug_schedule_title_left, R.id.plug_schedule_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plug_schedule_title_left:
                getActivity().finish();
                StaticUtils.exitAnimation(getActivity());
                break;

            case R.id.plug_schedule_title_right:
                // Twelve rules is the cap. With 12 rules listed the title button only shows a
                // dialog, and with 11 it opens the editor.
                if (mScheduleList.size() >= 12) {
                    StaticUtils.showCustomDialog(getActivity(), R.string.add_twelve_rule);
                } else {
                    // Sets mIsAdd, so the reload after returning scrolls to the rule appended
                    // last.
                    startActivity(true);
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again, not when it is being hidden.
        if (hidden == false ) {
            plugScheduleSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    plugScheduleSwipeRefresh.setRefreshing(true);
                }
            });
            onRefresh();
        }
    }

    /**
     * 查询智能插座的规则
     */
    private void queryPlugRule(Activity context, String sn, final int datetime) {
        // On a successful reply the parsed list replaces mScheduleList and is written back to
        // mPowerPlugInfo. The adapter, this fragment and the plug info then all hold one list
        // object.
        RequestClient.getPlugRule(context, sn, datetime, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(context,false,response)) {
                    mScheduleList = JSONParseUtils.parseScheduleListInfo(response);
                    mPowerPlugInfo.setScheduleInfoList(mScheduleList);
                    adapter.setData(mScheduleList);

                    // Scrolls only after an add, since the new rule is expected last: with 5 rules
                    // it scrolls to index 4. recyclerView becomes null once the views are unbound.
                    if (mIsAdd && mScheduleList.size() > 0 && recyclerView != null) {
                        recyclerView.smoothScrollToPosition(mScheduleList.size() - 1);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The add flag is cleared on failure as well, so only the first reload after an
                // add scrolls.
                mIsAdd = false;
                // A null activity means the fragment is detached, and its bound views may already
                // be null.
                if (getActivity() != null) {
                    promptAddScheduleTv.setVisibility(mScheduleList.size() > 0 ? View.GONE : View.VISIBLE);
                    plugScheduleSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Forwards the row's toggle to setPowerPlugSchedule with the current device's serial number.
     */
    @Override
    public void onClickEditSchedule(ScheduleInfo scheduleInfo, boolean isAddOne, boolean isAddTwo, int position) {
        if (mDeviceType == 1) {
            setPowerPlugSchedule(getActivity(), mInfo.getSn(), scheduleInfo, isAddOne, isAddTwo, position);
        } else {
            setPowerPlugSchedule(getActivity(), mInfo.getSn(), scheduleInfo, isAddOne, isAddTwo, position);
        }
    }

    @Override
    public void onItemClick(int position) {
        startActivity(false, position);
    }

    @Override
    public void onItemLongClick(int position) {
        eventOnLongClick(position);
    }

    /**
     * false表示编辑,反之为true表示添加
     */
    private boolean mIsAdd;

    /**
     * position is varargs so that an add can leave it out. An edit must pass one, because
     * position[0] is read only when isAdd is false.
     */
    public void startActivity(boolean isAdd, int... position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        mIsAdd = isAdd;
        bundle.putBoolean("isAdd", isAdd);
        if (!isAdd) {
            bundle.putInt("position", position[0]);
        }

        // The editor gets the whole DeviceInfo as a Serializable, plus the rule index when
        // editing.
        bundle.putSerializable("esi_Device_Info",mInfo);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), EditPowerPlugRuleActivity.class);
        startActivity(intent);
        StaticUtils.enterAnimation(getActivity());
    }

    /**
     * 设置定时任务
     *
     * @param sn 设备号
     */
    private void setPowerPlugSchedule(Activity context, String sn, final ScheduleInfo scheduleInfo,
                                      final boolean isAddOne, final boolean isAddTwo, final int position) {
        // Flips the enabled flag: a rule with en 1 is sent as 0, and any other value is sent as 1.
        // The action argument is 1 here and 2 in the delete path.
        final int en = scheduleInfo.getEn() == 1 ? 0 : 1;
        RequestClient.setPowerPlugSchedule(context, sn, 1, scheduleInfo.getId(), en,
                scheduleInfo.getPort(), scheduleInfo.getDay(), scheduleInfo.getTime(), scheduleInfo.getWeek(),
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (JSONParseUtils.isSuccessRequest(context,response)) {
                            // The local rule changes only after the server accepts, so the row
                            // follows the device's state.
                            scheduleInfo.setEn(en);
                            mScheduleList.set(position, scheduleInfo);
                            adapter.notifyItemChanged(position);
                        } else {
                            // On failure, the rule at position gets the opposite of the value sent
                            // and its row is redrawn.
                            ScheduleInfo scheduleInfo = mScheduleList.get(position);
                            scheduleInfo.setEn(en == 1 ? 0 : 1);
                            adapter.notifyItemChanged(position);
                            // Subtracts from the rule's day value: one day of 86400 seconds for
                            // isAddOne. For isAddTwo it subtracts the default zone's raw offset in
                            // seconds, so UTC+8 gives 28800000 ms / 1000 = 28800.
                            if (isAddOne) scheduleInfo.setDay(scheduleInfo.getDay() - 86400);
                            if (isAddTwo) scheduleInfo.setDay(scheduleInfo.getDay() - (TimeZone.getDefault().getRawOffset() / 1000));
                        }
                        // Runs on success and failure alike, so the plug info always points at the
                        // current list.
                        mPowerPlugInfo.setScheduleInfoList(mScheduleList);
                    }
                });
    }

    /**
     * 长按事件
     */
    private void eventOnLongClick(final int position) {
        // Offers two actions for the pressed row. Settings opens the editor in edit mode, and
        // delete sends action 2 for that rule.
        new ActionSheetDialog(getActivity())
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources()
                                .getString(R.string.settings), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startActivity(false, position);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.delete),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                final ScheduleInfo scheduleInfo = mScheduleList.get(position);
                                // Sends the rule's enabled flag unchanged, as 1 or 0, so only the
                                // action code differs from a toggle request.
                                int en = scheduleInfo.getEn() == 1 ? 1 : 0;
                                RequestClient.setPowerPlugSchedule(getActivity(), mInfo.getSn(), 2,
                                        scheduleInfo.getId(), en, scheduleInfo.getPort(), scheduleInfo.getDay(),
                                        scheduleInfo.getTime(), scheduleInfo.getWeek(), new RequestCallback<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                if (JSONParseUtils.isSuccessRequest(getActivity(),response)) {
                                                    // Removes by object rather than by index, using the
                                                    // ScheduleInfo captured when the dialog item was
                                                    // tapped.
                                                    mScheduleList.remove(scheduleInfo);
                                                    adapter.notifyItemRemoved(position);
                                                    // The full refresh after the removal notice rebinds
                                                    // every row, so positions passed by later clicks
                                                    // match the shortened list.
                                                    adapter.notifyDataSetChanged();
                                                }
                                                // Written back whether or not the delete succeeded.
                                                mPowerPlugInfo.setScheduleInfoList(mScheduleList);
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // Shows the empty-list prompt once the last rule is
                                                // gone. The null checks guard the list reference and
                                                // the prompt view, which is null once unbound.
                                                if (mScheduleList != null && mScheduleList.size() <= 0
                                                        && promptAddScheduleTv != null) {
                                                    promptAddScheduleTv.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                            }
                        })
                .show();
    }
}
