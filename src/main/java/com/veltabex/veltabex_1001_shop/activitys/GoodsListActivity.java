/*
 * Shows a shop's goods as a paged, sortable, searchable list fed by the shopGoodsList request.
 * Every load goes through initData, which sends the current field, order, keywords, shopId and
 * page. On a successful reply it either replaces or appends to mList, which backs the adapter.
 * Refresh, search, scanning and the three sort headers all call clearData, which rewinds to page 0
 * and turns off append mode before loading. Load-more instead raises page and turns append mode
 * on, and a failed load hands its page back through pageBack so the same page is asked for again.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.adapter.GoodsListItemAdapter;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.ShopGoodsBean;
import com.veltabex.veltabex_1001_shop.ui.RecycleViewDivider;
import com.veltabex.veltabex_1001_shop.utils.EmptyView;
import com.veltabex.veltabex_1001_shop.utils.PermissionListener;
import com.veltabex.veltabex_1001_shop.utils.PermissionsUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener itself, so the scan icon, the clear icon and the three sort
 * headers registered in initView share one onClick switch.
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener{

    private ImageView goods_scan;
    private ImageView clear;
    private TextView goods_price;
    private TextView goods_sale;
    private TextView goods_save;
    private RecyclerView goods_recy;
    private Drawable down_no;
    private Drawable down_yes;
    private Drawable up_no;
    private Drawable up_yes;
    private RefreshLayout swipelayout;
    private LinearLayout goods_price_liner;
    private LinearLayout goods_sale_liner;
    private LinearLayout goods_save_liner;
    /**
     * keywords, field and order start empty, so the first load has no search text and no sort.
     */
    private String keywords="";
    private String field="";
    private String order="";
    /**
     * Filled from the launching intent's "shopId" extra in initView before the first load, then
     * sent with every list request.
     */
    private String shopId="";
    /**
     * Page index kept as text and parsed for each step: "0" is the first page, each load-more adds
     * one, clearData resets it, and pageBack subtracts one after a failure.
     */
    private String page="0";
    private String pagesize;
    private EmptyView empty;
    private EditText goods_list_search;
    private RelativeLayout main_body_liner;
    /**
     * Set true when a successful reply carries an empty list and false when it carries items;
     * clearData resets it.
     */
    private boolean isfinish=false;
    /**
     * True while loads come from load-more, so a reply is appended to mList; false means the next
     * reply replaces the list.
     */
    private boolean flag=false;
    /**
     * Each sort flag is true when its column's last tap sorted descending, so the next tap on it
     * sorts ascending; tapping another column resets it to false.
     */
    private boolean price_flag=false;
    private boolean sale_flag=false;
    private boolean save_flag=false;
    private GoodsListItemAdapter mAdapter;
    /**
     * Handed to the adapter in initView and changed in place by the reply handler, which then
     * calls notifyDataSetChanged.
     */
    private List<ShopGoodsBean.ListBean> mList;
    private InputMethodManager manager;
    /**
     * Last text returned by the scanner screen.
     */
    private String result="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        // initView must run first, because initData and initListner use the views, shopId and
        // mList it sets up.
        initView();
        initData();
        initListner();
    }

    private void initListner() {
        swipelayout.setEnableAutoLoadmore(true);
        swipelayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Waits 1000 ms, then reloads from page 0; the refresh spinner closes right away,
                // before the reply arrives, and load-more is allowed again.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        clearData();

                        refreshlayout.finishRefresh();
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 1000);
            }
        });
        swipelayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example page "2" becomes "3"; setting flag makes that reply append
                        // rather than replace.
                        page=(Integer.parseInt(page)+1)+"";
                        flag=true;
                        initData();
                        refreshlayout.finishLoadmore();
                        // isfinish here still holds what an earlier reply set, because the request
                        // just enqueued has not answered yet.
                        if(isfinish){
                            Toast.makeText(getApplication(),"数据全部加载完毕",Toast.LENGTH_SHORT).show();
                            refreshlayout.setLoadmoreFinished(true);
                        }
                    }
                }, 1000);
            }
        });


        // 编辑框的监听事件
        goods_list_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /*判断是否是“搜索”键*/
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only non-empty text starts a search: it becomes keywords, the list body is
                    // hidden until a successful reply shows it again, and the list reloads from
                    // page 0. Returning false leaves the event unconsumed.
                    if (!goods_list_search.getText().toString().equals("")){ //判断是否有内容
                        keywords = goods_list_search.getText().toString();
                        main_body_liner.setVisibility(View.GONE);
                        clearData();

                        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(goods_list_search.getWindowToken(), 0); // 隐藏键盘
                    }else {
                        showToastMessage("请输入搜索内容");
                    }
                }
                return false;
            }
        });

        // Shows the clear icon while the field has text; temp is set in onTextChanged, which runs
        // before afterTextChanged for the same edit.
        goods_list_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 0) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }

    /**
     * Sends one list request with the current query state. Retrofit delivers these callbacks on
     * the main thread on Android, so they touch views and mList directly.
     */
    private void initData() {
        empty.setErrorType(1);
        // Captures the page this request asks for, so a failed reply lowers page only if nothing
        // has moved it since.
        final String asked = page;
        HttpUtil.getService.shopGoodsList(field,order,keywords,shopId,page,pagesize).enqueue(new Callback<ShopGoodsBean>() {
            @Override
            public void onResponse(Call<ShopGoodsBean> call, Response<ShopGoodsBean> response) {
                if (response.body()!=null){
                        // Result "1" is handled as success, and the body is shown again after 1000
                        // ms; a null list leaves mList unchanged.
                        if (response.body().getResult().equals("1")){
                            main_body_liner.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    empty.setErrorType(4);
                                    main_body_liner.setVisibility(View.VISIBLE);
                                }
                            },1000);
                            if (response.body().getList()!=null){
                                // Outside load-more the reply replaces the list, so refresh,
                                // search and sort start from an empty list.
                                if (!flag){
                                    mList.clear();
                                }
                                // An empty page ends paging: load-more stays switched off until
                                // clearData or a refresh turns it back on.
                                if (response.body().getList().size()==0){
                                    isfinish=true;
                                    // The end is known only once this reply arrives, after the load-more that asked for it.
                                    if (flag){
                                        Toast.makeText(getApplication(),"数据全部加载完毕",Toast.LENGTH_SHORT).show();
                                    }
                                    swipelayout.setLoadmoreFinished(true);
                                }else {
                                    isfinish=false;
                                }
                                Log.e("json",new Gson().toJson(response.body()));
                                mList.addAll(response.body().getList());
                                mAdapter.notifyDataSetChanged();

                            }
                        }else if (response.body().getResult().equals("-1")){
                            Intent intent=new Intent(GoodsListActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }else {
                            showToastMessage(response.body().getMsg());
                            pageBack(asked);
                        }
                }else {
                    empty.setErrorType(4);
                    empty.setErrorType(2);
                    Toast.makeText(GoodsListActivity.this,"请求数据失败",Toast.LENGTH_SHORT).show();
                    pageBack(asked);
                }
            }

            @Override
            public void onFailure(Call<ShopGoodsBean> call, Throwable t) {
                empty.setErrorType(4);
                empty.setErrorType(3);
                showToastMessage("请求接口失败");
                pageBack(asked);
            }
        });
    }

    /**
     * A failed request gives its page back, so the next load-more asks for it again ("-1" after a
     * failed first page); a page changed since then is left alone.
     */
    private void pageBack(String asked) {
        // Example: a load-more raises page from "1" to "2" and fails, so page drops back to "1"
        // and the next load-more asks for "2" again. If a refresh has reset page to "0" in the
        // meantime, "2" no longer matches and "0" stays.
        if (page.equals(asked)) {
            page = (Integer.parseInt(asked) - 1) + "";
        }
    }

    private void initView() {
        shopId=getIntent().getStringExtra("shopId");
        goods_scan= findViewById(R.id.goods_scan);
        clear= findViewById(R.id.clear);
        goods_price= findViewById(R.id.goods_price);
        goods_sale= findViewById(R.id.goods_sale);
        goods_save= findViewById(R.id.goods_save);
        goods_recy= findViewById(R.id.goods_recy);
        down_no=getResources().getDrawable(R.mipmap.goods_down_no);
        down_yes=getResources().getDrawable(R.mipmap.goods_down_yes);
        up_no=getResources().getDrawable(R.mipmap.goods_up_no);
        up_yes=getResources().getDrawable(R.mipmap.goods_up_yes);
        // setCompoundDrawables draws each drawable within its own bounds, so the four arrow icons
        // get their bounds set once here before any use.
        down_no.setBounds(0,0,down_no.getMinimumWidth(),down_no.getMinimumHeight());
        down_yes.setBounds(0,0,down_yes.getMinimumWidth(),down_yes.getMinimumHeight());
        up_no.setBounds(0,0,up_no.getMinimumWidth(),up_no.getMinimumHeight());
        up_yes.setBounds(0,0,up_yes.getMinimumWidth(),up_yes.getMinimumHeight());
        swipelayout= findViewById(R.id.refreshLayout);
        goods_price_liner= findViewById(R.id.goods_price_liner);
        goods_sale_liner= findViewById(R.id.goods_sale_liner);
        goods_save_liner= findViewById(R.id.goods_save_liner);
        goods_list_search= findViewById(R.id.goods_list_search);
        empty= findViewById(R.id.empty);
        main_body_liner= findViewById(R.id.main_body_liner);

        goods_scan.setOnClickListener(this);
        clear.setOnClickListener(this);
        goods_price_liner.setOnClickListener(this);
        goods_sale_liner.setOnClickListener(this);
        goods_save_liner.setOnClickListener(this);


        mList=new ArrayList<>();
        mAdapter=new GoodsListItemAdapter(mList,this);
        goods_recy.setLayoutManager(new LinearLayoutManager(this));
        goods_recy.setAdapter(mAdapter);
        goods_recy.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,1, getResources().getColor(R.color.bg_line)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goods_scan:
                // The scanner opens only after camera permission is granted; request code 100 is
                // matched in onActivityResult.
                PermissionsUtil.requestPermission(GoodsListActivity.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        Intent intent=new Intent(GoodsListActivity.this,ZxingActivity.class);
                        startActivityForResult(intent,100);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {

                        showToastMessage("你将无法使用该功能，请在设置中打开相应的权限");
                    }
                }, Manifest.permission.CAMERA);

                break;
            // Clearing only empties the text field; the watcher then hides this icon.
            case R.id.clear:
                goods_list_search.setText("");
                break;
            // Price sort: the first tap, with price_flag false, sorts descending with the down
            // arrow, and the next tap sorts ascending with the up arrow, alternating from there.
            // The other two headers turn grey with an idle arrow and lose their state, then the
            // list reloads from page 0.
            case R.id.goods_price_liner:
                field="price";
                if (price_flag){
                    goods_price.setCompoundDrawables(null,null,up_yes,null);
                    order="asc";
                    price_flag=false;
                }else {
                    order="desc";
                    goods_price.setCompoundDrawables(null,null,down_yes,null);
                    price_flag=true;
                }
                goods_price.setTextColor(getResources().getColor(R.color.tab_text));
                goods_sale.setTextColor(getResources().getColor(R.color.text_color3));
                goods_save.setTextColor(getResources().getColor(R.color.text_color3));
                sale_flag=false;
                goods_sale.setCompoundDrawables(null,null,down_no,null);
                save_flag=false;
                goods_save.setCompoundDrawables(null,null,down_no,null);
                clearData();
                break;
            // Same toggle as the price header, applied to sale_num.
            case R.id.goods_sale_liner:
                field="sale_num";
                if (sale_flag){
                    order="asc";
                    goods_sale.setCompoundDrawables(null,null,up_yes,null);
                    sale_flag=false;
                }else {
                    order="desc";
                    goods_sale.setCompoundDrawables(null,null,down_yes,null);
                    sale_flag=true;
                }
                goods_price.setTextColor(getResources().getColor(R.color.text_color3));
                goods_save.setTextColor(getResources().getColor(R.color.text_color3));
                goods_sale.setTextColor(getResources().getColor(R.color.tab_text));
                price_flag=false;
                goods_price.setCompoundDrawables(null,null,down_no,null);
                save_flag=false;
                goods_save.setCompoundDrawables(null,null,down_no,null);
                clearData();
                break;
            // Same toggle as the price header, applied to goods_num.
            case R.id.goods_save_liner:
                field="goods_num";
                if (save_flag){
                    order="asc";
                    goods_save.setCompoundDrawables(null,null,up_yes,null);
                    save_flag=false;
                }else {
                    order="desc";
                    goods_save.setCompoundDrawables(null,null,down_yes,null);
                    save_flag=true;
                }
                goods_save.setTextColor(getResources().getColor(R.color.tab_text));
                goods_sale.setTextColor(getResources().getColor(R.color.text_color3));
                goods_price.setTextColor(getResources().getColor(R.color.text_color3));
                sale_flag=false;
                goods_sale.setCompoundDrawables(null,null,down_no,null);
                price_flag=false;
                goods_price.setCompoundDrawables(null,null,down_no,null);
                clearData();
                break;
        }
    }

    /**
     * Resets paging for a fresh first page: page "0", isfinish false, flag false so the reply
     * replaces mList, and load-more enabled again.
     */
    private void clearData() {
        page="0";
        isfinish=false;
        swipelayout.setLoadmoreFinished(false);
        flag=false;
        initData();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the scanner started with request code 100: a returned "result" extra becomes
        // both the search text and keywords and reloads from page 0. Any other result code or a
        // missing extra leaves the list unchanged.
        if (requestCode == 100){
            if(resultCode== ZxingActivity.RESULT_OK){
                result = data.getStringExtra("result");
                if (result!=null){
                    goods_list_search.setVisibility(View.VISIBLE);
                    goods_list_search.setText(result);
                    keywords=result;
                    clearData();
                }
            }
        }

    }

}
