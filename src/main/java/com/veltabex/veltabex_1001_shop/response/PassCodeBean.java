/*
 * Holds one reply's channel list as string fields read through getters; status is the only field
 * with a setter, so it is the one value other code can change after the bean is filled.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of camera/cameraTdList: the channels of a recorder.
 */
public class PassCodeBean extends BaseBean {
    /**
     * Starts empty, so getList gives an empty list rather than null when nothing fills it.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Channel index, numeric.
         */
        private String cameraTdNumber;
        /**
         * Device serial.
         */
        private String cameraNumber;
        /**
         * "2" offline; filled in from the camera service.
         */
        private String status;
        private String name;

        public String getCameraTdNumber() {
            return cameraTdNumber;
        }

        public String getCameraNumber() {
            return cameraNumber;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }
    }
}
