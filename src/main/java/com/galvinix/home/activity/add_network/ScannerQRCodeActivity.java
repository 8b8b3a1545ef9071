/*
 * Runs a live QR scan for adding a device. When the preview surface appears, the camera is opened,
 * rotated 90 degrees for display and asked for a single preview frame. onPreviewFrame decodes that
 * frame with ZXing and then either asks for another frame or acts on the text. Accepted text is
 * saved as the pairing type and handed to AddNetWorkActivity, and the scanner closes. Rejected
 * text shows a toast, and scanning resumes two seconds later. mCamera is the one shared camera
 * handle: it is null whenever no camera is open, and every later use checks it.
 */
package com.galvinix.home.activity.add_network;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.lib.Config;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.Tip;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mining.app.zxing.view.ViewfinderView;

/**
 * Scans the QR code of a device: its serial picks the pairing type and opens AddNetWorkActivity.
 */
public class ScannerQRCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    TextView mipcaBackTv;
    TextView mipcaFlashTv;
    SurfaceView surfaceView;
    ViewfinderView viewfinderView;

    private Camera mCamera;
    /**
     * Tracks the torch state this screen has set; it flips only while a camera is open.
     */
    private boolean mFlashOn = false;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scanner_qrcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when there is no back-facing camera, and the next call then
            // throws into the catch below.
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            // Set before startPreview so the very first frame is decoded; each later frame has to
            // be asked for again.
            mCamera.setOneShotPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            if (mCamera != null) {
                // Releases a camera that opened before the failure so it is not left held.
                mCamera.release();
                mCamera = null;
            }
            Tip.showToast(mContext, R.string.camera_open_failure);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The preview stops before release, and mCamera is nulled so the delayed retry and the
            // flash button do nothing afterwards.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = null;
        try {
            // Reads the frame's first width×height bytes as luminance over the full frame,
            // unmirrored; for a 640×480 preview that is the first 307,200 bytes.
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                    size.width, size.height, 0, 0, size.width, size.height, false)))).getText().trim();
        } catch (ReaderException e) {
            // No code was found or it could not be read, so the next frame is requested and
            // decoding is tried again.
            camera.setOneShotPreviewCallback(this);
            return;
        }
        // The length test guards charAt(8): an 8-character text is rejected before that read,
        // while a 12-character text whose ninth character is '5' goes on to Config's device check.
        if (text.length() >= 9 && Character.isDigit(text.charAt(8)) && Config.isRevogiDevice(text)) {
            Preferences.setParam(mContext, "addNetType", Config.addNetWorkType(text));
            Bundle bundle = new Bundle();
            bundle.putString(AddNetWorkActivity.SN_KEY, text);
            startActivity(AddNetWorkActivity.class, bundle);
            // Finishing keeps the scanner out of the back stack.
            finish();
        } else {
            Tip.showToast(mContext, R.string.not_revogi_device);
            // Waits two seconds before asking for another frame, so the toast is not repeated for
            // every frame of the same code; the null check covers a surface destroyed during the
            // wait.
            surfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) mCamera.setOneShotPreviewCallback(ScannerQRCodeActivity.this);
                }
            }, 2000);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mipca_back_tv:
                onBackPressed();
                break;
            case R.id.mipca_flash_tv:
                if (mCamera != null) {
                    // The torch toggles only while the camera is open; torch mode keeps the light
                    // on continuously.
                    mFlashOn = !mFlashOn;
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setFlashMode(mFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(parameters);
                }
                break;
            case R.id.select_drive_tv:
                startActivity(ChooseDevicesTypeActivity.class);
                break;
        }
    }
}
