package com.veltabex.veltabex_1001_shop.app;

import android.app.Application;

import com.videogo.openapi.EZOpenSDK;

import java.util.HashMap;

/**
 * The application: a static handle for code without a Context (HttpUtil runs on OkHttp's
 * thread), the SharedPreferences keys, and the camera SDK set up once.
 */
public class App extends Application {
    private static final String EZ_APP_KEY = "veltabex_1001_shop";
    private static App instance;

    /** Preference key of the session id, and the login reply's header it comes from. */
    public static String sidKey = "Set-Cookie";
    public static String shopName = "shop_name";
    public static String clientId = "client_id";
    public static String username = "username";
    public static String password = "password";
    public static String nickname = "nickname";
    public static String iflogin = "iflogin";
    /** Page MainActivity opens on: 0 home, 1 finance. */
    public static int FlagId = 0;
    /** Camera snapshots (PNG bytes) under "bitmap" + camera id + "," + tile position. */
    public static HashMap<String, Object> hashMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EZOpenSDK.initLib(this, EZ_APP_KEY);
    }

    public static App getInstance() {
        return instance;
    }

    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }
}
