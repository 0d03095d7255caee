/*
 * Builds a JSON array of user-detail entries, each an object with key and value plus optional
 * hidden, index, label and href fields; userInfoData fixes five entries in this order and builds
 * each through userInfoDataItem.
 */
package com.veltabex.veltabex_1001_shop.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class QiYu {

    public static JSONArray userInfoData(String user_name, String tel, String user_email, String laiyuan, String user_img_url) {
        JSONArray userInfoArray=new JSONArray();
        JSONObject userInfo01= userInfoDataItem("real_name",user_name,false,-1,null,null);
        JSONObject userInfo02= userInfoDataItem("mobile_phone",tel,false,-1,null,null);
        JSONObject userInfo03= userInfoDataItem("email",user_email,false,-1,null,null);
        // Only this entry passes index 0 and a label, so only it gets index and label fields.
        JSONObject userInfo04= userInfoDataItem("laiyuan",laiyuan,false,0,"页面来源",null);
        JSONObject uesrInfo05= userInfoDataItem("avatar",user_img_url,false,-1,null,null);
        userInfoArray.add(userInfo01);
        userInfoArray.add(userInfo02);
        userInfoArray.add(userInfo03);
        userInfoArray.add(userInfo04);
        userInfoArray.add(uesrInfo05);
        return userInfoArray;
    }

    public static JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String label, String href) {
        JSONObject userInfo= new JSONObject();
        userInfo.put("key",key);
        userInfo.put("value",value);
        if(hidden){
            userInfo.put("hidden",true);
        }
        // A negative index, such as the -1 the other entries pass, leaves the index field out.
        if(index>=0){
            userInfo.put("index",index);
        }
        // Null or empty label and href are skipped, so passing null omits them.
        if(!TextUtils.isEmpty(label)){
            userInfo.put("label",label);
        }
        if(!TextUtils.isEmpty(href)){
            userInfo.put("href",href);
        }
        return userInfo;
    }
}
