/*
 * Records microphone audio while the button is held. A down touch starts a MediaRecorder writing
 * AAC into an MPEG-4 file in the MP3 folder. A lift stops it and passes the length and the file to
 * the callback. A cancelled gesture stops it and deletes the file. The recorder field is non-null
 * only while a recording runs, which is how finish() knows whether there is anything to stop.
 */
package com.galvinix.home.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.galvinix.home.R;
import com.galvinix.home.tool.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Press and hold to record from the microphone into a file of the MP3 folder; on release the
 * callback gets the recording's length in seconds and its file. A recording that fails is dropped.
 */
public class AudioRecorderButton extends Button {
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private AudioFinishRecorderCallBack callBack;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.recorder_normal);
    }

    public void setFinishRecorderCallBack(AudioFinishRecorderCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                start();
                break;
            case MotionEvent.ACTION_UP:
                finish(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finish(false);
                break;
        }
        // Consumes every touch, so the button keeps receiving the gesture until UP or CANCEL.
        return true;
    }

    private void start() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Asks for the permission and records nothing on this press, so the user must press
            // again once it is granted. The context must be an Activity for this cast.
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            return;
        }
        // Each press gets a new file named by the current time in milliseconds.
        file = new File(FileUtil.createMP3Folder(), System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // The source, format, encoder and output file are set in this order before prepare(), as
        // MediaRecorder requires.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getPath());
        try {
            recorder.prepare();
            recorder.start();
            // Timing starts only after start() succeeds, so the reported length leaves out setup.
            startTime = SystemClock.elapsedRealtime();
            setText(R.string.recorder_recording);
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            file.delete();
        }
    }

    private void finish(boolean send) {
        setPressed(false);
        setText(R.string.recorder_normal);
        // Nothing is recording, for example because permission was missing or start failed, so
        // there is nothing to stop or delete.
        if (recorder == null) {
            return;
        }
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        recorder.release();
        recorder = null;
        if (recorded && send && callBack != null) {
            // Length in seconds from the elapsed-time clock: a hold of 2500 ms gives 2.5.
            callBack.onFinish((SystemClock.elapsedRealtime() - startTime) / 1000f, file);
        } else {
            // A cancelled or failed recording, or one with no callback to receive it, has its file
            // deleted.
            file.delete();
        }
    }

    public interface AudioFinishRecorderCallBack {
        void onFinish(float seconds, File file);
    }
}
