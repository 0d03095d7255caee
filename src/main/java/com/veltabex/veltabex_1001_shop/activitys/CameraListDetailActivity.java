/*
 * Lists the channels of one camera for a shop in a two-column grid and opens live view for a
 * tapped tile. onCreate reads shopId and cameraId, builds the adapter over mList, fetches the
 * channel list, then registers listeners. After each fetch a background thread asks the video SDK
 * for every device's status, and handler message 2 redraws. A tap runs GetCamersInfoListTask off
 * the main thread, whose result leads to message 1, which starts RealPlayActivity. A snapshot
 * returned from it is stored in App.hashMap and drawn on the tile, with pos and passCode carrying
 * the tapped tile across these steps.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.CameraGrawDetailAdapter;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.PassCodeBean;
import com.veltabex.veltabex_1001_shop.utils.EZUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraListDetailActivity extends BaseActivity {
    private RecyclerView list_detail_recy;
    /**
     * Created in initView and shared with the adapter, so it is filled and cleared in place;
     * replacing the list object would detach it from the grid.
     */
    private List<PassCodeBean.ListBean> mList;
    private EZDeviceInfo mDeviceInfo = null;
    private CameraGrawDetailAdapter detailAdapter;
    private RefreshLayout swipelayout;
    EZCameraInfo cameraInfo = null;
    /**
     * Position and channel of the last tapped tile, read later by the handler and
     * onActivityResult; a second tap before those run overwrites them.
     */
    private int pos = 0;
    private String passCode = null;
    private Bitmap photo_bmp = null;

    private String shopId = null;
    private String cameraId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list_detail);
        initView();
        initData();
        initListner();
    }

    private void initListner() {
        detailAdapter.setOnItemClickListener(new CameraGrawDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                /**
                 * 点击item即抓拍预览
                 */
                pos = position;
                passCode = mList.get(position).getCameraTdNumber();
                // The device lookup blocks, so it runs in the task; the tile's camera number
                // serves as the device id.
                new GetCamersInfoListTask().execute(mList.get(position).getCameraNumber());
                
            }
        });

        swipelayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After 1000 ms the list is cleared and fetched again; the refresh indicator ends
                // as soon as the request is queued, not when its data arrives, and load more is
                // enabled again.
                swipelayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mList.clear();
                        detailAdapter.notifyDataSetChanged();
                        initData();//下拉刷新
                        swipelayout.finishRefresh();
                        swipelayout.setLoadmoreFinished(false);
                    }
                }, 1000);
            }
        });
        swipelayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load more fetches nothing; it only ends its indicator after 1000 ms.
                swipelayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipelayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
    }

    private void initData() {
        HttpUtil.getService.getPassCodeInfo(cameraId, shopId)
                .enqueue(new Callback<PassCodeBean>() {
                    @Override
                    public void onResponse(Call<PassCodeBean> call, Response<PassCodeBean> response) {
                        if (response.body() == null) {
                            showToastMessage("请求接口失败");
                        } else if (response.body().getResult().equals("1")) {

                            Log.e("json", new Gson().toJson(response.body()));
                            // A null list in a successful response leaves the grid as it was and
                            // skips the status lookup.
                            if (response.body().getList() != null) {
                                mList.addAll(response.body().getList());
                                // The adapter gets cameraId so it can build the same snapshot keys
                                // that onActivityResult stores.
                                detailAdapter.setCamera_Id(cameraId);
                                detailAdapter.notifyDataSetChanged();
                                // Runs only after the list is filled, since the status thread
                                // copies mList at the moment it starts.
                                getStatusInfo();
                            }
                        } else {
                            showToastMessage(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<PassCodeBean> call, Throwable t) {
                        showToastMessage("请求接口失败");
                    }
                });
    }

    /**
     * Each device lookup blocks, so the loop runs on its own thread, over a copy of mList so that a
     * refresh clearing mList meanwhile cannot move it. A device that throws is logged and keeps its
     * old status. One message 2 redraws the grid once all devices are done.
     */
    private void getStatusInfo() {
        final List<PassCodeBean.ListBean> items = new ArrayList<>(mList);
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < items.size(); i++) {
                    try {
                        EZDeviceInfo deviceInfo = App.getOpenSDK().getDeviceInfo(items.get(i).getCameraNumber());
                        // The copy holds references, so this sets the status on the same beans the
                        // adapter shows; the SDK's int status is stored as text, 1 becoming "1".
                        items.get(i).setStatus(deviceInfo.getStatus() + "");
                    } catch (BaseException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(2);
            }
        }.start();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            shopId = intent.getStringExtra("shopId");
            cameraId = intent.getStringExtra("cameraId");
        }
        Log.e("aass", "---->" + shopId + "===" + cameraId);
        list_detail_recy = findViewById(R.id.list_detail_recy);
        swipelayout = findViewById(R.id.refreshLayout);
        // Created here, before initData runs, so the first response has a list to fill.
        mList = new ArrayList<>();
        detailAdapter = new CameraGrawDetailAdapter(mList, CameraListDetailActivity.this);
        list_detail_recy.setLayoutManager(new GridLayoutManager(this, 2));
        list_detail_recy.setAdapter(detailAdapter);
    }




    /**
     * Created with the activity on the main thread, so its messages run there: 1 opens live view
     * for the tapped tile, 2 redraws the grid after the status thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A failed lookup leaves mDeviceInfo null, and the tap then has no effect.
                    if (null == mDeviceInfo) {
                        return;
                    }
                    Log.e("zzzs", mDeviceInfo.getDeviceName());

                    // passCode is parsed as the channel number to pick from the device, so it must
                    // be numeric or this throws; a channel not found gives null and nothing opens.
                    cameraInfo = EZUtils.getCameraInfoFromDevice(mDeviceInfo, Integer.parseInt(passCode));
                    if (null == cameraInfo) {
                        return;
                    }
                    Intent intent = new Intent(CameraListDetailActivity.this, RealPlayActivity.class);
                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", mDeviceInfo);
                    // Started for a result so a snapshot taken in live view comes back to
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE);
                    break;
                case 2:
                    detailAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * RESULT_CODE is the code live view must return with a snapshot; REQUEST_CODE marks the live
     * view launch.
     */
    public static final int RESULT_CODE = 101;
    public static final int REQUEST_CODE = 102;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this pair carries a snapshot; data must hold the "photo_bmp" byte array, since a
        // missing one makes bytes.length throw.
        if (resultCode == RESULT_CODE && requestCode == REQUEST_CODE) {
            byte[] bytes = data.getByteArrayExtra("photo_bmp");
            // The key is cameraId plus tile position, as CameraGrawDetailAdapter reads it; cameraId
            // "7" at pos 3 gives "bitmap7,3". A later snapshot for the same tile replaces the
            // earlier one.
            App.hashMap.put("bitmap" + cameraId+","+pos, bytes);
            photo_bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // pos is an adapter position, so look the item view up through the layout manager
            View itemView = list_detail_recy.getLayoutManager().findViewByPosition(pos);
            // A tile scrolled off screen has no view; its snapshot then shows only from the map,
            // when the adapter binds that tile again.
            if (itemView != null) {
                ImageView iv = itemView.findViewById(R.id.camera_item_iv);
                iv.setImageBitmap(photo_bmp);
            }

        }
    }

    /**
     * Fetches device info for one device id off the main thread; a BaseException is logged and
     * yields null, which message 1 then ignores.
     */
    private class GetCamersInfoListTask extends AsyncTask<String, String, EZDeviceInfo> {
        @Override
        protected EZDeviceInfo doInBackground(String... strings) {
            EZDeviceInfo deviceInfo = null;
            String deviceId = strings[0];
            try {
                deviceInfo = App.getOpenSDK().getDeviceInfo(deviceId);
            } catch (BaseException e) {
                e.printStackTrace();
            }
            return deviceInfo;
        }

        @Override
        protected void onPostExecute(EZDeviceInfo ezDeviceInfo) {
            super.onPostExecute(ezDeviceInfo);
            // Stored in the field because the handler reads mDeviceInfo, not the message.
            mDeviceInfo = ezDeviceInfo;
            handler.sendEmptyMessage(1);
        }
    }

}
