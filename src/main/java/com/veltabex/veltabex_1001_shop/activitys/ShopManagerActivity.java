/*
 * Shows one shop's management screen. It reads the shop and its possible statuses from the
 * launching intent, builds a three-column grid of feature tiles chosen by the shop's show flags,
 * and fills in the name, hours and status labels. The goods, business and order tiles open other
 * screens. The monitoring tile fetches the first camera's device info on an AsyncTask and passes
 * the result to a main-thread Handler, which opens live view or a camera list. Two pickers edit
 * the status and the office hours; each confirms through a dialog before posting the change and
 * updating its label on success. The time picker's views are held in fields shared with onClick,
 * and the flag field picks which of the two times the wheel writes.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.ShopManagerAdapter;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.BaseBean;
import com.veltabex.veltabex_1001_shop.response.CameraListBean;
import com.veltabex.veltabex_1001_shop.response.CardBean;
import com.veltabex.veltabex_1001_shop.response.HomeBean;
import com.veltabex.veltabex_1001_shop.response.ShopManagerBean;
import com.veltabex.veltabex_1001_shop.ui.CustomDialog;
import com.veltabex.veltabex_1001_shop.utils.EZUtils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shop passed in under the "shop_list" extra; initView reads it first, and initData and the
     * tile handlers assume it is non-null.
     */
    private HomeBean.ShopListBean shopListBean;
    /**
     * start_time, end_time and tvSubmit are not in the activity layout; they are assigned in the
     * time picker's custom layout callback.
     */
    private TextView shopName, open_time, shop_status, update_status, update_time,
            start_time, end_time, tvSubmit;
    private ImageView delete_iv;

    private RecyclerView recyclerView;
    private ShopManagerAdapter adapter;
    /**
     * Backing list of the grid adapter; the order of the add calls in initData sets the tile
     * order.
     */
    private List<ShopManagerBean> mList = new ArrayList<>();
    private ShopManagerBean goodsBean, dollarBean, monitorBean, orderBean;
    private Intent intent;
    private CustomDialog alertDialog;
    private String shopId;
    /**
     * Cameras returned for this shop; the monitoring tile uses only the first entry, and
     * getStatusInfo writes a status into each entry.
     */
    private List<CameraListBean.ListBean> list = new ArrayList<>();
    /**
     * Set by GetCamersInfoListTask on the main thread and read by the handler when it builds the
     * next screen's intent.
     */
    private EZDeviceInfo deviceInfo;

    private OptionsPickerView pvCustomOptions;
    private TimePickerView pvCustomTime;

    /**
     * Status options for the options picker, one per entry of status_list and in the same order,
     * so a picker index maps straight to an entry here.
     */
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    private String status_text;

    /**
     * Which time the wheel edits: 1 writes into start_time, any other value into end_time.
     */
    private int flag = 1;
    /**
     * Status key picked last; HttpUpdateStatus sends it as text.
     */
    private int status_id = 1;
    private List<HomeBean.ShopStatusBean> status_list = new ArrayList<>();
    /**
     * Office hours split at '-', kept as they were at load so the clear button can restore them.
     */
    private String[] resetTime;
    /**
     * Written by the background task with the camera type and read in onPostExecute as the handler
     * message code.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_manager);
        // initView must run first: it reads the intent extras, creates the adapter and builds the
        // pickers whose views initData writes into.
        initView();
        initData();
        initListner();
    }

    private void initListner() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tiles are told apart by their title text, so these strings must match the ones
                // given in initView.
                if (mList.get(position).getTitle().equals("商品管理")) {
                    intent = new Intent(ShopManagerActivity.this, GoodsListActivity.class);
                    intent.putExtra("shopId", shopListBean.getShopId());
                    startActivity(intent);
                } else if (mList.get(position).getTitle().equals("经营中心")) {
                    intent = new Intent(ShopManagerActivity.this, BusinessCenterActivity.class);
                    intent.putExtra("shopId", shopListBean.getShopId());
                    startActivity(intent);

                } else if (mList.get(position).getTitle().equals("监控中心")) {
                    // Type "1" sends message 1 (live view) and any other type sends message 2
                    // (camera list); a first camera of type "3", for example, still opens the
                    // camera list.
                    if (list.size() > 0) {
                        if (list.get(0).getCameraType().equals("1")) {
                            new GetCamersInfoListTask().execute(list.get(0).getCameraNumber(), "1");
                        } else {
                            new GetCamersInfoListTask().execute(list.get(0).getCameraNumber(), "2");
                        }
                    } else {
                        // Also shown when the camera list request has not returned yet, since list
                        // is filled asynchronously.
                        showToastMessage("未请求到监控数据");
                    }
                } else if (mList.get(position).getTitle().equals("订单管理")) {
                    intent = new Intent(ShopManagerActivity.this, OrderListActivity.class);
                    intent.putExtra("shopId", shopListBean.getShopId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // Each show flag counts as on only when it equals "1"; any other value, such as "0" or "",
        // turns the control off, and a null flag throws.
        if (shopListBean.getShowEditShopStatus().equals("1")) {
            update_status.setEnabled(true);
        } else {
            update_status.setEnabled(false);
        }
        if (shopListBean.getShowEditOfficeHours().equals("1")) {
            update_time.setEnabled(true);
        } else {
            update_time.setEnabled(false);
        }
        // Tiles are appended in a fixed order (goods, business, monitoring, orders), so with all
        // four flags on, the grid shows three in the first row and the fourth alone in a second
        // row.
        if (shopListBean.getShowGoods().equals("1")) {
            mList.add(goodsBean);
        } else {
            mList.remove(goodsBean);
        }
        if (shopListBean.getShowData().equals("1")) {
            mList.add(dollarBean);
        } else {
            mList.remove(dollarBean);
        }
        if (shopListBean.getShowCamera().equals("1")) {
            mList.add(monitorBean);
        } else {
            mList.remove(monitorBean);
        }
        if (shopListBean.getShowOffLineOrders().equals("1")) {
            mList.add(orderBean);
        } else {
            mList.remove(orderBean);
        }
        shopName.setText(shopListBean.getShop_name());
        open_time.setText("营业时间 " + shopListBean.getOffice_hours());
        shop_status.setText("店铺状态 " + shopListBean.getStatus());
        shopId = shopListBean.getShopId();
        // Office hours are expected as start-end, e.g. "09:00-21:30" gives "09:00" and "21:30";
        // text without a '-' leaves one element, and resetTime[1] throws.
        resetTime = shopListBean.getOffice_hours().split("-");
        // start_time and end_time are set here only because initView already built the time
        // picker, whose layout callback assigned them.
        start_time.setText(resetTime[0]);
        end_time.setText(resetTime[1]);
        // mList was changed in place, so the adapter is told to redraw.
        adapter.notifyDataSetChanged();
        getCameraInfoList();
    }

    private void getCameraInfoList() {
        // On result "1" the returned access token goes into the video SDK before any device
        // lookups, then the cameras are appended and their online status refreshed; any other
        // result is ignored without a message.
        HttpUtil.getService.getCameraListInfo(shopId).enqueue(new Callback<CameraListBean>() {
            @Override
            public void onResponse(Call<CameraListBean> call, Response<CameraListBean> response) {
                if (response.body() != null && response.body().getResult().equals("1")) {
                    App.getOpenSDK().setAccessToken(response.body().getAccessToken());
                    if (response.body().getList() != null) {
                        // addAll appends, so a second call would add the same cameras again.
                        list.addAll(response.body().getList());
                        getStatusInfo();
                    }
                }
            }

            @Override
            public void onFailure(Call<CameraListBean> call, Throwable t) {
                showToastMessage("请求接口失败");
            }
        });
    }

    private void getStatusInfo() {
        // Device lookups go through the SDK to the network, so they run off the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < list.size(); i++) {
                    try {
                        EZDeviceInfo ezCameraInfo = App.getOpenSDK().getDeviceInfo(list.get(i).getCameraNumber());
                        // The numeric device status is stored as text, e.g. 1 becomes "1"; a
                        // device whose lookup throws keeps its previous status and the loop moves
                        // on.
                        list.get(i).setStatus(ezCameraInfo.getStatus() + "");
                    } catch (BaseException e) {
                        e.printStackTrace();
                    }
                }
                // Posted once, after every camera has been tried.
                handler.sendEmptyMessage(3);
            }
        }.start();
    }

    private void initView() {
        // Both extras come from the launching screen; a missing shop_status extra leaves
        // status_list null, and the size log below throws.
        shopListBean = (HomeBean.ShopListBean) getIntent().getSerializableExtra("shop_list");
        status_list = (List<HomeBean.ShopStatusBean>) getIntent().getSerializableExtra("shop_status");
        Log.e("status_list", "--->" + status_list.size());
        shopName = findViewById(R.id.shopName);
        open_time = findViewById(R.id.open_time);
        shop_status = findViewById(R.id.shop_status);
        update_status = findViewById(R.id.update_status);
        update_time = findViewById(R.id.update_time);
        recyclerView = findViewById(R.id.recyclerView);

        update_status.setOnClickListener(this);
        update_time.setOnClickListener(this);

        // These titles are the keys initListner matches on.
        goodsBean = new ShopManagerBean(R.mipmap.goods_manager, "商品管理");
        dollarBean = new ShopManagerBean(R.mipmap.dollar_manager, "经营中心");
        monitorBean = new ShopManagerBean(R.mipmap.monitor_manager, "监控中心");
        orderBean = new ShopManagerBean(R.mipmap.offline_order_icon, "订单管理");
        adapter = new ShopManagerAdapter(R.layout.shop_manger_item, mList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // The options picker reads status_list, so it must be built after the extras are read.
        initCustomOptionPicker();
        initCustomTimePicker();
    }

    private void initCustomTimePicker() {
        // The wheel starts at the current time.
        Calendar selectedDate = Calendar.getInstance();
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            // The confirm button is routed to onClick instead, so this select callback does
            // nothing.
            @Override
            public void onTimeSelect(Date date, View v) {
            }
        })
                .setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_special_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // These views are kept in fields so onClick and initData can reach them;
                        // the finish button, time labels and clear icon all share the activity's
                        // click handler.
                        tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView tvCancel = v.findViewById(R.id.tv_cancel);
                        start_time = v.findViewById(R.id.start_time);
                        end_time = v.findViewById(R.id.end_time);
                        delete_iv = v.findViewById(R.id.delete_iv);
                        tvSubmit.setOnClickListener(ShopManagerActivity.this);
                        start_time.setOnClickListener(ShopManagerActivity.this);
                        end_time.setOnClickListener(ShopManagerActivity.this);
                        delete_iv.setOnClickListener(ShopManagerActivity.this);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Each wheel move writes the chosen time straight into the field flag
                        // selects; with flag 2 and the wheel at 18:45, end_time becomes "18:45".
                        if (flag == 1) {
                            start_time.setText(getTime(date));
                        } else {
                            end_time.setText(getTime(date));
                        }
                    }
                }).setOutSideCancelable(false)
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .build();
    }


    private void initCustomOptionPicker() {

        // Each status key must parse as an int; a non-numeric key throws NumberFormatException
        // here.
        for (int i = 0; i < status_list.size(); i++) {
            cardItem.add(new CardBean(Integer.parseInt(status_list.get(i).getKey()), status_list.get(i).getValue()));
        }

        //条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first column carries data, so options1 alone picks the status.
                status_text = cardItem.get(options1).getPickerViewText();
                status_id = cardItem.get(options1).getId();
                // Nothing is sent yet; the dialog asks for confirmation, and its confirm button
                // calls HttpUpdateStatus.
                showDialogInfo(1);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // This finish button has its own listener, so onClick's tv_finish case is reached
                // only from the time picker's finish button.
                final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                TextView tvCancel = v.findViewById(R.id.tv_cancel);

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the current wheel position to onOptionsSelect above.
                        pvCustomOptions.returnData();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });

            }
        })
                .build();
        pvCustomOptions.setPicker(cardItem);//添加数据
    }

    private String getTime(Date date) {
        // 24-hour hours and minutes, e.g. 2:05 pm gives "14:05", the same form as the loaded
        // office hours.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the activity's buttons and the time picker's custom views, told apart
        // by view id.
        switch (v.getId()) {
            case R.id.update_status:
                pvCustomOptions.show();
                break;
            case R.id.update_time:
                pvCustomTime.show();
                break;
            case R.id.tv_finish:
                // Sends nothing yet; the dialog's confirm button calls HttpUpdateTime with the
                // label texts.
                showDialogInfo(2);
                break;
            case R.id.start_time:
                // Selecting a field switches which label the wheel writes into and highlights that
                // label in red.
                flag = 1;
                start_time.setTextColor(getResources().getColor(R.color.yh_red));
                end_time.setTextColor(getResources().getColor(R.color.text_color3));
                break;
            case R.id.end_time:
                flag = 2;
                start_time.setTextColor(getResources().getColor(R.color.text_color3));
                end_time.setTextColor(getResources().getColor(R.color.yh_red));
                break;
            case R.id.delete_iv:
                // Restores the hours from load time and selects the start field again.
                start_time.setText(resetTime[0]);
                end_time.setText(resetTime[1]);
                flag = 1;
                start_time.setTextColor(getResources().getColor(R.color.yh_red));
                end_time.setTextColor(getResources().getColor(R.color.text_color3));
                break;
        }
    }

    /**
     * 比较时间大小，
     * 第一个时间不晚于第二个时间 返回 真
     * 否则（或解析失败）返回 假
     */

    private boolean compare_date(String DATE1, String DATE2) {

        DateFormat df = new SimpleDateFormat("HH:mm");
        // Both strings parse to times on the same default date, so comparing milliseconds compares
        // clock times: "09:00" against "21:30" gives true, "22:00" against "08:00" gives false,
        // and equal times give true.
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return false;
            } else if (dt1.getTime() <= dt2.getTime()) {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * type 1 confirms a status change and any other value a time change; the same value picks both
     * the dialog text and the request sent on confirm.
     */
    private void showDialogInfo(int type) {
        // A new dialog is built on every call and stored in alertDialog, which the button
        // listeners dismiss.
        alertDialog = new CustomDialog.Builder(this)
                .cancelTouchout(false)
                .view(R.layout.dialog_shop_status)
                .style(R.style.dialog)
                .widthdp(230)
                .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                .addViewOnclick(R.id.logout_cancle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.logout_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        if (type == 1) {
                            HttpUpdateStatus();
                        } else {
                            HttpUpdateTime();
                        }

                    }
                })
                .build();
        alertDialog.show();
        // The title and value are filled in after show(), reading the views from the dialog
        // itself.
        TextView textView = alertDialog.findViewById(R.id.dialog_title);
        TextView info = alertDialog.findViewById(R.id.logout_info);
        info.setTextColor(getResources().getColor(R.color.yh_red));
        if (type == 1) {
            textView.setText("确认修改店铺状态为");
            info.setText(status_text);
        } else {
            textView.setText("确认修改营业时间为");
            // Shows the same start-end text the request will send, e.g. "09:00-21:30".
            info.setText(start_time.getText().toString() + "-" + end_time.getText().toString());
        }

    }

    private void HttpUpdateTime() {
        // Sends the label texts as they are at confirm time.
        HttpUtil.getService.updateTime(shopId, start_time.getText().toString(), end_time.getText().toString())
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response.body() != null) {
                            if (response.body().getResult().equals("1")) {
                                // On success the picker closes and the header takes the new hours;
                                // resetTime still holds the hours from load, so the clear button
                                // restores those.
                                pvCustomTime.dismiss();
                                open_time.setText("营业时间 " + start_time.getText().toString() + "-" + end_time.getText().toString());
                            } else {
                                // A result other than "1" shows the server's message and leaves
                                // the picker open for another try.
                                showToastMessage(response.body().getMsg());
                            }
                        } else {
                            showToastMessage("请求数据失败");
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        showToastMessage("请求网络失败");
                    }
                });
    }

    private void HttpUpdateStatus() {
        // status_id goes as text, e.g. 2 becomes "2".
        HttpUtil.getService.updateStatus(shopId, status_id + "")
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response.body() != null) {
                            if (response.body().getResult().equals("1")) {
                                pvCustomOptions.dismiss();
                                // The label uses status_text from the same pick, so it matches
                                // what was sent.
                                shop_status.setText("店铺状态 " + status_text);
                            } else {
                                showToastMessage(response.body().getMsg());
                            }
                        } else {
                            showToastMessage("请求数据失败");
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        showToastMessage("请求网络失败");
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            // Message codes come from the camera type: 1 opens live view, 2 the camera list, and
            // other codes do nothing.
            switch (msg.what) {
                case 1:
                    // Only channel 0 is tried; a device without it stops here with a toast.
                    EZCameraInfo cameraInfoFromDevice = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);
                    if (null == cameraInfoFromDevice) {
                        showToastMessage("无此通道号，请重进再次尝试");
                        return;
                    }
                    intent = new Intent(ShopManagerActivity.this, RealPlayActivity.class);
                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfoFromDevice);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                    startActivity(intent);
                    break;

                case 2:
                    if (null == EZUtils.getCameraInfoFromDevice(deviceInfo, 0)) {
                        showToastMessage("无此通道号，请重进再次尝试");
                        return;
                    }
                    intent = new Intent(ShopManagerActivity.this, CameraListDetailActivity.class);
                    // Only the first camera is passed on.
                    intent.putExtra("cameraId", list.get(0).getCameraId());
                    intent.putExtra("shopId", shopId);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Looks up one device on a worker thread and hands the result back on the main thread.
     */
    private class GetCamersInfoListTask extends AsyncTask<String, String, EZDeviceInfo> {
        @Override
        protected EZDeviceInfo doInBackground(String... params) {
            EZDeviceInfo result = null;
            String cameraNumber = params[0];
            // The type is kept in a field because onPostExecute receives only the device info.
            type = params[1];
            try {
                result = App.getOpenSDK().getDeviceInfo(cameraNumber);
            } catch (BaseException e) {
                e.printStackTrace();
            }
            // This is null when the lookup throws; onPostExecute then reports the failure.
            return result;
        }

        @Override
        protected void onPostExecute(EZDeviceInfo result) {
            super.onPostExecute(result);
            // Stored before the null check, so a failed lookup also clears any earlier device.
            deviceInfo = result;
            if (result == null) {
                showToastMessage("请求数据失败");
                return;
            }
            // The type text becomes the message code, e.g. "1" sends message 1.
            handler.sendEmptyMessage(Integer.parseInt(type));
        }
    }

}
