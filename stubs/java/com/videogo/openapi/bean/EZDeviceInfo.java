// Stand-in for the EZVIZ open SDK (com.videogo): only the members this app calls.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A device: status 1 online, 2 offline; its channels in getCameraInfoList. */
public class EZDeviceInfo implements Parcelable {
    private final String deviceName;
    private final int status;
    private final List<EZCameraInfo> cameraInfoList;

    public EZDeviceInfo(String deviceName, int status, List<EZCameraInfo> cameraInfoList) {
        this.deviceName = deviceName;
        this.status = status;
        this.cameraInfoList = cameraInfoList;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getStatus() {
        return status;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only name, status and channels, which createFromParcel reads back in that order;
        // the SDK's device info has more fields, such as the serial.
        dest.writeString(deviceName);
        dest.writeInt(status);
        dest.writeTypedList(cameraInfoList);
    }

    public static final Creator<EZDeviceInfo> CREATOR = new Creator<EZDeviceInfo>() {
        @Override
        public EZDeviceInfo createFromParcel(Parcel in) {
            return new EZDeviceInfo(in.readString(), in.readInt(),
                    in.createTypedArrayList(EZCameraInfo.CREATOR));
        }

        @Override
        public EZDeviceInfo[] newArray(int size) {
            return new EZDeviceInfo[size];
        }
    };
}
