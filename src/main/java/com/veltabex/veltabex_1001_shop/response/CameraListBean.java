package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of camera/list: the shop's cameras and the access token of the camera service.
 */
public class CameraListBean extends BaseBean {
    private String accessToken;
    private List<ListBean> list = new ArrayList<>();

    public String getAccessToken() {
        return accessToken;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String cameraId;
        /**
         * "1" a single camera shown live, other types a recorder with channels.
         */
        private String cameraType;
        /**
         * Device serial.
         */
        private String cameraNumber;
        /**
         * Device status, filled in from the camera service.
         */
        private String status;

        public String getCameraId() {
            return cameraId;
        }

        public String getCameraType() {
            return cameraType;
        }

        public String getCameraNumber() {
            return cameraNumber;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
