/*
 * Flashes a firmware image bundled in raw resources to a device and shows the progress. It is
 * started for a result through updateDeviceStartActivity with the device's name, serial and
 * address. onCreate picks the image from characters of the serial and reads it whole with
 * getUpdatePackage, which also sets the block count and last-block size. It then hands everything
 * to an UpdatePlugThreadSmartLink, whose listener drives the round progress bar. mark records the
 * outcome and decides whether the one button leaves, leaves reporting success, or retries.
 */
package com.galvinix.home.activity.add_network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.service.UpdatePlugThreadSmartLink;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.RoundProgressBar;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceActivity extends BaseActivity {
    /**
     * DEVICE_IP_KEY carries the value that callers pass as url.
     */
    public static String DEVICE_NAME_KEY = "device_Name_key";
    public static String DEVICE_SN_KEY = "device_Sn_key";
    public static String DEVICE_IP_KEY = "device_ip_key";
    @BindView(R.id.device_Name_tv)
    TextView deviceNameTv;
    @BindView(R.id.updateDevice_next_btn)
    Button updateDeviceNextBtn;
    /**
     * Raw resource id of the chosen image; it stays 0 when no branch matches the serial.
     */
    int raw = 0;
    /**
     * Number of 1024-byte blocks in the image, counting a partial last block.
     */
    private int mLength = 0;
    /**
     * Bytes in the last block after padding, or 0 when the size is an exact multiple of 1024.
     */
    private int mRemainder = 0;
    private String mSn = "";
    private String mIp = "";

    @BindView(R.id.round_progressbar)
    RoundProgressBar roundProgressbar;

    /**
     * 0 before or during an update, 1 after updateSuccess, 2 after updateFailure.
     */
    private int mark = 0;
    public static final int UPDATE_DEVICE_REQUEST_CODE = 889;
    /**
     * Returned on success; SwitchConnectActivity checks only this code.
     */
    public static final int UPDATE_DEVICE_RESULT_CODE = 888;

    public static void updateDeviceStartActivity(Activity mContext, String name, String sn, String url) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString(DEVICE_NAME_KEY, name);
        mBundle.putString(DEVICE_SN_KEY, sn);
        mBundle.putString(DEVICE_IP_KEY, url);
        intent.putExtras(mBundle);
        intent.setClass(mContext, UpdateDeviceActivity.class);
        // The request code lets the caller's onActivityResult receive this screen's result.
        mContext.startActivityForResult(intent, UPDATE_DEVICE_REQUEST_CODE);
        StaticUtils.enterAnimation(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getIntent().getExtras();
        mSn = mBundle.getString(DEVICE_SN_KEY);
        mIp = mBundle.getString(DEVICE_IP_KEY);
        deviceNameTv.setText(mBundle.getString(DEVICE_NAME_KEY));
        // pick the firmware image from the device serial number
        if (mSn.substring(1, 2).equals("W")) {
            // Serials taking this branch need at least 9 characters. Example: second character W,
            // ninth character 1 and fourth character 6 selects hf_switch6_v3.
            if (mSn.substring(8, 9).equals("1")) {
                String type = mSn.substring(3, 4);
                if (type.equals("1")) {
                    raw = R.raw.hf_switch1_v3;
                } else if (type.equals("6")) {
                    raw = R.raw.hf_switch6_v3;
                }
            } else {
                // The fourth character gives the type, a third character of P picks the PLC image,
                // and otherwise the seventh character picks the variant. Example: type 1 with a
                // seventh character of 2 gives switch1_websock; type 6 with a seventh character of
                // 5 gives switch6_fr_websocket.
                String type = mSn.substring(3, 4);
                String symbol = mSn.substring(2, 3);
                if (type.equals("1")) {
                    if (symbol.equals("P")) {
                        raw = R.raw.plc_switch1;
                    } else {
                        String symbol2 = mSn.substring(6, 7);
                        if (symbol2.equals("2")) {
                            raw = R.raw.switch1_websock;
                        } else {
                            raw = R.raw.switch1;
                        }
                    }
                } else if (type.equals("6")) {
                    if (symbol.equals("P")) {
                        raw = R.raw.plc_switch6;
                    } else {
                        String symbol2 = mSn.substring(6, 7);
                        if (symbol2.equals("5")) {
                            raw = R.raw.switch6_fr_websocket;
                        } else {
                            raw = R.raw.switch6_websock;
                        }
                    }
                }
            }
        } else {
            // Serials without W as the second character are matched by prefix; any other prefix
            // leaves raw at 0.
            if (mSn.substring(0, 3).equals("SRW")) {
                raw = R.raw.hf_sensor;
            } else if (mSn.substring(0, 3).equals("SRP")) {
                ILogger.d("PLC传感器。。。。。。。。。");
                raw = R.raw.plc_sensor;
            } else if (mSn.substring(0, 4).equals("SPW1")) {
                ILogger.d("喇叭灯升级.............");
                raw = R.raw.ap_musiclight_3_26;
            }
        }

        // With raw still 0, openRawResource throws Resources.NotFoundException, which
        // getUpdatePackage catches and turns into a null buffer.
        buffer = getUpdatePackage(raw);

        // The maximum is the block count plus one; for example, 3 blocks gives a maximum of 4.
        roundProgressbar.setMax(mLength + 1);
        roundProgressbar.setCurrentState(getResources().getString(R.string.updating));

        if (buffer == null) {
            roundProgressbar.setCurrentState(getResources().getString(R.string.update_Failure));
            updateDeviceNextBtn.setText(R.string.done);
            return;
        }

        updatePlugThreadSmartLink();
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_update_revogi_plug);
    }

    @OnClick(R.id.updateDevice_next_btn)
    public void onClick() {
        // Pressing during an update, when mark is 0 and the button says cancel, leaves without a
        // result. After success it leaves with the success code, and after failure it restarts the
        // update.
        if (mark == 0 || mark == 1) {
            if (mark == 1) {
                setResult(UPDATE_DEVICE_RESULT_CODE);
            }
            onBackPressed();
        } else {
            roundProgressbar.setProgress(0);
            roundProgressbar.setCurrentState(getResources().getString(R.string.updating));
            updateDeviceNextBtn.setText(R.string.cancel);
            // mark goes back to 0 before the new run, so a press during the retry cancels instead
            // of retrying again.
            mark = 0;
            updatePlugThreadSmartLink();
        }
    }

    /**
     * Sends restOrReset to the device at url; the response is not used.
     */
    private void restDevice(Activity mContext, String url, String sn, int restOrReset) {
        RequestClient.restDeviceLocal(mContext, url, sn, restOrReset, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {

            }
        });
    }

    UpdatePlugThreadSmartLink updatePlugThreadSmartLink = null;

    private void updatePlugThreadSmartLink() {
        // Only the newest thread object is kept, and onDestroy stops only that one.
        updatePlugThreadSmartLink = null;
        updatePlugThreadSmartLink = new UpdatePlugThreadSmartLink(mSn, buffer, mLength, mRemainder, mIp);
        updatePlugThreadSmartLink.onSetUpdatePlugListener(new UpdatePlugThreadSmartLink.UpdatePlugListener() {
            @Override
            public void updating(int i) {
                if (!isFinishing()) {
                    roundProgressbar.setProgress(i);
                }
            }

            @Override
            public void updateSuccess(int i) {
                if (!isFinishing()) {
                    roundProgressbar.setProgress(i);
                    roundProgressbar.setCurrentState(getResources().getString(R.string.update_success));
                    updateDeviceNextBtn.setText(R.string.done);
                }
                //升级成功复位
                mark = 1;
                // Only serials starting with "SWP" are sent the follow-up request, with a value of
                // 0.
                if (mSn.substring(0, 3).equals("SWP")) {
                    restDevice(mContext, mIp, mSn, 0);
                }
            }

            @Override
            public void updateFailure() {
                if (!isFinishing()) {
                    roundProgressbar.setCurrentState(getResources().getString(R.string.update_Failure));
                    updateDeviceNextBtn.setText(R.string.repeat);
                    // mark changes only while the screen is open, so a later button press retries.
                    mark = 2;
                }
            }
        });
    }

    private byte[] buffer;

    /**
     * Reads the whole image. A size that is not a multiple of 1024 is padded up to a multiple of
     * 4, and the last block holds the rest. For example, 2050 bytes gives remainder 2, which is
     * padded to 2052 bytes with remainder 4 and 3 blocks. 2048 bytes gives 2 blocks and remainder
     * 0.
     */
    private byte[] getUpdatePackage(int file) {
        // 最好在将实例化流对象的代码放入try-catch-finally中
        InputStream is = null;
        byte[] buffer = null;
        try {
            is = getResources().openRawResource(file);
            // available() is taken as the image size, and one read fills the buffer.
            int lenght = is.available();
            mRemainder = lenght % 1024;
            ILogger.d(mRemainder + "====" + lenght);
            if (mRemainder == 0) {
                mLength = lenght / 1024;
            } else {
                // pad the image to a multiple of 4 bytes
                int mod = lenght % 4;
                ILogger.d(mod + "==计算前==" + mLength);
                if (mod > 0) {
                    lenght += 4 - mod;
                    mRemainder += 4 - mod;
                }
                // Rounds the padded size up to whole blocks: 2052 gives (2052 + 1023) / 1024 = 3.
                mLength = (lenght + 1023) / 1024;
                ILogger.d("计算后==" + mLength);
            }
            // The padded length is allocated, and a new Java array is zero-filled, so any padding
            // bytes are 0.
            buffer = new byte[lenght];
            is.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // 关闭流
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the running update when the screen is destroyed.
        if (updatePlugThreadSmartLink != null) {
            updatePlugThreadSmartLink.onDestroy();
        }
    }
}
