package com.veltabex.veltabex_1001_shop.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the push SDK is started with (PushManager.initialize); messages reach
 * LjjIntentService, so this one only has to exist.
 */
public class LjjPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
