/*
 * Covers the shop camera flow. A test opens a shop card from the home list and, once the camera
 * SDK answers, taps the monitor entry at grid position 2. The tap leads to live view or to a
 * channel list, depending on the shop's camera. Live view returns a capture as PNG bytes under
 * "photo_bmp" with RESULT_CODE. The test hands that result to the channel list and checks that the
 * tile keeps the image through a pull-to-refresh, and that a failed refresh empties the tiles.
 * Helpers wait on list and SDK state, and the text and drag helpers come from FinanceTest.
 */
package com.veltabex.veltabex_1001_shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.activitys.CameraListDetailActivity;
import com.veltabex.veltabex_1001_shop.activitys.MainActivity;
import com.veltabex.veltabex_1001_shop.activitys.RealPlayActivity;
import com.veltabex.veltabex_1001_shop.activitys.ShopManagerActivity;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.response.HomeBean;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.veltabex.veltabex_1001_shop.FinanceTest.drag;
import static com.veltabex.veltabex_1001_shop.FinanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Unlike the business-data helper, this forces no layout, so the holder must already be bound;
     * callers wait first, or findViewHolderForAdapterPosition returns null and itemView throws.
     */
    private static View item(Activity a, int recyId, int position) {
        return ((RecyclerView) a.findViewById(recyId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the shop card at this position of the home list. */
    private static ShopManagerActivity shop(MainActivity main, int position) {
        RecyclerView cards = main.findViewById(R.id.home_recy);
        // Three shop cards are expected before any is tapped, so a half-loaded home list cannot be
        // clicked.
        Host.waitFor(() -> cards.getAdapter().getItemCount() == 3);
        // Scrolling brings an off-screen card into view, and the wait that follows lets it bind
        // before item reads it.
        cards.scrollToPosition(position);
        Host.waitFor(() -> cards.findViewHolderForAdapterPosition(position) != null);
        item(main, R.id.home_recy, position).performClick();
        return Host.follow(main);
    }

    /** camera/list has come back once the SDK has its access token and so answers. */
    private static void awaitCameraList() {
        // Polls the SDK for the seed camera's serial; a BaseException counts as not ready yet, so
        // the loop keeps waiting instead of failing the test.
        Host.waitFor(() -> {
            try {
                return App.getOpenSDK().getDeviceInfo("C20230001") != null;
            } catch (BaseException e) {
                return false;
            }
        });
    }

    /** Taps the item and opens the screen it asks for, once asked. */
    private static <T extends Activity> T open(Activity a, int recyId, int position) {
        item(a, recyId, position).performClick();
        // The click may start the next screen only after asynchronous work, so the wait comes
        // before following it.
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return Host.follow(a);
    }

    /** Taps 监控中心 once the shop's cameras are in. */
    private static <T extends Activity> T monitor(ShopManagerActivity shop) {
        awaitCameraList();
        // Grid position 2 of the shop screen is the monitor entry.
        return open(shop, R.id.recyclerView, 2);
    }

    private static Bitmap shown(ImageView v) {
        // Gives null when the view holds no BitmapDrawable, such as a placeholder of another
        // drawable type.
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    private static CameraListDetailActivity tilesLoaded(CameraListDetailActivity channels, int tiles) {
        RecyclerView recy = channels.findViewById(R.id.list_detail_recy);
        // Requires the adapter count, the attached children and the absence of pending updates to
        // all agree, so every tile has a bound holder before item reads it.
        Host.waitFor(() -> recy.getAdapter().getItemCount() == tiles && recy.getChildCount() == tiles
                && !recy.hasPendingAdapterUpdates());
        return channels;
    }

    @Test
    public void cameraCentreOpensLiveViewOrChannelsByCameraType() {
        MainActivity main = Host.signIn(Host.USER, Host.PASSWORD);
        Activity live = monitor(shop(main, 0));
        assertTrue(live instanceof RealPlayActivity);
        // The camera travels in the SDK's own info extra; shop 1's camera opens channel 1
        // directly.
        EZCameraInfo camera = live.getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        assertEquals("C20230001", camera.getDeviceSerial());
        assertEquals(1, camera.getCameraNo());

        Activity channels = monitor(shop(main, 1));
        assertTrue(channels instanceof CameraListDetailActivity);
        // Shop 2's camera has several channels, so the tap opens the channel list with the camera
        // and shop ids passed as strings.
        assertEquals("3", channels.getIntent().getStringExtra("cameraId"));
        assertEquals("2", channels.getIntent().getStringExtra("shopId"));
    }

    @Test
    public void shopWithoutCamerasSaysSo() {
        Host.signIn(Host.USER, Host.PASSWORD);
        // shop 3 has no camera; its card as home/index would give it were the camera centre shown
        HomeBean.ShopListBean shop3 = new Gson().fromJson("{shopId:'3',shop_name:'滨江店',status:'设备维护',"
                + "office_hours:'09:00-21:00',showShop:'1',showEditShopStatus:'0',showEditOfficeHours:'0',"
                + "showGoods:'1',showData:'1',showCamera:'1',showOffLineOrders:'0'}", HomeBean.ShopListBean.class);
        // The shop screen is started directly with this card and an empty status list, so no tap
        // on the home list is involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopManagerActivity.class)
                .putExtra("shop_list", shop3).putExtra("shop_status", new ArrayList<HomeBean.ShopStatusBean>());
        ShopManagerActivity shop = Robolectric.buildActivity(ShopManagerActivity.class, intent).setup().get();
        awaitCameraList();
        item(shop, R.id.recyclerView, 2).performClick();
        assertEquals("未请求到监控数据", ShadowToast.getTextOfLatestToast());
        // The tap must show the toast and start no screen, since there is no camera to open.
        assertNull(shadowOf(shop).peekNextStartedActivity());
    }

    @Test
    public void channelTilesKeepTheirCaptureAcrossRefresh() {
        MainActivity main = Host.signIn(Host.USER, Host.PASSWORD);
        CameraListDetailActivity channels = tilesLoaded(monitor(shop(main, 1)), 2);
        View tile = item(channels, R.id.list_detail_recy, 1);
        assertEquals("收银台", text(tile, R.id.camera_item_name));
        assertEquals(View.GONE, tile.findViewById(R.id.item_not_online).getVisibility());

        RealPlayActivity live = open(channels, R.id.list_detail_recy, 1);
        Intent asked = live.getIntent();
        assertEquals(2, ((EZCameraInfo) asked.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO")).getCameraNo());
        live.findViewById(R.id.realplay_capture).performClick();
        // The capture button finishes live view with RESULT_CODE, and receiveResult delivers that
        // result to the channel list by hand.
        assertEquals(CameraListDetailActivity.RESULT_CODE, shadowOf(live).getResultCode());
        shadowOf(channels).receiveResult(asked, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        byte[] png = shadowOf(live).getResultIntent().getByteArrayExtra("photo_bmp");
        Bitmap capture = BitmapFactory.decodeByteArray(png, 0, png.length);
        // sameAs compares size, config and pixels, so it proves the tile shows the decoded PNG.
        assertTrue(capture.sameAs(shown((ImageView) tile.findViewById(R.id.camera_item_iv))));

        // A downward pull from 100 to 300, followed by a 1000 ms wait, triggers the list's
        // refresh.
        drag(channels.findViewById(R.id.refreshLayout), 100, 300, 1000);
        tilesLoaded(channels, 2);
        // After the refresh the capture is still on tile 1, which shows it is kept per channel and
        // not per view.
        assertTrue(capture.sameAs(shown((ImageView) item(channels, R.id.list_detail_recy, 1).findViewById(R.id.camera_item_iv))));
        // Tile 0 was never captured, so it must not show tile 1's image.
        assertFalse(capture.sameAs(shown((ImageView) item(channels, R.id.list_detail_recy, 0).findViewById(R.id.camera_item_iv))));
    }

    @Test
    public void failedRefreshLeavesNoStaleTileAndSaysSo() {
        MainActivity main = Host.signIn(Host.USER, Host.PASSWORD);
        CameraListDetailActivity channels = tilesLoaded(monitor(shop(main, 1)), 2);
        // Queues a failure for the refresh's request, so the pull that follows gets an error.
        Host.backend().failNext(500);
        drag(channels.findViewById(R.id.refreshLayout), 100, 300, 1000);
        tilesLoaded(channels, 0); // no tile left to tap for a camera no longer listed
        Host.waitFor(() -> "请求接口失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void liveViewShowsTheChannelAndReturnsItsCapture() {
        MainActivity main = Host.signIn(Host.USER, Host.PASSWORD);
        RealPlayActivity live = monitor(shop(main, 0));
        assertEquals("摄像机 C20230001 通道1", text(live, R.id.realplay_title));
        assertEquals("摄像机 C20230001", text(live, R.id.realplay_status));
        Bitmap frame = shown((ImageView) live.findViewById(R.id.realplay_view));
        // The live frame is fixed at 180 px high.
        assertEquals(180, frame.getHeight());

        live.findViewById(R.id.realplay_capture).performClick();
        // A successful capture closes live view at once, handing the frame back to whichever
        // screen started it.
        assertTrue(live.isFinishing());
        assertEquals(CameraListDetailActivity.RESULT_CODE, shadowOf(live).getResultCode());
        byte[] png = shadowOf(live).getResultIntent().getByteArrayExtra("photo_bmp");
        assertTrue(frame.sameAs(BitmapFactory.decodeByteArray(png, 0, png.length)));
    }

    @Test
    public void offlineDeviceTileShowsTheOfflineMark() {
        // shop 2's camera centre sets the SDK's token, then opens its second camera (offline device)
        shop(Host.signIn(Host.USER, Host.PASSWORD), 1);
        awaitCameraList();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraListDetailActivity.class)
                .putExtra("cameraId", "4").putExtra("shopId", "2");
        CameraListDetailActivity channels = tilesLoaded(
                Robolectric.buildActivity(CameraListDetailActivity.class, intent).setup().get(), 1);
        // The offline mark can appear after the tile first binds, so the test waits for it before
        // reading the tile.
        Host.waitFor(() -> item(channels, R.id.list_detail_recy, 0).findViewById(R.id.item_not_online).getVisibility() == View.VISIBLE);
        View tile = item(channels, R.id.list_detail_recy, 0);
        assertEquals("后仓", text(tile, R.id.camera_item_name));
        assertEquals(View.VISIBLE, tile.findViewById(R.id.item_text).getVisibility());
        // An offline tile hides its image and shows the text mark instead.
        assertEquals(View.GONE, tile.findViewById(R.id.camera_item_iv).getVisibility());

        RealPlayActivity live = open(channels, R.id.list_detail_recy, 0);
        assertEquals("设备不在线", text(live, R.id.realplay_status));
        live.findViewById(R.id.realplay_capture).performClick();
        assertEquals("设备不在线，无法抓拍", ShadowToast.getTextOfLatestToast());
        // The capture is refused with a toast and live view stays open.
        assertFalse(live.isFinishing());
    }
}
