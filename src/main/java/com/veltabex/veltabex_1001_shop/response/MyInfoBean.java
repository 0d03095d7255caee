/*
 * Carries the owner's delivery addresses as a list. Both this class and its rows implement
 * Serializable, so the whole object can be put into an Intent extra.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The owner's details (user/info); travels to AddressManagerActivity as the "infoBean" extra.
 */
public class MyInfoBean implements Serializable {
    /**
     * Serialization works only if every field's type is serializable at runtime; here that means
     * the ArrayList and the ListBean rows.
     */
    private List<ListBean> receiving_list = new ArrayList<>();

    public List<ListBean> getReceiving_list() {
        return receiving_list;
    }

    /**
     * A delivery address.
     */
    public static class ListBean implements Serializable {
        private String consignee;
        private String phone_number;
        private String address;
        private String address_detail;

        public String getConsignee() {
            return consignee;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress_detail() {
            return address_detail;
        }
    }
}
