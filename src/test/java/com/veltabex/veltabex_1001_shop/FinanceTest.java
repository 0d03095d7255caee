/*
 * Exercises the finance screens: the monthly summary on the main page with its load-more and
 * refresh pulls, the month detail with paging and filters for day, order type and shop, and the
 * shop chooser that offers the last pick again. drag sends a synthetic touch sequence and then
 * advances the main looper by a delay, which lets the refresh layout's delayed loads run. Paging
 * expectations are counted from ENTRY_DAYS relative to TODAY, while the money totals are fixed
 * seed values. CameraTest reuses text and drag.
 */
package com.veltabex.veltabex_1001_shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltabex.veltabex_1001_shop.activitys.FinaDetailActivity;
import com.veltabex.veltabex_1001_shop.activitys.MainActivity;
import com.veltabex.veltabex_1001_shop.activitys.OrderDetailActivity;
import com.veltabex.veltabex_1001_shop.activitys.SelectShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
    /**
     * Read once for the class; the month labels and day filters are compared against it.
     */
    static final LocalDate TODAY = LocalDate.now();

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A finger drag on the view from fromY to toY, then the screen's delay before it reloads. */
    static void drag(View v, int fromY, int toY, int delayMs) {
        // Every event shares the down time t and steps 10 ms apart, passing through the midpoint
        // so the layout sees a real move. drag(page, 300, 100, 600) is an upward swipe that asks
        // for more rows, and (100, 300) pulls down to refresh.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
        // idleFor advances the paused looper's clock, so callbacks the screen posts with a delay
        // actually run within the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMs));
    }

    /** Rows on the finance page (its list is as tall as its rows). */
    private static int count(Activity a) {
        // Gives -1 while the page has no list yet, so a wait on count does not throw before the
        // finance page is inflated.
        RecyclerView recy = a.findViewById(R.id.recyclerView);
        // The list grows to fit its rows, so the attached child count equals the number of months
        // shown.
        return recy == null ? -1 : recy.getChildCount();
    }

    private static View row(Activity a, int position) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String monthLabel(YearMonth m) {
        return String.format("%02d月", m.getMonthValue());
    }

    /**
     * BigDecimal.equals checks scale as well as value, so the sums compared below require every
     * amount to be printed with two decimals.
     */
    private static BigDecimal money(View row, int id) {
        return new BigDecimal(text(row, id));
    }

    private static MainActivity financePage() {
        MainActivity main = Host.signIn(Host.USER, Host.PASSWORD);
        main.findViewById(R.id.main_finance).performClick();
        // The first page shows the current month and the two before it.
        Host.waitFor(() -> count(main) == 3);
        return main;
    }

    @Test
    public void financePageListsMonthsRefreshesAndOpensDetail() {
        MainActivity main = financePage();
        View page = main.findViewById(R.id.refreshLayout);
        // The refresh layout's first child is the ScrollView that holds the month list.
        ScrollView scroll = (ScrollView) ((ViewGroup) page).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            View row = row(main, i);
            assertEquals(monthLabel(YearMonth.from(TODAY).minusMonths(i)), text(row, R.id.month_item));
            assertEquals(money(row, R.id.all_money), money(row, R.id.online_money).add(money(row, R.id.offline_money)));
            assertEquals(money(row, R.id.all_profit), money(row, R.id.online_profit).add(money(row, R.id.offline_profit)));
        }
        assertEquals(text(row(main, 0), R.id.all_money), text(main, R.id.month_money));
        assertTrue(text(main, R.id.update_date).startsWith("更新时间 " + TODAY));

        // a drag up at the top scrolls the page; at the end it loads the next page
        drag(page, 300, 100, 600);
        assertTrue(scroll.getScrollY() > 0);
        assertEquals(3, count(main));
        // scrollTo clamps an oversized offset to the bottom, where the same drag starts a load.
        scroll.scrollTo(0, 100000);
        drag(page, 300, 100, 600);
        Host.waitFor(() -> count(main) > 3);
        // a pull down away from the top scrolls the page back; at the top it refreshes
        int scrolled = scroll.getScrollY();
        // Away from the top a downward pull only scrolls back, which the smaller scroll offset
        // shows.
        drag(page, 100, 300, 600);
        assertTrue(scroll.getScrollY() < scrolled);
        scroll.scrollTo(0, 0);
        drag(page, 100, 300, 600);
        // Refreshing drops the extra months and returns to the first page of three.
        Host.waitFor(() -> count(main) == 3);

        row(main, 1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FinaDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the month as its first day in ISO form.
        assertEquals(YearMonth.from(TODAY).minusMonths(1).atDay(1).toString(), detail.getStringExtra("date"));
    }

    /** Day offsets of the seed's finance entries of shops 1-3: each order, then each completed refund. */
    private static final int[] ENTRY_DAYS = {0, 0, 0, 0, 0, 0, -1, -1, -1, -1, -2, -3, -3, -5, -8, -12, -15, -20, -26,
            -33, -40, -45, -70, -100, -130, 0, 0, 0, 0, -1, -1, -1, -4, -9, -16, -24, -35, -42, -3, -18, -1, -15, -1};

    private static int entries(Activity detail) {
        // Position 0 of the detail adapter is the header, so the count of entries is the item
        // count minus one.
        return ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount() - 1; // less the head
    }

    private static void awaitHead(Activity detail, String money, String profit) {
        // Waits on the sales label alone and then checks the profit label at once, since both come
        // from the same reply.
        Host.waitFor(() -> text(detail, R.id.sale_money).equals("销售额 " + money));
        assertEquals("利润 " + profit, text(detail, R.id.sale_profit));
    }

    @Test
    public void moneyDetailPagesAndFiltersByDayTypeAndShop() {
        MainActivity main = financePage();
        row(main, 0).performClick();
        FinaDetailActivity detail = Host.follow(main);
        YearMonth month = YearMonth.from(TODAY);
        assertEquals(String.format("%02d月明细", month.getMonthValue()), text(detail, R.id.title));
        int all = 0;
        // Counts the entries whose day falls in the current month; this is the size the detail
        // list reaches once every page is loaded.
        for (int d : ENTRY_DAYS) {
            all += YearMonth.from(TODAY.plusDays(d)).equals(month) ? 1 : 0;
        }
        // The first page holds ten entries.
        Host.waitFor(() -> entries(detail) == 10);
        View page = detail.findViewById(R.id.refreshLayout);
        RecyclerView recy = detail.findViewById(R.id.recyclerView);
        // a failed load-more leaves its page to the next pull
        recy.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Host.backend().failNext(500);
        drag(page, 300, 100, 1000);
        Host.waitFor(() -> "请求网络失败".equals(ShadowToast.getTextOfLatestToast()));
        // Each pull adds up to ten entries until all are shown. With all = 23 the pulls wait for
        // 20 and then 23, so the page that failed above must be asked for again.
        for (int shown = 10; shown < all; shown += 10) {
            recy.scrollToPosition(shown);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drag(page, 300, 100, 1000);
            int expected = Math.min(all, shown + 10);
            Host.waitFor(() -> entries(detail) == expected);
        }
        recy.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Pulling down at the top reloads from the first page, so the list returns to ten entries.
        drag(page, 100, 300, 1000);
        Host.waitFor(() -> entries(detail) == 10);

        detail.findViewById(R.id.select_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(String.format("%02d月", month.getMonthValue()), text(picker.getWindow().getDecorView(), R.id.tv_month));
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("day")).setValue(TODAY.getDayOfMonth());
        picker.findViewById(R.id.tv_finish).performClick();
        awaitHead(detail, "132.50", "58.60");
        View first = recy.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("线上订单", text(first, R.id.order_name));
        // The order number is today's date without dashes followed by the order id.
        assertEquals("订单号：" + TODAY.toString().replace("-", "") + "1006", text(first, R.id.order_sn));
        assertEquals("销售额 ￥21.00", text(first, R.id.order_sale_money));
        assertEquals("利润 +7.80", text(first, R.id.order_profit));
        assertEquals("退款中", text(first, R.id.order_status));

        detail.findViewById(R.id.select_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.online_text).performClick();
        awaitHead(detail, "60.50", "24.50");

        detail.findViewById(R.id.select_shop).performClick();
        // shopsLoaded waits for the three shop rows before the first is tapped.
        SelectShopActivity shops = shopsLoaded(Host.follow(detail));
        ((RecyclerView) shops.findViewById(R.id.shop_rv)).getChildAt(0).performClick();
        // The chooser's result is passed to the detail by hand, because Robolectric does not route
        // it automatically.
        shadowOf(detail).receiveResult(shops.getIntent(), shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        assertEquals("人民路店", text(detail, R.id.select_shop));
        awaitHead(detail, "44.00", "17.80");
        // With today's date, online orders only and the first shop, two entries remain.
        assertEquals(2, entries(detail));

        // Tapping the entry's detail area starts the order screen with the order id and type as
        // string extras.
        recy.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.order_detail_liner).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1006", order.getStringExtra("orderId"));
        assertEquals("2", order.getStringExtra("type"));
    }

    private static void scrollTo(RecyclerView recy, int position) {
        // Idling 100 ms after the jump lets the list settle, so the next drag sees it at its new
        // position.
        recy.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void filterChangeAfterThePastLastPageLoadsMoreAgain() {
        MainActivity main = financePage();
        row(main, 0).performClick();
        FinaDetailActivity detail = Host.follow(main);
        Host.waitFor(() -> entries(detail) == 10);
        detail.findViewById(R.id.select_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("day")).setValue(TODAY.getDayOfMonth());
        picker.findViewById(R.id.tv_finish).performClick();
        // Today's ten entries fill exactly one page, so a pull at the end finds nothing more to
        // load.
        awaitHead(detail, "132.50", "58.60"); // today's 10 entries: one full page
        View page = detail.findViewById(R.id.refreshLayout);
        RecyclerView recy = detail.findViewById(R.id.recyclerView);
        scrollTo(recy, 10);
        drag(page, 300, 100, 1000);
        // This is the second pull, made before the first pull's reply arrives.
        drag(page, 300, 100, 1000); // pulled again before page 1 arrives: past the last page
        scrollTo(recy, 0);
        detail.findViewById(R.id.select_type).performClick();
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.findViewById(R.id.online_text).performClick();
        awaitHead(detail, "60.50", "24.50");
        detail.findViewById(R.id.select_type).performClick();
        types.findViewById(R.id.all_text).performClick();
        awaitHead(detail, "132.50", "58.60");
        scrollTo(recy, 10);
        // The failure queued here only shows if a request is made, so its toast proves that the
        // pull after the filter change reached the backend.
        Host.backend().failNext(200);
        drag(page, 300, 100, 1000); // the new filter's next page is asked for
        Host.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loadMoreStopsAfterTheOldestMonth() {
        MainActivity main = financePage();
        View page = main.findViewById(R.id.refreshLayout);
        ScrollView scroll = (ScrollView) ((ViewGroup) page).getChildAt(0);
        // Order 1025, 130 days back, is the seed's oldest entry, so its month is the last row that
        // can appear.
        YearMonth oldest = YearMonth.from(TODAY.minusDays(130)); // order 1025, the seed's first
        // Counts both end months. If the oldest month lies four months before the current one,
        // months is 5.
        int months = (int) oldest.until(YearMonth.from(TODAY), ChronoUnit.MONTHS) + 1;
        // Three pulls at the bottom keep the count at months, which shows that loading stops once
        // the oldest month is shown.
        for (int pull = 0; pull < 3; pull++) {
            scroll.scrollTo(0, 100000);
            drag(page, 300, 100, 600);
            Host.waitFor(() -> count(main) == months);
        }
        for (int i = 0; i < months; i++) {
            assertEquals(monthLabel(YearMonth.from(TODAY).minusMonths(i)), text(row(main, i), R.id.month_item));
        }
        // order 1024 (14.50, profit 6.50) falls in the same month only when it is a 31-day one
        boolean with1024 = YearMonth.from(TODAY.minusDays(100)).equals(oldest);
        View last = row(main, months - 1);
        // With order 1024 in the same month the offline total is 6.00 + 14.50 = 20.50 and the
        // profit 3.00 + 6.50 = 9.50; otherwise only order 1025's 6.00 and 3.00 remain.
        assertEquals(with1024 ? "20.50" : "6.00", text(last, R.id.offline_money));
        assertEquals(with1024 ? "9.50" : "3.00", text(last, R.id.offline_profit));
        assertEquals("0.00", text(last, R.id.online_money));
        assertEquals(with1024 ? "20.50" : "6.00", text(last, R.id.all_money));
    }

    private static SelectShopActivity shopsLoaded(SelectShopActivity shops) {
        // Three attached rows mean all shops have been bound and can be tapped.
        Host.waitFor(() -> ((RecyclerView) shops.findViewById(R.id.shop_rv)).getChildCount() == 3);
        return shops;
    }

    @Test
    public void shopChoiceListsShopsAndReturnsTheTappedOne() {
        MainActivity main = financePage();
        row(main, 0).performClick();
        FinaDetailActivity detail = Host.follow(main);
        detail.findViewById(R.id.select_shop).performClick();
        SelectShopActivity shops = shopsLoaded(Host.follow(detail));
        // The remembered-shop row stays hidden after this fresh sign-in.
        assertEquals(View.GONE, shops.findViewById(R.id.last_selected_liner).getVisibility());
        RecyclerView list = shops.findViewById(R.id.shop_rv);
        assertEquals("人民路店", text(list.getChildAt(0), R.id.shop_selected_name));
        assertEquals("滨江店", text(list.getChildAt(2), R.id.shop_selected_name));
        list.getChildAt(1).performClick();
        assertTrue(shops.isFinishing());
        // The chooser returns 1001 as its result code, with the shop's id and name as string
        // extras.
        assertEquals(1001, shadowOf(shops).getResultCode());
        assertEquals("2", shadowOf(shops).getResultIntent().getStringExtra("shopId"));
        assertEquals("解放路店", shadowOf(shops).getResultIntent().getStringExtra("shopName"));
    }

    @Test
    public void nextVisitOffersTheRememberedShop() {
        Host.signIn(Host.USER, Host.PASSWORD);
        SelectShopActivity first = shopsLoaded(Robolectric.buildActivity(SelectShopActivity.class).setup().get());
        ((RecyclerView) first.findViewById(R.id.shop_rv)).getChildAt(2).performClick();
        SelectShopActivity next = Robolectric.buildActivity(SelectShopActivity.class).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.last_selected_liner).getVisibility());
        assertEquals("滨江店", text(next, R.id.shop_selected_tv));
        // Tapping the remembered-shop row returns that shop without using the list.
        next.findViewById(R.id.current_shop_liner).performClick();
        assertTrue(next.isFinishing());
        assertEquals(1001, shadowOf(next).getResultCode());
        assertEquals("3", shadowOf(next).getResultIntent().getStringExtra("shopId"));
        assertEquals("滨江店", shadowOf(next).getResultIntent().getStringExtra("shopName"));
    }
}
