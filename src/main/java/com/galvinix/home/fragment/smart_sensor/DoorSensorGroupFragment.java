/*
 * Lists a door sensor's history events in pages of EVERY_REQUEST_NUM and loads the next page when
 * the list is scrolled to its end. inits reads SN and ID, schedules the first request after 600
 * ms, and hooks the list's second-page callback to broadcast REMOVER_MESSAGE, which stops
 * DoorSensorFragment's polling. Each successful response appends its events to mBean's list, hands
 * the whole list to the adapter and advances REQUEST_TIME, which sets the next start offset.
 * isLoading blocks overlapping scroll-triggered requests until onFinish, and noData stops them
 * once a page comes back empty.
 */
package com.galvinix.home.fragment.smart_sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galvinix.home.R;
import com.galvinix.home.adapter.sensor.TriggerSceneListAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.TriggerSensorHistoryDataBean;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.sensor.DragRecyclerView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能传感器界面
 */

public class DoorSensorGroupFragment extends Fragment {

    @BindView(R.id.recyclerView)
    DragRecyclerView mRecyclerView;
    @BindView(R.id.group_SwipeRefresh)
    SwipeRefreshLayout mRefresh;
    private String sn;
    private TriggerSceneListAdapter mAdapter;
    private final int REFRESH_GROUP_HANDLER=1000;
    /**
     * noData becomes true after an empty page and is never reset. isLoading is set by the scroll
     * listener and cleared in each request's onFinish.
     */
    private boolean noData, isLoading;
    private LinearLayoutManager mLayoutManager;
    /**
     * 每次请求的数据条数
     */
    public static final int EVERY_REQUEST_NUM = 15;
    private TriggerSensorHistoryDataBean mBean;
    private Unbinder mUnbinder;
    /**
     * Number of pages received so far; the next request starts at REQUEST_TIME times 15, so after
     * two pages it asks for start 30 with range 15.
     */
    private int REQUEST_TIME=0;
    private String id;
    /**
     * True until the first successful response; it is passed to the request callback and to
     * isSuccessRequest, so the first load can be handled differently from later pages.
     */
    private boolean isFirstGet=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sensor_door_group, null);
        mUnbinder = ButterKnife.bind(this, view);

        inits();
        initList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending load messages are removed after unbinding, so no further request is started for
        // the destroyed view.
        mUnbinder.unbind();
        mHandler.removeMessages(REFRESH_GROUP_HANDLER);
    }

    private void inits() {
        sn = getArguments().getString("SN");
        id = getArguments().getString("ID");
        mBean = new TriggerSensorHistoryDataBean();
        // The first page is requested after a 600 ms delay rather than at once; later pages use
        // the same delay from the scroll listener.
        mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER,600);
        mRecyclerView.setCallBack(new DragRecyclerView.CallBack() {
            @Override
            public void onSecondPage() {
                // This broadcast makes DoorSensorFragment remove its pending refresh, so its
                // five-second polling stops once this list reports the second page.
                getActivity().sendBroadcast(new Intent(DoorSensorFragment.REMOVER_MESSAGE));
            }
        });

    }

    private void initList() {

        mAdapter = new TriggerSceneListAdapter(getActivity(), 21);
        // Pull-to-refresh is turned off, so new data arrives only through the scroll listener.
        mRefresh.setEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Holds when the last adapter item is on screen; with 15 items, that means
                // position 14 is visible.
                if (mLayoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount()) {
                    if (!isLoading && !noData) {
                        isLoading = true;
                        mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER, 600);
                    }
                }
            }
        });
    }
    /**
     * 请求传感器数据
     */
    private void getTriggerHistory(String sn, String id, int start,int range) {
        RequestClient.getTriggerHistory(getActivity(),sn,id,
                start, range,
                new RequestCallback<JSONObject>(isFirstGet) {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(getActivity(), isFirstGet, response)) {
                            isFirstGet=false;
                            JSONObject info = new JSONObject(response.getString("data"));
                            TriggerSensorHistoryDataBean bean = new Gson().fromJson(info.toString(), TriggerSensorHistoryDataBean.class);
                            // Events accumulate across pages, and setDataList receives the full
                            // list each time, not just the new page.
                            mBean.getEvent().addAll(bean.getEvent());
                            mAdapter.setDataList(mBean.getEvent());
                            ILogger.e(mBean.getEvent().size());
                            REQUEST_TIME++;
                            // Only an empty page marks the end: noData blocks further scroll loads
                            // and the adapter is told there is no more data. A page shorter than
                            // 15 that is not empty does not end loading.
                            if(bean.getEvent().size()==0){
                                noData = true;
                                mAdapter.isMoreData(false);
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clearing isLoading re-enables scroll-triggered loads. A page that was
                        // not accepted leaves REQUEST_TIME as it was, so the next load asks for
                        // the same offset.
                        isLoading = false;
                    }
                });
    }
    /**
     * 设备状态刷新Hanlder
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == REFRESH_GROUP_HANDLER) {
                // The start offset is computed from REQUEST_TIME when the message is handled, not
                // when it was posted.
                getTriggerHistory(sn, id, REQUEST_TIME*EVERY_REQUEST_NUM,EVERY_REQUEST_NUM);
            }
            return false;
        }
    });

}
