/*
 * Shows the settings screen: the app version and current cache size, plus entries for changing the
 * password and clearing the cache. initView binds the views, registers this activity as their
 * click listener and fills both labels. onClick either opens UpdatePasswordActivity or clears the
 * cache through DataCleanManager and refreshes the size label.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.utils.DataCleanManager;

public class SetingActivity extends BaseActivity implements View.OnClickListener {

    private TextView set_version;
    private TextView set_memory;
    private LinearLayout set_update_pwd;
    private LinearLayout set_clear_liner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        initView();
    }

    private void initView() {
        set_version = findViewById(R.id.set_version);
        set_memory = findViewById(R.id.set_memory);
        set_update_pwd = findViewById(R.id.set_update_pwd);
        set_clear_liner = findViewById(R.id.set_clear_liner);

        set_update_pwd.setOnClickListener(this);
        set_clear_liner.setOnClickListener(this);


        // Version lookup and cache sizing share one try block, so if the package lookup throws,
        // the cache size is never set either, and any exception leaves the labels at their layout
        // defaults with no message.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            set_version.setText("版本号：" + versionName);
            set_memory.setText(DataCleanManager.getTotalCacheSize(App.getInstance()));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_update_pwd:
                startActivity(new Intent(this,UpdatePasswordActivity.class));
                break;
            // Clearing comes before re-reading the size, so the label shows the size after
            // cleanup; if clearing throws, no toast appears and the old size stays shown.
            case R.id.set_clear_liner:
                try {
                    DataCleanManager.clearAllCache(App.getInstance());
                    showToastMessage("清理完毕");
                    set_memory.setText(DataCleanManager.getTotalCacheSize(App.getInstance()));
                } catch (Exception e) {
                }
        }
    }
}
