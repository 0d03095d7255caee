/*
 * Splash screen that, once storage permissions are granted, starts the push service, saves the
 * push client id and then sends the user on. With both a saved username and a saved session id it
 * opens MainActivity after 2000 ms; otherwise it opens LoginActivity after 3000 ms. If permission
 * is denied, a toast appears and the screen stays. Both delays are posted to one Handler, which
 * onDestroy empties.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.service.LjjIntentService;
import com.veltabex.veltabex_1001_shop.service.LjjPushService;
import com.veltabex.veltabex_1001_shop.utils.PermissionListener;
import com.veltabex.veltabex_1001_shop.utils.PermissionsUtil;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

public class GuideActivity extends BaseActivity {
    private PushManager pushManager;
    private String ifLogin;
    private String device = "";
    private String username = "";
    private String sid = "";
    /**
     * Created with the activity on the main thread, so posted runnables run there; onDestroy
     * removes any still pending.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Push setup and the choice of next screen both wait until both storage permissions are
        // granted.
        PermissionsUtil.requestPermission(GuideActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                initView();
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                showToastMessage("你将无法使用该功能，请在设置中打开相应的权限");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initView() {

        pushManager = PushManager.getInstance();
        pushManager.initialize(this.getApplicationContext(), LjjPushService.class);
        pushManager.registerPushIntentService(this.getApplicationContext(), LjjIntentService.class);
        String cid = pushManager.getClientid(GuideActivity.this);
        Log.e("ciengt","--->"+cid);
        // The client id saved under App.clientId is what LoginActivity later sends as the device
        // value.
        SharedPreferencesUtil.put(App.getInstance(), App.clientId,cid);
        init();
    }

    /**
     * 判断是否已经登录
     * */
    private void init() {
        username = SharedPreferencesUtil.getString(App.getInstance(), App.username);
        sid = SharedPreferencesUtil.getString(App.getInstance(), App.sidKey);

        // Both username and sid must be non-empty to skip the login screen; if either is missing,
        // LoginActivity opens.
        if (!(isEmpty(username) || isEmpty(sid))){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            },2000);

        }else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goLogin();
                }
            },3000);
        }
    }


    @Override
    protected void onDestroy() {
        // Leaving the splash screen before its delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * finish removes the splash from the back stack, so Back does not return to it.
     */
    private void goToMain(){
        startActivity(new Intent(GuideActivity.this,MainActivity.class));
        finish();
    }

    private void goLogin(){
        startActivity(new Intent(GuideActivity.this,LoginActivity.class));
        finish();
    }

}
