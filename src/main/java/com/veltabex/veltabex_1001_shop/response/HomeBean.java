/*
 * Models the home-screen response that MyService.getHomeInfo returns: a status and message, a
 * date, the supplier name, sales totals, one record per shop in shop_data, and the selectable shop
 * states in shop_status. Every value is a plain String, so amounts such as "0.00" and flags such
 * as "1" reach callers unparsed, and any arithmetic or comparison must parse them first. The outer
 * class and both nested types implement Serializable, so the whole object can go through Java
 * serialization, for example as an Intent extra, as long as the list instances it holds are
 * serializable too.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.io.Serializable;
import java.util.List;

/**
 * If a reflection-based converter such as Gson fills this class, each field name is the JSON key
 * it reads. That is why the names mix snake_case and camelCase, and renaming a field would leave
 * it null.
 */
public class HomeBean implements Serializable {
    /**
     * Like every field here, this stays null when the response omits the key; no defaults are set
     * and nothing checks it, so callers decide from it whether the rest is usable.
     */
    private String result;
    private String msg;
    private String date;
    private String supplier_name;
    /**
     * Kept next to the separate offline and online totals below; nothing here checks that the two
     * add up to this value.
     */
    private String todayTotalMoney;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * bean; it is null until set or filled.
     */
    public List<ShopStatusBean> getShop_status() {
        return shop_status;
    }

    public void setShop_status(List<ShopStatusBean> shop_status) {
        this.shop_status = shop_status;
    }

    /**
     * Entries are ShopStatusBean key/value pairs; matching a shop's status string against these
     * keys is left to callers.
     */
    private List<ShopStatusBean> shop_status;
    /**
     * offlineTotalMoney : 0.00 今日线下销售总额
     * onlineTotalMoney : 0.00 今日线上销售总额
     */

    private String offlineTotalMoney;
    private String onlineTotalMoney;

    /**
     * One ShopListBean per shop, in the order the response gives them.
     */
    private List<ShopListBean> shop_data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getTodayTotalMoney() {
        return todayTotalMoney;
    }

    public void setTodayTotalMoney(String todayTotalMoney) {
        this.todayTotalMoney = todayTotalMoney;
    }

    public String getOfflineTotalMoney() {
        return offlineTotalMoney;
    }

    public void setOfflineTotalMoney(String offlineTotalMoney) {
        this.offlineTotalMoney = offlineTotalMoney;
    }

    public String getOnlineTotalMoney() {
        return onlineTotalMoney;
    }

    public void setOnlineTotalMoney(String onlineTotalMoney) {
        this.onlineTotalMoney = onlineTotalMoney;
    }

    public List<ShopListBean> getShop_data() {
        return shop_data;
    }

    public void setShop_data(List<ShopListBean> shop_data) {
        this.shop_data = shop_data;
    }



    /**
     * One shop's record from shop_data: identity, state, office hours, totals and the show*
     * strings. Every value stays a string, so a flag check such as comparing with "1" is a string
     * comparison made by the caller.
     */
    public static class ShopListBean implements Serializable{
        /**
         * shopId : 4 shop_id
         * shop_name : 名称
         * status : 0 门店状态
         * office_hours : 7:00~7:01 营业时间
         * shopTotalMoney : 0.00 总金额
         * shopTotalUserNum : 0.00 总会员人数
         * shopOffLineTotalMoney : 0.00 线下
         * shopOnLineTotalMoney : 0.00
         * showShop : 1
         * showEditShopStatus : 1
         * showEditOfficeHours : 1
         * showGoods : 1
         * showData : 1
         * showCamera : 1
         */

        private String shopId;
        private String shop_name;
        /**
         * Held as a string, like the keys in shop_status, so any lookup between the two compares
         * strings, not numbers.
         */
        private String status;
        /**
         * Start and end arrive together in one string such as "7:00~7:01". Splitting them is up to
         * the caller, whereas MyService.updateTime sends stime and etime as separate fields.
         */
        private String office_hours;
        private String shopTotalMoney;
        /**
         * A count held as a string that may carry decimals, as in the sample "0.00", so parsing it
         * as an integer can fail.
         */
        private String shopTotalUserNum;
        private String shopOffLineTotalMoney;
        private String shopOnLineTotalMoney;
        private String showShop;
        private String showEditShopStatus;
        private String showEditOfficeHours;
        private String showGoods;
        private String showData;
        private String showCamera;
        /**
         * Not in the sample list above but handled the same way as the other show* strings; if the
         * response omits it, it stays null.
         */
        private String showOffLineOrders;

        public String getShowOffLineOrders() {
            return showOffLineOrders;
        }

        public void setShowOffLineOrders(String showOffLineOrders) {
            this.showOffLineOrders = showOffLineOrders;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOffice_hours() {
            return office_hours;
        }

        public void setOffice_hours(String office_hours) {
            this.office_hours = office_hours;
        }

        public String getShopTotalMoney() {
            return shopTotalMoney;
        }

        public void setShopTotalMoney(String shopTotalMoney) {
            this.shopTotalMoney = shopTotalMoney;
        }

        public String getShopTotalUserNum() {
            return shopTotalUserNum;
        }

        public void setShopTotalUserNum(String shopTotalUserNum) {
            this.shopTotalUserNum = shopTotalUserNum;
        }

        public String getShopOffLineTotalMoney() {
            return shopOffLineTotalMoney;
        }

        public void setShopOffLineTotalMoney(String shopOffLineTotalMoney) {
            this.shopOffLineTotalMoney = shopOffLineTotalMoney;
        }

        public String getShopOnLineTotalMoney() {
            return shopOnLineTotalMoney;
        }

        public void setShopOnLineTotalMoney(String shopOnLineTotalMoney) {
            this.shopOnLineTotalMoney = shopOnLineTotalMoney;
        }

        public String getShowShop() {
            return showShop;
        }

        public void setShowShop(String showShop) {
            this.showShop = showShop;
        }

        public String getShowEditShopStatus() {
            return showEditShopStatus;
        }

        public void setShowEditShopStatus(String showEditShopStatus) {
            this.showEditShopStatus = showEditShopStatus;
        }

        public String getShowEditOfficeHours() {
            return showEditOfficeHours;
        }

        public void setShowEditOfficeHours(String showEditOfficeHours) {
            this.showEditOfficeHours = showEditOfficeHours;
        }

        public String getShowGoods() {
            return showGoods;
        }

        public void setShowGoods(String showGoods) {
            this.showGoods = showGoods;
        }

        public String getShowData() {
            return showData;
        }

        public void setShowData(String showData) {
            this.showData = showData;
        }

        public String getShowCamera() {
            return showCamera;
        }

        public void setShowCamera(String showCamera) {
            this.showCamera = showCamera;
        }
    }


    /**
     * Key/value entry of the outer shop_status list; both sides are strings, for example key "0"
     * paired with a display label.
     */
    public static class ShopStatusBean implements Serializable{
        /**
         * key : 0
         * value : 暂停营业中
         */

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
