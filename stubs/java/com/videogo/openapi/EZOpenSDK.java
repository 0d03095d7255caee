// Stand-in for the EZVIZ open SDK (com.videogo): only the members this app calls.
// No camera cloud: a device is made from its serial. It is online (status 1) unless the serial
// contains "OFF" (status 2), and has CAMERA_NUM (4) channels numbered from 1; the app picks them
// by list index 0..3.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {
    private static final int CAMERA_NUM = 4;
    private static EZOpenSDK instance;

    private volatile String accessToken;

    /** Call once (Application.onCreate) before getInstance. */
    public static void initLib(Application application, String appKey) {
        instance = new EZOpenSDK();
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** Blocks like the real call; throws without an access token or a serial. */
    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new BaseException("access token not set");
        }
        if (deviceSerial == null || deviceSerial.isEmpty()) {
            throw new BaseException("no such device");
        }
        String name = "摄像机 " + deviceSerial;
        int status = deviceSerial.contains("OFF") ? 2 : 1;
        List<EZCameraInfo> cameras = new ArrayList<>();
        for (int no = 1; no <= CAMERA_NUM; no++) {
            cameras.add(new EZCameraInfo(deviceSerial, no, name + " 通道" + no));
        }
        return new EZDeviceInfo(name, status, cameras);
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }
}
