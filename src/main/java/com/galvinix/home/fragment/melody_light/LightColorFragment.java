/*
 * Screen for a color light. On resume it queries the device's light state and shows it on a color
 * wheel view and a brightness seek bar. Each user action (a wheel color, a switch change,
 * releasing the seek bar, the white-light button or a saved swatch) edits the shared
 * mLightStateInfo and then sends the whole color, brightness and switch state through
 * setLightingColorSwitch. The device and state objects arrive through updateFragmentData, which
 * must run before onResume. A lazily built bottom popup lists preset colors and user-saved colors,
 * and the user's colors are kept as a JSON integer list under the "light_color" preference.
 */
package com.galvinix.home.fragment.melody_light;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galvinix.home.R;
import com.galvinix.home.adapter.LightColorAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.LightStateInfo;
import com.galvinix.home.fragment.BasePowerFragment;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.ColorView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LightColorFragment extends BasePowerFragment implements ColorView.LightColorCallBack,
        SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.lighting_iv)
    ImageView lightingIv;
    @BindView(R.id.color_view)
    ColorView colorView;
    @BindView(R.id.colorView_rl)
    RelativeLayout colorViewRl;
    @BindView(R.id.sunlight_dark)
    ImageView sunlightDark;
    @BindView(R.id.sunlight_bright)
    ImageView sunlightBright;
    @BindView(R.id.bright_seek_bar)
    SeekBar brightSeekBar;
    private Unbinder mUnbinder;
    /**
     * Current color, brightness and on/off state. Every request sends it whole, and the response
     * callbacks read it again when the reply arrives, so they see any edit made after the request
     * was sent.
     */
    private LightStateInfo mLightStateInfo;
    /**
     * Popup swatch list in a fixed order: three presets, then the saved colors, then a final
     * TRANSPARENT entry that acts as the add button.
     */
    List<Integer> mColorList;

    private DeviceInfo mDeviceInfo;
    private PopupWindow mColorPopupWindow;

    /**
     * Upper bound of the seek bar, so seek progress is used directly as the brightness value, from
     * 0 to 200.
     */
    private final int MAX_BRIGHT = 200;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_light_color, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound view fields.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null, which is why the network callbacks check
        // colorView before touching any view.
        mUnbinder.unbind();
    }

    private void init() {
        brightSeekBar.setMax(MAX_BRIGHT);
        ViewGroup.LayoutParams layoutParams = colorViewRl.getLayoutParams();
        // Hands the container's layout-param width and height to the color view; these are the
        // declared values, not measured sizes.
        colorView.setScal(layoutParams.width, layoutParams.height, 0);
        colorView.setCallBackListener(this);
        brightSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dereferences mDeviceInfo, so updateFragmentData must have been called before the
        // fragment resumes.
        queryLightState(getActivity(), mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn());
    }

    @Override
    public void setColor(int color) {
        // Choosing a color on the wheel also turns the light on.
        mLightStateInfo.setColor(color);
        mLightStateInfo.setSwitchX(1);
        setLightingColorSwitch();
    }

    @Override
    public void setSwitch(int switchX) {
        // Switching off drops the bar to zero on screen only; the stored brightness is kept and is
        // still sent along with switch 0.
        if (switchX == 0) {
            brightSeekBar.setProgress(0);
        }
        mLightStateInfo.setSwitchX(switchX);
        ILogger.d("switchX====" + switchX);
        setLightingColorSwitch();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends only when the drag ends, so one request goes out per gesture rather than per
        // progress step; moving the bar also forces the light on.
        mLightStateInfo.setBr(seekBar.getProgress());
        mLightStateInfo.setSwitchX(1);
        setLightingColorSwitch();
    }

    @OnClick({R.id.lighting_iv, R.id.color_collect_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lighting_iv:
                // White-light shortcut: full white at MAX_BRIGHT, switched on.
                mLightStateInfo.setColor(255, 255, 255);
                mLightStateInfo.setBr(200);
                mLightStateInfo.setSwitchX(1);
                setLightingColorSwitch();
                break;

            case R.id.color_collect_iv:
                // The clicked icon is the anchor; the popup is shown at the bottom center of its
                // window.
                showPopupWindow(view);
                break;

            default:
                break;
        }
    }

    private void queryLightState(Activity context, boolean isRound, String localIp, String sn) {
        RequestClient.queryLightState(context, isRound, localIp, sn, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // A failed response leaves both the screen and the stored state untouched.
                if (!JSONParseUtils.isSuccessRequest(context, response)) {
                    return;
                }

                // The reply may arrive after the activity starts finishing, and it is skipped
                // then. Otherwise the parsed state replaces mLightStateInfo and is also stored on
                // mDeviceInfo, so getPowerPlugInfo returns it.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    mLightStateInfo = JSONParseUtils.parseLightStateInfo(response);
                    mDeviceInfo.setLightStateInfo(mLightStateInfo);
                    if (!getActivity().isFinishing() && colorView != null) {
                        // Off is shown as a gray wheel and an empty bar; on shows the device's own
                        // brightness and color.
                        if (mLightStateInfo.getSwitchX() == 0) {
                            colorView.setColor(Color.GRAY);
                            brightSeekBar.setProgress(0);

                        } else {
                            brightSeekBar.setProgress(mLightStateInfo.getBr());
                            colorView.setColor(mLightStateInfo.getColor());

                        }
                    }
                }
            }
        });
    }

    public void setLightingColorSwitch() {
        RequestClient.setLightingColorSwitch(getActivity(), mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(),
                mDeviceInfo.getSn(), mLightStateInfo.getColor(), mLightStateInfo.getBr(),
                mLightStateInfo.getSwitchX(), new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (!JSONParseUtils.isSuccessRequest(getActivity(), response)) {
                    return;
                }
                // After a successful set, only an on state is mirrored back into the wheel and the
                // bar; with switch 0 the views stay as the user left them.
                if (mLightStateInfo.getSwitchX() == 1 && colorView != null) {
                    colorView.setColor(mLightStateInfo.getColor());
                    brightSeekBar.setProgress(mLightStateInfo.getBr());
                }
            }
        });
    }

    @Override
    public void updateFragmentData(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
        mLightStateInfo = mDeviceInfo.getLightStateInfo();
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        // Writes the local edits back onto the device object, so the caller gets the latest color,
        // brightness and switch.
        mDeviceInfo.setLightStateInfo(mLightStateInfo);
        return mDeviceInfo;
    }

    private void showPopupWindow(View view) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup and its adapter are built once and reused on later opens; only the dim and
        // show steps run each time.
        if (mColorPopupWindow == null) {
            View window = inflater.inflate(R.layout.save_color_popup, new RelativeLayout(mContext), false);
            RecyclerView colorRecyclerView = (RecyclerView) window.findViewById(R.id.color_recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            colorRecyclerView.setLayoutManager(layoutManager);

            mColorList = new ArrayList<>();
            mColorList.add(Color.RED);
            mColorList.add(Color.GREEN);
            mColorList.add(Color.BLUE);
            mColorList.add(Color.TRANSPARENT);
            Gson gson = new Gson();
            // Saved custom colors, stored as a JSON array of ints; the null and size checks skip
            // the merge when nothing usable is stored.
            String lightJsonColors = (String) Preferences.getParam(getActivity(), "light_color", "");
            List<Integer> integerList = gson.fromJson(lightJsonColors, new TypeToken<List<Integer>>() {
            }.getType());
            if (integerList != null && integerList.size() > 0) {
                // Inserting at size-1 keeps the TRANSPARENT add item last; for example, saved
                // [c1,c2] gives [RED,GREEN,BLUE,c1,c2,TRANSPARENT].
                mColorList.addAll(mColorList.size()-1, integerList);
            }

            final LightColorAdapter adapter = new LightColorAdapter(mColorList, getActivity());
            colorRecyclerView.setAdapter(adapter);
            adapter.setCallBackListener(new LightColorAdapter.LightColorCallBack() {
                @Override
                public void onItemClick(int position) {
                    // Tapping the last item adds the current light color just before it, scrolls
                    // to the end and persists the list. Any other item applies that swatch and
                    // switches the light on.
                    if (position == adapter.getItemCount() - 1) {
                        mColorList.add(mColorList.size() - 1, mLightStateInfo.getColor());
                        adapter.setData(mColorList);
                        colorRecyclerView.scrollToPosition(mColorList.size() - 1);
                        saveColorLocal(mColorList);
                    } else {
                        mLightStateInfo.setColor(mColorList.get(position));
                        mLightStateInfo.setSwitchX(1);
                        setLightingColorSwitch();
                    }
                }

                @Override
                public void onDeleteColorClick(int position) {
                    adapter.notifyItemRemoved(position);
                    mColorList.remove(position);
                    adapter.setData(mColorList);
                    // Rewriting the stored list means a later fragment instance loads the colors
                    // without the deleted one.
                    saveColorLocal(mColorList);
                }
            });

            mColorPopupWindow = new PopupWindow(window, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mColorPopupWindow.setFocusable(true);
            mColorPopupWindow.setOutsideTouchable(true);
            // 这个是为了点击 back键使得 PopWindow 消失
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            mColorPopupWindow.setBackgroundDrawable(dw);
            //设置 PopupWindow_弹入弹出 动画
            mColorPopupWindow.setAnimationStyle(R.style.popupWindowAnimation);
            // Dismissal by any route, including the one in onPause, goes through this listener,
            // which undoes the dimming.
            mColorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //窗口vanish后，调用这个方法，恢复窗口原本的透明度
                    backgroundAlpha(1f);
                }
            });
        }

        //窗口显示前，调用这个方法，设置透明度为 0.5
        backgroundAlpha(0.5f);
        //坐标位置，水平居中（Gravity.CENTER_HORIZONTAL）＋靠下（Gravity.BOTTOM）
        mColorPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the popup from staying over a paused screen; the dismiss also restores the window
        // alpha.
        if (mColorPopupWindow != null) {
            if (mColorPopupWindow.isShowing()) {
                mColorPopupWindow.dismiss();
            }
        }
    }

    private void saveColorLocal(List<Integer> colorList) {
        // Example: the list [RED,GREEN,BLUE,c1,c2,TRANSPARENT] stores [c1,c2].
        List<Integer> integers = new ArrayList<>();
        // 跳过前三个预置颜色和最后的添加项，只保存自定义颜色
        for (int i = 3; i < colorList.size() - 1; i++) {
            integers.add(colorList.get(i));
        }
        Gson gson = new Gson();
        Preferences.setParam(getActivity(), "light_color", gson.toJson(integers));
    }

    /**
     * @ Describe: 当 PopupWindow 弹出和消失的时候，设置背景透明度的值的方法，0=完全透明。
     **/
    public void backgroundAlpha(float value) {
        // The alpha applies to the whole activity window: 0.5 dims it while the popup shows and 1
        // restores it. An attached activity is required, since getActivity() is dereferenced.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = value;
        getActivity().getWindow().setAttributes(lp);
    }
}
