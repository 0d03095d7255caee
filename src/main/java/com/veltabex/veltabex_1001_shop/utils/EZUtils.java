package com.veltabex.veltabex_1001_shop.utils;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class EZUtils {

    /**
     * The camera at 0-based index of the device's camera list; null for a null device or an
     * index it does not have.
     */
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int index) {
        if (deviceInfo == null) {
            return null;
        }
        List<EZCameraInfo> cameras = deviceInfo.getCameraInfoList();
        if (index < 0 || index >= cameras.size()) {
            return null;
        }
        return cameras.get(index);
    }
}
