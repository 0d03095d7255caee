/*
 * Declares the backend's HTTP endpoints for Retrofit; each is a POST whose path is resolved
 * against the Retrofit instance's base URL. Methods marked @FormUrlEncoded send their @Field
 * arguments as a form body, and Retrofit leaves out any field passed as null. Methods without
 * parameters post an empty body, and uploadMyinfo sends the caller's MultipartBody parts as they
 * are. Each returned Call runs once, through execute or enqueue, and must be cloned to repeat.
 * Numbers such as page and pagesize are passed as strings, so callers format them.
 */
package com.veltabex.veltabex_1001_shop.service;

import com.veltabex.veltabex_1001_shop.response.BaseBean;
import com.veltabex.veltabex_1001_shop.response.BusinessBean;
import com.veltabex.veltabex_1001_shop.response.CameraListBean;
import com.veltabex.veltabex_1001_shop.response.DataAnalysBean;
import com.veltabex.veltabex_1001_shop.response.FinaDetailBean;
import com.veltabex.veltabex_1001_shop.response.FinaManagerBean;
import com.veltabex.veltabex_1001_shop.response.HomeBean;
import com.veltabex.veltabex_1001_shop.response.MyInfoBean;
import com.veltabex.veltabex_1001_shop.response.NoticeBean;
import com.veltabex.veltabex_1001_shop.response.OffLineBean;
import com.veltabex.veltabex_1001_shop.response.OnLineBean;
import com.veltabex.veltabex_1001_shop.response.OrderDetailBean;
import com.veltabex.veltabex_1001_shop.response.PassCodeBean;
import com.veltabex.veltabex_1001_shop.response.ShareShopBean;
import com.veltabex.veltabex_1001_shop.response.ShopBean;
import com.veltabex.veltabex_1001_shop.response.ShopGoodsBean;
import com.veltabex.veltabex_1001_shop.response.VersionBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MyService {
    /**
     * Four form fields are sent together, and the reply is parsed into BaseBean, the same type the
     * edit, sms and status calls use.
     */
    @POST("login/index")
    @FormUrlEncoded
    Call<BaseBean> getLoginInfo(@Field("username") String username, @Field("password") String password, @Field("device") String device, @Field("deviceType") String deviceType);

    @POST("user/sms")
    Call<BaseBean> getSmsInfo();

    /**
     * pwd and repeat_pwd are both sent exactly as given; nothing here compares them.
     */
    @POST("user/editPassword")
    @FormUrlEncoded
    Call<BaseBean> getChangePwdInfo(@Field("pwd") String pwd, @Field("repeat_pwd") String repeat_pwd, @Field("captcha") String captcha);

    /**
     * The reply is parsed into HomeBean; getJsonInfo below posts to the same path but returns the
     * raw body.
     */
    @POST("home/index")
    Call<HomeBean> getHomeInfo();

    /**
     * Another parameterless POST with an empty body; the reply is parsed into VersionBean.
     */
    @POST("home/upAndroidSj")
    Call<VersionBean> getVersion();

    //    下线列表
    @POST("data/dayList")
    @FormUrlEncoded
    Call<OffLineBean> getDayListInfo(@Field("page") String page, @Field("pagesize") String pagesize, @Field("date") String date, @Field("shopId") String shopId);

    /**
     * Takes the same four fields and returns the same OffLineBean as dayList; only the path
     * differs, and date is sent in whatever format the caller builds.
     */
    @POST("data/monthList")
    @FormUrlEncoded
    Call<OffLineBean> getMonthListInfo(@Field("page") String page, @Field("pagesize") String pagesize, @Field("date") String date, @Field("shopId") String shopId);

    /**
     * shopId is the only field; passing null leaves it out of the form entirely.
     */
    @POST("data/index")
    @FormUrlEncoded
    Call<BusinessBean> getBusinessInfo(@Field("shopId") String shopId);

    /**
     * dayInfo and monthInfo share DataAnalysBean and the same two fields, so the path alone
     * selects day or month.
     */
    @POST("data/dayInfo")
    @FormUrlEncoded
    Call<DataAnalysBean> getDayDetailInfo(@Field("date") String date, @Field("shopId") String shopId);

    /**
     * With a null shopId only the date field is posted.
     */
    @POST("data/monthInfo")
    @FormUrlEncoded
    Call<DataAnalysBean> getMonthDetailInfo(@Field("date") String date, @Field("shopId") String shopId);

    //门店
    @POST("home/GetShops")
    Call<ShopBean> getShopList();

    //商品列表
    @POST("goods/index")
    @FormUrlEncoded
    Call<ShopGoodsBean> shopGoodsList(@Field("field") String field, @Field("order") String order, @Field("keyWords") String keyWords, @Field("shopId") String shopId,
                                      @Field("page") String page, @Field("pagesize") String pagesize);

    //更改门店状态
    @POST("shop/editShopStatus")
    @FormUrlEncoded
    Call<BaseBean> updateStatus(@Field("shopId") String shopId, @Field("status") String status);

    //更改营业时间
    @POST("shop/editShopOfficeHours")
    @FormUrlEncoded
    Call<BaseBean> updateTime(@Field("shopId") String shopId, @Field("stime") String stime, @Field("etime") String etime);

    //    获取用户信息
    @POST("user/info")
    Call<MyInfoBean> getMyInfo();

    //上传头像
    @Multipart
    @POST("user/editAvatar")
    Call<BaseBean> uploadMyinfo(@Part List<MultipartBody.Part> parts);

    /**
     * A single-field form edit that returns BaseBean, like the sex, birth date and feedback calls
     * after it.
     */
    @POST("user/editNickname")
    @FormUrlEncoded
    Call<BaseBean> editNickname(@Field("nickname") String nickname);

    //修改性别
    @POST("user/editSex")
    @FormUrlEncoded
    Call<BaseBean> editSex(@Field("sex") String sex);

    //修改生日
    @POST("user/editBornDate")
    @FormUrlEncoded
    Call<BaseBean> editBornDate(@Field("bornDate") String bornDate);

    //意见反馈
    @POST("user/backQuestion")
    @FormUrlEncoded
    Call<BaseBean> backQuestion(@Field("content") String content);

    //获取门店摄像头
    @POST("camera/list")
    @FormUrlEncoded
    Call<CameraListBean> getCameraListInfo(@Field("shopId") String shopId);

    //摄像头取货码
    @POST("camera/cameraTdList")
    @FormUrlEncoded
    Call<PassCodeBean> getPassCodeInfo(@Field("cameraId") String cameraId, @Field("shopId") String shopId);

    //门店所有线上订单数据
    @POST("data/onlineShopMonth")
    @FormUrlEncoded
    Call<OnLineBean> onlineShopList(@Field("date") String date);

    //资金管理
    @POST("money/index")
    @FormUrlEncoded
    Call<FinaManagerBean> finaManagerList(@Field("page") String page, @Field("pagesize") String pagesize);

    //资金管理详情
    @POST("money/orders")
    @FormUrlEncoded
    Call<FinaDetailBean> finaDetailList(@Field("date") String date, @Field("page") String page, @Field("pagesize") String pagesize,
                                        @Field("shopId") String shopId, @Field("type") String type, @Field("is_day") String is_day, @Field("request_type") String request_type);

    //获取订单详情
    @POST("money/orderInfo")
    @FormUrlEncoded
    Call<OrderDetailBean> getOrderDetail(@Field("type") String type, @Field("orderId") String orderId, @Field("date") String date, @Field("page") String page, @Field("pagesize") String pagesize);

    //获取消息通知
    @POST("message/index")
    @FormUrlEncoded
    Call<NoticeBean> getMessageInfo(@Field("page") String page, @Field("pagesize") String pagesize);

    //分享门店
    @POST("share/shareShop")
    Call<ShareShopBean> shareList();

    /**
     * Uses the same endpoint as getHomeInfo, but Retrofit hands back the unparsed ResponseBody.
     * The caller must read it and then close it, or the connection is not released.
     */
    @POST("home/index")
    Call<ResponseBody> getJsonInfo();


}
