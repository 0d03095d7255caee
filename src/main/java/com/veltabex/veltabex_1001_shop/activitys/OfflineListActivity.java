/*
 * Shows a shop's offline transaction records as two swipeable pages under daily and monthly report
 * tabs, each an OfflineFragment built for the shop id from the launching Intent. initView must run
 * first because it reads that id and finds the views that initData wires into a ViewPager and a
 * fixed TabLayout. Once the tabs exist, setIndicator reaches into the TabLayout by reflection to
 * give every tab an equal width with side margins.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.fragment.OfflineFragment;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 线下交易记录
 */
public class OfflineListActivity extends BaseActivity {

    private TextView shopName;
    private TabLayout time_tab;
    private ViewPager viewpager;
    private List<Fragment> fragment;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_list);

        initView();
        initData();
    }

    private void initData() {
        // Titles are looked up by pager position, so this list must stay in the same order and
        // size as the fragment list.
        final List<String> title_list = new ArrayList<>();
        title_list.add("日报");
        title_list.add("月报");

        fragment = new ArrayList<>();
        // The two pages differ only in the first argument: 1 for the page under the daily title
        // and 2 for the one under the monthly title.
        fragment.add(OfflineFragment.newInstance(1, shopId));
        fragment.add(OfflineFragment.newInstance(2, shopId));

        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragment.get(position);
            }

            @Override
            public int getCount() {
                return fragment.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title_list.get(position);
            }
        });

        time_tab.setTabMode(TabLayout.MODE_FIXED);
        time_tab.setupWithViewPager(viewpager);
        time_tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.yh_red));
        time_tab.setTabTextColors(getResources().getColor(R.color.text_color3), getResources().getColor(R.color.yh_red));

        // Posted so the margins are applied on a later pass of the UI thread, after the tabs
        // created by setupWithViewPager are in place.
        time_tab.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(time_tab, 40, 40);
            }
        });
    }

    /**
     * getDeclaredField only sees fields declared on the exact runtime class, so the tabs passed in
     * must be a TabLayout whose own class declares mTabStrip, the LinearLayout holding one child
     * view per tab.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display density: at density 2.0, 40 dip becomes
        // 80 px, and the cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly among the tabs, and the margins then
            // narrow each tab inside its share; padding is cleared first so only the margins set
            // the gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }

    private void initView() {
        shopId = getIntent().getStringExtra("shopId");

        shopName = findViewById(R.id.shopName);
        time_tab = findViewById(R.id.time_tab);
        viewpager = findViewById(R.id.viewpager);

        // The stored shop name is shown only when present; otherwise the layout's own text stays.
        if (!isEmpty(SharedPreferencesUtil.getString(this, App.shopName))) {
            shopName.setText(SharedPreferencesUtil.getString(this, App.shopName));
        }
    }
}
