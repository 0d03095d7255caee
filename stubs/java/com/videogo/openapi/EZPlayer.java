// Stand-in for the EZVIZ open SDK (com.videogo): only the members this app calls.
// The live picture is one solid frame, coloured per device and channel, drawn into an ImageView
// (the real player renders into a SurfaceHolder).
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class EZPlayer {
    private final int color;
    private ImageView playView;
    private Bitmap frame;

    EZPlayer(String deviceSerial, int cameraNo) {
        color = 0xFF000000 | ((deviceSerial + "," + cameraNo).hashCode() & 0x7F7F7F);
    }

    public void setPlayView(ImageView playView) {
        this.playView = playView;
    }

    public void startRealPlay() {
        frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        if (playView != null) {
            playView.setImageBitmap(frame);
        }
    }

    public void stopRealPlay() {
        frame = null;
    }

    /** The current frame, or null when not playing. */
    public Bitmap capturePicture() {
        return frame;
    }
}
