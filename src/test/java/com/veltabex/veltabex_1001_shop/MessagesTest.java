/*
 * Drives the message list, shop sharing and push handling of the app under Robolectric, against
 * the ShopBackend that Host starts once per JVM. Each UI test signs in through Host so later
 * requests carry a session, builds one screen, and then loops with Host.waitFor until a reply has
 * filled the RecyclerView or posted a notification. The helpers make real touch gestures and taps
 * because the refresh layout and the share popup only react to those. Host keeps the backend
 * shared between tests, but a failNext set in one test lasts for one reply only, because the
 * backend clears it after each answer.
 */
package com.veltabex.veltabex_1001_shop;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.veltabex.veltabex_1001_shop.activitys.GuideActivity;
import com.veltabex.veltabex_1001_shop.activitys.NiticeActivity;
import com.veltabex.veltabex_1001_shop.activitys.ShareShopActivity;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.service.LjjIntentService;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView inside v or the cast
     * throws.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A finger drag of dy pixels over the view, then 500 ms for the screen's delayed reload. */
    private static void drag(View v, float dy) {
        // Every event of the gesture shares the downTime t, and the event times step by 10 ms, so
        // the view reads them as one continuous drag and not as separate touches.
        long t = SystemClock.uptimeMillis();
        // The drag starts at the vertical middle so it can go either way: in these tests a
        // negative dy pulls up for the next page and a positive dy pulls down to reload.
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
        // Advances the paused main looper's clock by 500 ms, which runs callbacks posted with a
        // delay up to that time without real waiting; a network reply that comes later still needs
        // Host.waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The row index selects among the RecyclerView's laid-out children, not adapter positions, so
     * only rows currently on screen can be tapped.
     */
    private static void shareFromRow(RecyclerView list, int row, int choice) {
        list.getChildAt(row).findViewById(R.id.share_btn).performClick();
        // The latest popup window of the application is the one that the share tap just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(choice).performClick();
        // The popup has to close once a choice is made; if a share leaves it open, the test fails
        // here.
        assertFalse(pop.isShowing());
    }

    @Test
    public void shopsAreSharedToWechat() {
        Host.signIn(Host.USER, Host.PASSWORD);
        ShareShopActivity share = Robolectric.buildActivity(ShareShopActivity.class).setup().get();
        RecyclerView list = share.findViewById(R.id.share_recy);
        // The wait ends only when the reply has arrived and a layout pass, run by the idle inside
        // waitFor, has made three child rows.
        Host.waitFor(() -> list.getChildCount() == 3);
        assertEquals("人民路店", text(list.getChildAt(0), R.id.shop_name));
        assertEquals("滨江大道3号", text(list.getChildAt(2), R.id.shop_address));

        // Row 2 with friend_liner is expected to share to "Wechat", and row 0 with circle_liner to
        // "WechatMoments".
        shareFromRow(list, 2, R.id.friend_liner);
        // The latest share is read back as a map of its fields. The expected title and text have
        // the shape ShopBackend.share builds: supplier name, a middle dot and the shop name; then
        // the address, the opening hours and a greeting.
        Map<String, Object> s = Platform.getLastShare();
        assertEquals("Wechat", s.get("platform"));
        assertEquals(Platform.SHARE_WEBPAGE, s.get("shareType"));
        assertEquals("维塔便利连锁·滨江店", s.get("title"));
        assertEquals("滨江大道3号，营业时间 09:00-21:00，欢迎光临", s.get("text"));
        assertEquals("https://m.veltabex.example/shop/3", s.get("url"));
        // Only the type of the image is checked, not its pixels.
        assertTrue(s.get("imageData") instanceof Bitmap);

        shareFromRow(list, 0, R.id.circle_liner);
        s = Platform.getLastShare();
        assertEquals("WechatMoments", s.get("platform"));
        assertEquals("维塔便利连锁·人民路店", s.get("title"));
        assertEquals("https://m.veltabex.example/shop/1", s.get("url"));
    }

    @Test
    public void messagesArePagedAndRefreshed() {
        Host.signIn(Host.USER, Host.PASSWORD);
        NiticeActivity n = Robolectric.buildActivity(NiticeActivity.class).setup().get();
        RecyclerView list = n.findViewById(R.id.recyclerView);
        View refresh = n.findViewById(R.id.refreshLayout);
        // One full page of 10 messages has to arrive before any row is read.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // A further idle lets the RecyclerView lay out the rows the adapter now counts, so that
        // getChildAt(0) returns a view.
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.getChildAt(0);
        assertEquals("系统升级通知", text(first, R.id.notice_title));
        assertEquals("系统将于本周日凌晨2点至4点升级维护。", text(first, R.id.notice_content));
        assertEquals("系统通知", text(first, R.id.info_type));
        assertEquals(View.VISIBLE, first.findViewById(R.id.notice_point).getVisibility());

        // Scrolling to the last loaded row puts the list at its bottom, where a pull up asks for
        // the next page.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, -200);
        // 12 = 10 from the first page plus 2 from the second, so the second page is short and the
        // list holds all 12 messages.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling to position 11, the last laid-out child is the twelfth message.
        assertEquals("欢迎使用", text(list.getChildAt(list.getChildCount() - 1), R.id.notice_title));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A pull down at the top reloads from the first page, so the count drops back to 10
        // instead of growing.
        drag(refresh, 200);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void loadMoreBeforeTheFirstPageAnswered() {
        Host.signIn(Host.USER, Host.PASSWORD);
        // The next request the backend gets, which here is the new screen's first-page load, is
        // answered with HTTP 500 and no body. The flag is cleared after that one reply.
        Host.backend().failNext(500);
        NiticeActivity n = Robolectric.buildActivity(NiticeActivity.class).setup().get();
        RecyclerView list = n.findViewById(R.id.recyclerView);
        // This pull up comes before any first page has been shown. The list must still end up with
        // items from a later request, because the failed request brought none.
        drag(n.findViewById(R.id.refreshLayout), -200);
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void pushMessageBecomesNotificationOpeningMessages() throws Exception {
        // The message JSON goes in as UTF-8 bytes under the "payload" extra and is handed straight
        // to the service's onStartCommand, with flags 0 and start id 1.
        String json = "{\"title\":\"新订单提醒\",\"content\":\"人民路店收到一笔线上订单\"}";
        Robolectric.buildService(LjjIntentService.class, new Intent().putExtra("payload", json.getBytes("UTF-8")))
                .create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // waitFor idles the main looper between checks, so any work the service posts there runs
        // before the count is read.
        Host.waitFor(() -> shadowOf(nm).size() == 1);
        Notification note = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新订单提醒", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("人民路店收到一笔线上订单", note.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent; its target
        // must be NiticeActivity.
        assertEquals(NiticeActivity.class.getName(),
                shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void clientIdFromThePushServiceIsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the launcher activity is built, as in the other
        // tests that build GuideActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(GuideActivity.class).setup();
        String cid = PushManager.getInstance().getClientid(app);
        assertNotNull(cid);
        // The stored id is cleared, so the wait at the end passes only if the service writes the
        // id again.
        SharedPreferencesUtil.put(app, App.clientId, null);
        Intent started;
        // The queue of started services is drained in order; any that come before the
        // LjjIntentService start are skipped, and that start must be queued.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(LjjIntentService.class.getName()));
        // The service is run with the same intent the app started it with.
        Robolectric.buildService(LjjIntentService.class, started).create().startCommand(0, 1);
        Host.waitFor(() -> cid.equals(SharedPreferencesUtil.getString(app, App.clientId)));
    }
}
