/*
 * Handles events from the GTIntentService push SDK: a payload message becomes a system
 * notification, and a newly assigned client id is saved to shared preferences under App.clientId.
 * onReceiveMessageData decodes the payload bytes to a string, parses it with Gson into a
 * TuiSongBean and posts a notification whose tap opens NiticeActivity. The NotificationManager and
 * the large-icon Bitmap are created on the first message and kept in fields for later ones. The
 * remaining callbacks do nothing.
 */
package com.veltabex.veltabex_1001_shop.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.activitys.NiticeActivity;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.response.TuiSongBean;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

public class LjjIntentService extends GTIntentService {


   private   NotificationManager myManager = null;
   private   Notification myNotification;
    private Bitmap largeBitmap = null;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // Decodes with the platform default charset, UTF-8 on Android, so the sender must
            // encode non-ASCII titles the same way.
            String json = new String(payload);
            TuiSongBean tuiSongBean = new Gson().fromJson(json, TuiSongBean.class);
            Log.e("assddd",json);

            if (myManager == null) {
                myManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (largeBitmap ==null){
                largeBitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
            }
            Intent resultIntent = new Intent(context, NiticeActivity.class);
            // Request code 0 and flags 0 with the same activity intent yield the same
            // PendingIntent on every call, so each notification opens NiticeActivity with no
            // extras.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            Notification.Builder builder = null;

                builder = new Notification.Builder(context);

            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                builder.setContentTitle(tuiSongBean.getTitle())
                        .setContentText(tuiSongBean.getContent())
                        .setTicker("您收到新的消息")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(largeBitmap)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(resultPendingIntent);
            }
                myNotification = builder.build();
            // The id is the current time cast to int, which keeps only its low 32 bits. Ids differ
            // per millisecond, so notifications stack instead of replacing each other, while two
            // posted in the same millisecond share an id and the second replaces the first.
            myManager.notify((int) System.currentTimeMillis(), myNotification);
        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " +  "clientid = " + clientid);
        // Written through the application instance rather than the callback's context, under the
        // App.clientId key, each time the SDK reports an id.
        SharedPreferencesUtil.put(App.getInstance(), App.clientId,clientid);

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

}
