// Stand-in for BGAQRCode 1.2 (cn.bingoogolapple.qrcode): only the members this app calls.
// The camera is a device: the frame it sees is the PNG named by the system property "qrcode.frame".
// Without the property (or with a missing file) the camera sees nothing and nothing is decoded.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    public static final String FRAME_PROPERTY = "qrcode.frame";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable scanFrame = new Runnable() {
        @Override
        public void run() {
            scan();
        }
    };
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean scanRectShown;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opening fails, as Camera.open does, when the CAMERA permission is not granted. */
    public void startCamera() {
        if (cameraOpen) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOpen = true;
        postScan();
    }

    /** Closing the camera ends recognition too; startSpot starts it again. */
    public void stopCamera() {
        cameraOpen = false;
        spotting = false;
        mainHandler.removeCallbacks(scanFrame);
    }

    /** One successful decode per startSpot; a frame that does not decode is dropped. */
    public void startSpot() {
        spotting = true;
        postScan();
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void postScan() {
        if (cameraOpen && spotting) {
            mainHandler.removeCallbacks(scanFrame);
            mainHandler.post(scanFrame);
        }
    }

    private void scan() {
        if (!cameraOpen || !spotting) {
            return;
        }
        String path = System.getProperty(FRAME_PROPERTY);
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        String result = frame == null ? null : processBitmapData(frame);
        if (result != null && delegate != null) {
            spotting = false;
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** Returns the decoded text, or null when the frame holds no code. */
    protected abstract String processBitmapData(Bitmap bitmap);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scanRectShown) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
