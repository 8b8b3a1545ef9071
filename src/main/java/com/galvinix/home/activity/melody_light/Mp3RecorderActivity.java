/*
 * Records a voice clip with a hold-to-record button, delivers it to a device, then shows a toast
 * with the outcome. When recording finishes, round devices get the file path by local broadcast to
 * "activity.to.MusicService". Other devices get the file posted to the server with cmd 246 and a
 * JSON body holding type mp3 and the serial. Both the upload listener and a "recorder_play_action"
 * broadcast carrying play_status report into mHandler, which closes the loading dialog and shows
 * the toast. The receiver is registered in onCreate and unregistered in onDestroy, where pending
 * messages are also dropped.
 */
package com.galvinix.home.activity.melody_light;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.net.UpLoadImageService;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.AudioRecorderButton;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录制mp3
 */
public class Mp3RecorderActivity extends BaseActivity {


    @BindView(R.id.id_recorder_button)
    AudioRecorderButton mIdRecorderButton;
    private DeviceInfo mDeviceInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_mp3_recorder);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化广播并注册
        IntentFilter filter = new IntentFilter("recorder_play_action");// 处理广播
        // Registered through LocalBroadcastManager, so only broadcasts sent within this app reach
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        // onFinish and uploadImage read isRound, the local IP and the serial from this object.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");

        mIdRecorderButton.setFinishRecorderCallBack(new AudioRecorderButton.AudioFinishRecorderCallBack() {
            @Override
            public void onFinish(float seconds, final File filePath) {
                // The size is logged in KB with integer division plus one, so 3000 bytes logs as
                // 3000/1024+1 = 3.
                ILogger.d("seconds==" + seconds + "===filePath-===" + filePath.getPath()+"===文件大小=="+(filePath.length()/1024+1));
                //上传录音数据
                if (mDeviceInfo.isRound()) {
                    // Round devices are sent the file path and local IP, not the file content,
                    // with musicType 8.
                    Intent intent = new Intent("activity.to.MusicService");
                    intent.putExtra("musicType", 8);
                    intent.putExtra("localIp", mDeviceInfo.getLocalIp());
                    intent.putExtra("voiceIp", filePath.getPath());
                    LocalBroadcastManager.getInstance(Mp3RecorderActivity.this).sendBroadcast(intent);
                } else {
                    uploadImage(filePath);
                }
            }
        });
    }

    /**
     * Message codes for mHandler. The handler is built while the activity is constructed, so it
     * uses that thread's looper, and the listeners post through it.
     */
    private final int PLAY_SUCCESS = 0x110;
    private final int PLAY_FAILURE = 0x111;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Tip.closeLoadDialog();
            switch (msg.what) {
                case PLAY_SUCCESS:
                    Tip.showToast(mContext, R.string.update_success);
                    break;
                case PLAY_FAILURE:
                    Tip.showToast(mContext, R.string.update_Failure);
                    break;
            }
            // Returning false leaves the message unhandled, so Handler's own handleMessage also
            // runs; it is not overridden here.
            return false;
        }
    });

    /**
     * 上传文件
     */
    public void uploadImage(File pictureFile) {
        // Falls back to an empty string when no cookie is stored.
        String cookie = (String) Preferences.getParam(mContext, "Cookie", "");
        Map<String, String> m = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("type", "mp3");
            jsonObject.put("sn", mDeviceInfo.getSn());

            // The form fields are cmd=246 and json, for example {"type":"mp3","sn":"<serial>"}.
            m.put("cmd", "246");
            m.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the file is null or missing, nothing is uploaded and no dialog or toast is shown.
        if (pictureFile != null && pictureFile.exists()) {
            Tip.showLoadDialog(mContext);
            new UpLoadImageService(Config.SERVER_URL, m, pictureFile, cookie, new UpLoadImageService.UploadImageListener() {
                @Override
                public void uploadImageSuccess(JSONObject data) {
                    try {
                        int code = data.getInt("code");
                        ILogger.d("code===" + code);
                        // Only code 200 counts as success. A reply without "code" throws
                        // JSONException, which is also reported as failure.
                        if (code == 200) {
                            mHandler.sendEmptyMessage(PLAY_SUCCESS);
                        } else {
                            mHandler.sendEmptyMessage(PLAY_FAILURE);
                            ILogger.d("上传失败............................" + code);
                        }
                    } catch (JSONException e) {
                        mHandler.sendEmptyMessage(PLAY_FAILURE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void uploadImageFail(final String message) {
                    ILogger.d("异常信息====" + message);
                    mHandler.sendEmptyMessage(PLAY_FAILURE);
                }
            }).start();
        }
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored, even though the filter only lets this one through.
            if ("recorder_play_action".equals(intent.getAction())) {
                boolean playStatus = intent.getBooleanExtra("play_status", false);
                ILogger.d("play_status==" + playStatus);
                //根据播放结果提示
                mHandler.sendEmptyMessage(playStatus ? PLAY_SUCCESS : PLAY_FAILURE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        // Drops queued result messages so no toast fires after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
