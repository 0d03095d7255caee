/*
 * Robolectric tests for a shop's goods list screen. They reach it either by tapping through home,
 * the shop screen and its first grid entry, or by starting it directly with shopId 1. They then
 * drive it as a user would, through the sort headers, the search field, drags on the refresh
 * layout and the scan button. After each action, loaded advances the main looper until the loading
 * view is gone, so assertions read a settled list, and rows are read back from the RecyclerView's
 * attached children.
 */
package com.veltabex.veltabex_1001_shop;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltabex.veltabex_1001_shop.activitys.GoodsListActivity;
import com.veltabex.veltabex_1001_shop.activitys.LoginActivity;
import com.veltabex.veltabex_1001_shop.activitys.ShopManagerActivity;
import com.veltabex.veltabex_1001_shop.activitys.ZxingActivity;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static com.veltabex.veltabex_1001_shop.HomeShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The very tall screen lets the RecyclerView lay out every loaded row as a child view. names
 * relies on that, because it counts only attached children, so rows below a short screen's edge
 * would be missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3200dp")
public class GoodsTest {
    /**
     * Gives the scan test a file for its QR image, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // A system property is global to the JVM, so leaving it set after the scan test would
        // carry the frame path into later tests.
        System.clearProperty("qrcode.frame");
    }

    /** Shop 1's goods screen, opened from home as a user does. */
    private static GoodsListActivity openGoods() {
        // Home position 0 is the first shop card, and grid child 0 is the goods entry, which opens
        // GoodsListActivity.
        ShopManagerActivity shop = HomeShopTest.openShop(HomeShopTest.home(), 0);
        ((RecyclerView) shop.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        GoodsListActivity goods = Host.follow(shop);
        loaded(goods);
        return goods;
    }

    /** The same screen started as ShopManagerActivity starts it. */
    private static GoodsListActivity startGoods() {
        Host.signIn(Host.USER, Host.PASSWORD);
        // Only the shopId extra is set, as the string "1", which is the same value the shop grid
        // puts on its intent for the first shop.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("shopId", "1");
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        loaded(goods);
        return goods;
    }

    /** Waits until the loading view ("加载中...") is gone again. */
    private static void loaded(GoodsListActivity goods) {
        View empty = goods.findViewById(R.id.empty);
        // Each check of the condition first advances the main looper by one second of fake time,
        // so delayed work posted by the screen runs before the visibility is read.
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            return empty.getVisibility() == View.GONE;
        });
    }

    /** Taps a view, lets the screen's delayed work run and waits for the reply. */
    private static void tap(GoodsListActivity goods, int id) {
        goods.findViewById(id).performClick();
        loaded(goods);
    }

    /**
     * Names of the rows currently attached to the goods list, in screen order; rows that are not
     * laid out are left out.
     */
    private static List<String> names(GoodsListActivity goods) {
        return HomeShopTest.texts(goods, R.id.goods_recy, R.id.goods_list_name);
    }

    /**
     * Reads one text view from the row at adapter position 0; if that row is not laid out, row
     * gets a null holder and fails with a NullPointerException.
     */
    private static String first(GoodsListActivity goods, int id) {
        return text(HomeShopTest.row(goods, R.id.goods_recy, 0), id);
    }

    /**
     * Fires the keyboard's search action without waiting for the reply, so callers follow it with
     * loaded; an empty keyword is passed through unchanged.
     */
    private static void search(GoodsListActivity goods, String keyword) {
        EditText field = goods.findViewById(R.id.goods_list_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A drag on the refresh layout: down (dy > 0) to refresh, up to load more. */
    private static void pull(GoodsListActivity goods, int dy) {
        View layout = goods.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A pull down starts near the top and a push up starts lower, so both strokes stay inside
        // the layout: dy 300 runs from y 50 to 350, and dy -300 runs from y 400 to 100.
        float y = dy > 0 ? 50 : 400;
        // The three events share one down time and are stamped 50 ms apart, so together they form
        // a single down, move and up gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y + dy, 0));
        // This first idle lets the work posted by the gesture run before loaded starts checking
        // for the loading view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        loaded(goods);
    }

    @Test
    public void goodsAreListedSortedSearchedAndRefreshed() {
        GoodsListActivity goods = openGoods();
        assertEquals(Arrays.asList("矿泉水550ml", "可乐330ml", "绿茶500ml", "纯牛奶250ml", "红烧牛肉面", "原味薯片70g",
                "牛奶巧克力", "全麦面包", "火腿肠", "薄荷口香糖"), names(goods));

        // Each sort header's first tap orders its field high to low and the second tap flips it to
        // low to high. Price goes 4.50 then 1.00, sales go 16 then 3, and stock goes 120 then 12.
        tap(goods, R.id.goods_price_liner);
        assertEquals("进货价 ￥4.50", first(goods, R.id.goods_list_price));
        tap(goods, R.id.goods_price_liner);
        assertEquals("进货价 ￥1.00", first(goods, R.id.goods_list_price));
        tap(goods, R.id.goods_sale_liner);
        assertEquals("总销量: 16", first(goods, R.id.goods_list_count_all));
        tap(goods, R.id.goods_sale_liner);
        assertEquals("总销量: 3", first(goods, R.id.goods_list_count_all));
        tap(goods, R.id.goods_save_liner);
        assertEquals("剩余库存: 120", first(goods, R.id.goods_list_save_count));
        tap(goods, R.id.goods_save_liner);
        assertEquals("全麦面包", first(goods, R.id.goods_list_name));
        assertEquals("剩余库存: 12", first(goods, R.id.goods_list_save_count));

        // A name keyword keeps only the rows whose names contain it, and the clear button is shown
        // only while the field holds text.
        search(goods, "牛奶");
        loaded(goods);
        assertEquals(Arrays.asList("牛奶巧克力", "纯牛奶250ml"), names(goods));
        assertTrue(goods.findViewById(R.id.clear).isShown());
        goods.findViewById(R.id.clear).performClick();
        assertEquals("", text(goods, R.id.goods_list_search));
        assertFalse(goods.findViewById(R.id.clear).isShown());

        // A barcode number used as the keyword finds the single matching product. A later pull to
        // refresh keeps that search in force rather than bringing back all ten rows.
        search(goods, "6900000000073");
        loaded(goods);
        assertEquals(Arrays.asList("牛奶巧克力"), names(goods));
        pull(goods, 300);
        assertEquals(Arrays.asList("牛奶巧克力"), names(goods));
    }

    @Test
    public void sortTapFlipsItsOwnOrderAndResetsTheOthers() {
        GoodsListActivity goods = startGoods();
        tap(goods, R.id.goods_price_liner);
        tap(goods, R.id.goods_sale_liner);
        tap(goods, R.id.goods_price_liner);
        // another field's tap puts price back to descending first
        assertEquals("牛奶巧克力", first(goods, R.id.goods_list_name));
    }

    @Test
    public void loadMoreStopsAtTheLastPageAndRefreshStartsOver() {
        GoodsListActivity goods = startGoods();
        // One load more grows the first page of 10 rows to 12. Up to three more pulls are allowed
        // for the end-of-data toast to appear; after that the count must stay at 12 and a further
        // pull must not show another toast.
        pull(goods, -300);
        assertEquals(12, names(goods).size());
        for (int i = 0; i < 3 && !"数据全部加载完毕".equals(ShadowToast.getTextOfLatestToast()); i++) {
            pull(goods, -300);
        }
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(12, names(goods).size());
        int toasts = ShadowToast.shownToastCount();
        pull(goods, -300);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // A refresh drops back to the first 10 rows, and paging then works again from there,
        // reaching 12.
        pull(goods, 300);
        assertEquals(10, names(goods).size());
        pull(goods, -300);
        assertEquals(12, names(goods).size());
    }

    @Test
    public void emptySearchAsksForAKeyword() {
        GoodsListActivity goods = startGoods();
        // An empty keyword only shows a toast, and the list keeps its ten rows.
        search(goods, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(10, names(goods).size());
    }

    @Test
    public void expiredSessionOpensLogin() {
        GoodsListActivity goods = startGoods();
        // With the stored session id replaced, the request sent by the next sort tap is expected
        // to send the user to the login screen.
        SharedPreferencesUtil.put(App.getInstance(), App.sidKey, "stale");
        goods.findViewById(R.id.goods_price_liner).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // can still take it.
        Host.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedCodeIsSearched() throws Exception {
        // Encodes the text as a 200 by 200 QR matrix with the UTF-8 character set. Set modules are
        // then painted black (0) and the rest white (0xFFFFFF) in an RGB image.
        BitMatrix matrix = new QRCodeWriter().encode("可乐330ml", BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File png = tmp.newFile("code.png");
        ImageIO.write(image, "png", png);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GoodsListActivity goods = openGoods();
        goods.findViewById(R.id.goods_scan).performClick();
        Intent scan = shadowOf(goods).getNextStartedActivity();
        // The user leaves the scan screen and comes back before the code is in front of the camera.
        ZxingActivity zxing = Robolectric.buildActivity(ZxingActivity.class, scan).setup()
                .pause().stop().restart().start().resume().get();
        // The frame path is published only after the pause and resume cycle, and then the looper
        // is idled. The scan screen is expected to finish with the decoded text in its "result"
        // extra.
        System.setProperty("qrcode.frame", png.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(zxing.isFinishing());
        Intent data = shadowOf(zxing).getResultIntent();
        assertEquals("可乐330ml", data.getStringExtra("result"));
        // Delivers the scan result back to the goods screen with the same request intent; the
        // screen is expected to fill the search field and run the search.
        shadowOf(goods).receiveResult(scan, shadowOf(zxing).getResultCode(), data);
        loaded(goods);
        assertEquals("可乐330ml", text(goods, R.id.goods_list_search));
        assertEquals(Arrays.asList("可乐330ml"), names(goods));
    }
}
