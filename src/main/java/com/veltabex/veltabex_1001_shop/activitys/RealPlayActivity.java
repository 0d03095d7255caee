/*
 * Plays one camera channel live through the camera SDK player and can send a snapshot back to the
 * screen that opened it. initView reads the camera and device info from the intent and sets the
 * title and status. initData then builds a player for the device serial and channel number and
 * binds it to the image view. Playback starts in onResume when the device is online and stops in
 * onPause, so it runs only while the screen is in front.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.app.App;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.ByteArrayOutputStream;

/**
 * Live view of one camera channel. "抓拍" returns the current picture as PNG bytes in
 * "photo_bmp" with CameraListDetailActivity.RESULT_CODE and closes the screen.
 */
public class RealPlayActivity extends BaseActivity {
    private TextView realplay_title;
    private TextView realplay_status;
    private ImageView realplay_view;
    private Button realplay_capture;
    private EZCameraInfo cameraInfo;
    private EZDeviceInfo deviceInfo;
    /**
     * Built in initData and used by the capture click, onResume and onPause, all of which run
     * after onCreate.
     */
    private EZPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_play);
        initView();
        initData();
        initListner();
    }

    private void initView() {
        // The caller must supply both extras, because the title, the status and the player all
        // read from them.
        cameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        deviceInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
        realplay_title = findViewById(R.id.realplay_title);
        realplay_status = findViewById(R.id.realplay_status);
        realplay_view = findViewById(R.id.realplay_view);
        realplay_capture = findViewById(R.id.realplay_capture);

        realplay_title.setText(cameraInfo.getCameraName());
        // Status 2 is an offline device: nothing plays and nothing can be captured.
        if (deviceInfo.getStatus() == 2) {
            realplay_status.setText("设备不在线");
        } else {
            realplay_status.setText(deviceInfo.getDeviceName());
        }
    }

    private void initData() {
        // Must run after initView, which loads cameraInfo.
        player = App.getOpenSDK().createPlayer(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo());
        player.setPlayView(realplay_view);
    }

    private void initListner() {
        realplay_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = player.capturePicture();
                // A null picture is taken to mean an offline device, and the screen stays open.
                if (bitmap == null) {
                    showToastMessage("设备不在线，无法抓拍");
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                Intent intent = new Intent();
                intent.putExtra("photo_bmp", out.toByteArray());
                // The caller matches this custom result code, not RESULT_OK.
                setResult(CameraListDetailActivity.RESULT_CODE, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same status-2 test as initView, so playback is never started on an offline
        // device.
        if (deviceInfo.getStatus() != 2) {
            player.startRealPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the start in onResume, so the stream does not run while the screen is in the
        // background.
        player.stopRealPlay();
    }
}
