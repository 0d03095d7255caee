/*
 * Tests the shop order list and order detail screens against Host's backend. A test opens the list
 * for one shop, then waits until the order_num header shows the expected count, which is its sign
 * that a reply has been shown. Only after that does it read the totals, rows and details. Changing
 * the type goes through a popup, changing the day goes through SelectTimeActivity, and paging uses
 * raw pull gestures. Expected figures depend on TODAY, on YESTERDAY and on the backend's order
 * data, with amounts shown as ￥ strings with two decimals.
 */
package com.veltabex.veltabex_1001_shop;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltabex.veltabex_1001_shop.activitys.OrderDetailActivity;
import com.veltabex.veltabex_1001_shop.activitys.OrderListActivity;
import com.veltabex.veltabex_1001_shop.activitys.SelectTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static com.veltabex.veltabex_1001_shop.BusinessDataTest.TODAY;
import static com.veltabex.veltabex_1001_shop.BusinessDataTest.fromShop;
import static com.veltabex.veltabex_1001_shop.BusinessDataTest.row;
import static com.veltabex.veltabex_1001_shop.BusinessDataTest.pick;
import static com.veltabex.veltabex_1001_shop.BusinessDataTest.pickDay;
import static com.veltabex.veltabex_1001_shop.BusinessDataTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * The day the picker moves to in the tests that change the date.
     */
    private static final LocalDate YESTERDAY = TODAY.minusDays(1);

    /**
     * Signs in first so the list's requests carry a session, then opens the list for shop "1"
     * through the shopId extra.
     */
    private static OrderListActivity ordersOfShop1() {
        Host.signIn(Host.USER, Host.PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("shopId", "1");
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    /** Opens the type popup and taps the option. */
    private static void type(OrderListActivity list, int option) {
        // Tapping the option is expected to close the popup. The reload that the choice causes is
        // awaited by the caller through awaitCount.
        list.findViewById(R.id.select_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(option).performClick();
        assertFalse(popup.isShowing());
    }

    private static void awaitCount(OrderListActivity list, String count) {
        // For example, awaitCount(list, "6") waits for the text 订单数：6单.
        Host.waitFor(() -> text(list, R.id.order_num).equals("订单数：" + count + "单"));
    }

    private static OrderDetailActivity open(OrderListActivity list, int position) {
        // The tap on a row's detail area starts an activity, and Host.follow builds it from that
        // intent.
        row(list, position).findViewById(R.id.order_detail_liner).performClick();
        OrderDetailActivity detail = Host.follow(list);
        // The detail counts as loaded once its order number text is filled in.
        Host.waitFor(() -> text(detail, R.id.order_Sn).length() > 0);
        return detail;
    }

    /**
     * Makes a three-event gesture at x 100: fromY greater than toY pulls up, and fromY less than
     * toY pulls down. Unlike MessagesTest.drag it does not advance the looper, so callers idle
     * afterwards.
     */
    private static void drag(View target, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void shopOrdersOfTheDayByTypeAndByAnotherDay() {
        OrderListActivity list = fromShop(3);
        // The date button starts out on today.
        assertEquals(TODAY.toString(), text(list, R.id.select_date));
        awaitCount(list, "6");
        assertEquals("交易金额：￥94.50", text(list, R.id.order_money));
        View row = row(list, 1);
        assertEquals("线上订单", text(row, R.id.order_name));
        assertEquals("退款中", text(row, R.id.order_status));
        // The order number is the order's date as yyyyMMdd followed by its id, here TODAY and
        // 1006, which is how ShopBackend.sn builds it.
        assertEquals("订单号：" + TODAY.format(DateTimeFormatter.BASIC_ISO_DATE) + "1006", text(row, R.id.order_sn));
        assertEquals("交易额 ￥21.00", text(row, R.id.order_money));
        // This order is still refunding, not refunded, so its row hides the refund amount; the
        // refunded row in typesReloadAndRefundsShowTheirMoney shows it.
        assertEquals(View.GONE, row.findViewById(R.id.order_exit_money).getVisibility());

        // Offline cuts the day's six orders down to four, with ￥50.50 of the ￥94.50.
        type(list, R.id.offline_text);
        awaitCount(list, "4");
        assertEquals("交易金额：￥50.50", text(list, R.id.order_money));
        list.findViewById(R.id.select_date).performClick();
        pick(list, SelectTimeActivity.class, p -> pickDay(p, YESTERDAY));
        assertEquals(YESTERDAY.toString(), text(list, R.id.select_date));
        awaitCount(list, "3"); // the type chosen stays
        assertEquals("交易金额：￥32.00", text(list, R.id.order_money));
    }

    @Test
    public void orderRowShowsTheOrderAndItsGoods() {
        OrderListActivity list = fromShop(3);
        awaitCount(list, "6");
        OrderDetailActivity detail = open(list, 1);
        // The detail shows the bare order number, without the 订单号： label the row has.
        assertEquals(TODAY.format(DateTimeFormatter.BASIC_ISO_DATE) + "1006", text(detail, R.id.order_Sn));
        assertEquals("￥21.00", text(detail, R.id.order_money));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.status_liner).getVisibility());
        assertEquals("退款中", text(detail, R.id.order_status));
        // Of this ￥21.00 order, ￥7.00 is being refunded.
        assertEquals("退款 ￥7.00", text(detail, R.id.status_money));
        View goods = row(detail, 0);
        assertEquals("纯牛奶250ml", text(goods, R.id.goods_name));
        // 6 × ￥3.50 = ￥21.00, the whole order's money, which fits the single goods row asserted
        // below.
        assertEquals("数量：6", text(goods, R.id.goods_num));
        assertEquals("价格：￥3.50", text(goods, R.id.goods_price));
        // The check is only that some drawable is set.
        assertNotNull(((ImageView) goods.findViewById(R.id.goods_Img)).getDrawable());
        // one short page: the footer is gone
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void typesReloadAndRefundsShowTheirMoney() {
        OrderListActivity list = ordersOfShop1();
        list.findViewById(R.id.select_date).performClick();
        pick(list, SelectTimeActivity.class, p -> pickDay(p, YESTERDAY));
        // Shop 1 has four orders on YESTERDAY.
        awaitCount(list, "4");
        type(list, R.id.exit_text);
        awaitCount(list, "1");
        // The amount is the refunded order's full money, not net of its refund; the ￥7.00 refund
        // is shown on its own line.
        assertEquals("交易金额：￥14.00", text(list, R.id.order_money));
        assertEquals("退款金额：￥7.00", text(list, R.id.exit_money));
        // With only one order listed it sits at index 1, so in this list orders start at index 1.
        View row = row(list, 1);
        assertEquals("已退款", text(row, R.id.order_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_exit_money).getVisibility());
        assertEquals("已退款：￥7.00", text(row, R.id.order_exit_money));
        OrderDetailActivity refunded = open(list, 1);
        // The detail names a completed refund 退款完成, where the row shows 已退款.
        assertEquals("退款完成", text(refunded, R.id.order_status));

        type(list, R.id.all_text);
        awaitCount(list, "4");
        // With four orders the orders occupy indexes 1 to 4, and index 3 is the third of them.
        OrderDetailActivity plain = open(list, 3); // 1008, nothing refunded
        assertEquals("￥12.00", text(plain, R.id.order_money));
        // An order without a refund hides the status row.
        assertEquals(View.GONE, plain.findViewById(R.id.status_liner).getVisibility());
    }

    @Test
    public void shortPageEndsLoadMoreAndRefreshReloadsTheFirstPage() throws InterruptedException {
        OrderListActivity list = ordersOfShop1();
        awaitCount(list, "6");
        View refresh = list.findViewById(R.id.refreshLayout);
        TextView count = list.findViewById(R.id.order_num);
        count.setText(""); // blanked, so a reply shows when it lands
        row(list, 6); // the whole list in view
        drag(refresh, 300, 100); // pull up: 6 rows is less than a page, nothing more to load
        // First, 1.5 s of looper time runs the delayed callbacks. Then a real 300 ms sleep gives a
        // request on another thread time to come back, if one was sent, and a last idle would
        // deliver it. The header staying blank shows that no page was requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", count.getText().toString());

        row(list, 6);
        // Pulling down reloads from the first page.
        drag(refresh, 100, 300); // pull down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        awaitCount(list, "6");
        // After the reload the adapter holds 7 items for six orders, the same as after the first
        // load, so the refresh replaced the list and did not add the page again.
        assertEquals(7, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
