package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.veltabex.veltabex_1001_shop.R;

/**
 * Scans a QR code and returns its text in the "result" extra.
 */
public class ZxingActivity extends BaseActivity implements QRCodeView.Delegate {

    private ZXingView zXingView;
    /**
     * Hides Activity.RESULT_OK (-1). Callers must compare against this class's value, 0x1003
     * (4099).
     */
    public static final int RESULT_OK = 0x1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
        init();
    }

    private void init() {
        zXingView = findViewById(R.id.zXing);
        zXingView.setDelegate(this);
        // Recognition starts here and again in onStart, as stopping the camera in onStop also stops
        // it. The camera is opened in onStart and released in onStop, so it is not held while the
        // screen is hidden.
        zXingView.startSpot();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        Intent intent = new Intent();
        intent.putExtra("result",result);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showToastMessage("没有开启相机权限");
    }

    @Override
    protected void onDestroy() {
        // The scanner view is released before the activity finishes tearing down.
        zXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate(){
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    protected void onStart() {
        super.onStart();
        zXingView.startCamera();
        zXingView.startSpot();
        zXingView.showScanRect();
    }

    @Override
    protected void onStop() {
        zXingView.stopCamera();
        super.onStop();
    }
}
