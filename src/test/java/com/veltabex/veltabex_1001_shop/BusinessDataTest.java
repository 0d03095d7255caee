/*
 * Drives the shop's business-data screens under Robolectric. Each test signs in, opens the first
 * shop card and enters the business centre, then goes on to the online report, the offline day and
 * month lists, the day or month detail, and the date pickers. The picker test is the exception and
 * builds its pickers directly. Shared helpers find RecyclerView rows after forcing a tall layout,
 * read TextViews and line-chart points, and hand a picker's result back to the activity that asked
 * for it. Expected figures are either fixed seed values or sums over seed orders given as day
 * offsets from TODAY, so month-boundary cases change with the run date.
 */
package com.veltabex.veltabex_1001_shop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.veltabex.veltabex_1001_shop.activitys.BusinessCenterActivity;
import com.veltabex.veltabex_1001_shop.activitys.DataAnalysDetailActivity;
import com.veltabex.veltabex_1001_shop.activitys.OfflineListActivity;
import com.veltabex.veltabex_1001_shop.activitys.OnlineFormActivity;
import com.veltabex.veltabex_1001_shop.activitys.SelectMonthActivity;
import com.veltabex.veltabex_1001_shop.activitys.SelectTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessDataTest {
    /**
     * Read once when the class loads, and every date expectation is relative to it, so a run that
     * crosses midnight can disagree with the app's own clock.
     */
    static final LocalDate TODAY = LocalDate.now();

    /** The row once the list holds it, the list laid out to show all rows. */
    static View item(View root, int listId, int position) {
        // Waits for the adapter to hold more than position items, so the requested position exists
        // before any layout is attempted.
        RecyclerView list = root.findViewById(listId);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Drains the main looper so pending adapter updates are applied before measuring;
        // otherwise the layout could run against the old item set.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 480 by 4000 px layout binds view holders for rows far below a normal screen, so
        // findViewHolderForAdapterPosition finds them; rows beyond 4000 px would still return null
        // and itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Both row overloads target R.id.recyclerView, the list id shared by the shop grid, the report
     * lists and the detail ranking; the Activity form starts from the window's decor view.
     */
    static View row(Activity a, int position) {
        return row(a.getWindow().getDecorView(), position);
    }

    static View row(View root, int position) {
        return item(root, R.id.recyclerView, position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * set is the index of the data set within the chart's LineData and index is the entry
     * position, so y(chart, 1, 17) reads the 18th point of the second series.
     */
    static float y(LineChart chart, int set, int index) {
        return chart.getData().getDataSets().get(set).getEntryForIndex(index).getY();
    }

    /** Signs in, opens the first shop (人民路店) and clicks the grid entry at this position. */
    static <T extends Activity> T fromShop(int gridPosition) {
        // Each call signs in again, so every test starts from a fresh home screen rather than
        // state left by another test.
        Activity main = Host.signIn(Host.USER, Host.PASSWORD);
        item(main.getWindow().getDecorView(), R.id.home_recy, 0).performClick();
        Activity shop = Host.follow(main);
        // The tests pass 1, which opens BusinessCenterActivity; the position counts grid rows of
        // the shop screen's list.
        row(shop, gridPosition).performClick();
        return Host.follow(shop);
    }

    /**
     * Takes the first three children of the date_picker container as the year, month and day
     * wheels, in that order; the month wheel is set from getMonthValue, so it is 1-based.
     */
    static void pickDay(SelectTimeActivity picker, LocalDate day) {
        ViewGroup wheels = picker.findViewById(R.id.date_picker);
        ((NumberPicker) wheels.getChildAt(0)).setValue(day.getYear());
        ((NumberPicker) wheels.getChildAt(1)).setValue(day.getMonthValue());
        ((NumberPicker) wheels.getChildAt(2)).setValue(day.getDayOfMonth());
    }

    /** Runs the picker the caller started and hands its result back. */
    static <T extends Activity> void pick(Activity caller, Class<T> type, java.util.function.Consumer<T> turn) {
        // Takes the request the caller recorded with startActivityForResult; it fails with a
        // NullPointerException if the caller started nothing for a result.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        // The picker is built from the very intent the caller sent, so any extras the caller set
        // reach it as they would on a device.
        T picker = Robolectric.buildActivity(type, asked.intent).setup().get();
        turn.accept(picker);
        picker.findViewById(R.id.finish).performClick();
        // Confirms the finish button accepted the choice; a refused date keeps the picker open, as
        // pickersRefuseALaterDateAndStay checks.
        assertTrue(picker.isFinishing());
        // Robolectric does not route results between activities, so without receiveResult the
        // caller's onActivityResult would never see the chosen date.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Formats a non-negative cent sum as units and two-digit cents, so 1400 gives "14.00" and 5
     * gives "0.05".
     */
    static String money(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    /**
     * Produces the detail screen's day title: zero-padded year, month and day, each followed by
     * its 年, 月 or 日 marker.
     */
    static String dayTitle(LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
    }

    @Test
    public void businessCentreShowsTodayAndSwitchesCurvesWithoutReload() {
        BusinessCenterActivity centre = fromShop(1);
        // A non-empty update time marks the first reply as rendered, so the asserts that follow
        // read loaded values and not the layout's defaults.
        Host.waitFor(() -> text(centre, R.id.lastTime).length() > 0);
        assertTrue(text(centre, R.id.lastTime).startsWith("更新时间 " + TODAY));
        assertEquals("总额：￥94.50", text(centre, R.id.todayTotalMoney));
        assertEquals("2", text(centre, R.id.todayTotalViewAddUser));
        LineChart chart = centre.findViewById(R.id.lineChart);
        // Point 9 of the first series and point 17 of the second are fixed by the seed for today's
        // and yesterday's curves.
        assertEquals(10f, y(chart, 0, 9), 0);
        assertEquals(7f, y(chart, 1, 17), 0); // yesterday's 14.00 less its 7.00 refund
        // both switches act at once, from the reply already held
        centre.findViewById(R.id.customer_tv).performClick();
        assertEquals("总访客：44", text(centre, R.id.todayTotalMoney));
        assertEquals(7f, y(chart, 0, 12), 0);
        centre.findViewById(R.id.all_money_tv).performClick();
        assertEquals("总额：￥94.50", text(centre, R.id.todayTotalMoney));
        assertEquals(23f, y(chart, 0, 15), 0);
    }

    @Test
    public void onlineReportLoadsTheMonthPicked() {
        BusinessCenterActivity centre = fromShop(1);
        centre.findViewById(R.id.online_liner).performClick();
        OnlineFormActivity online = Host.follow(centre);
        // An empty year label means the report's reply has not been rendered yet.
        Host.waitFor(() -> text(online, R.id.year_tv).length() > 0);
        assertEquals("人民路店", text(online, R.id.shopName));
        assertEquals("6", text(online, R.id.online_money));
        assertEquals("2", text(online, R.id.day_new_people));
        assertEquals("60.50", text(online, R.id.day_online_money));

        // Forty days back always lies in an earlier month than TODAY, since no month is longer
        // than 31 days, so picking its month is a real change.
        LocalDate day = TODAY.minusDays(40); // online order 1021: 14.00
        YearMonth month = YearMonth.from(day);
        online.findViewById(R.id.date_liner).performClick();
        // The month dialog's wheels are found by their "year" and "month" tags, not by ids.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("year")).setValue(month.getYear());
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("month")).setValue(month.getMonthValue());
        picker.findViewById(R.id.tv_finish).performClick();
        assertFalse(picker.isShowing());
        assertEquals(String.format("%02d月", month.getMonthValue()), text(online, R.id.month_tv));
        // the owner's online orders: day offset, cents net of completed refunds
        int[][] orders = {{0, 2300}, {0, 2100}, {-1, 700}, {-3, 1800}, {-12, 1600}, {-40, 1400}, {0, 1650}, {-1, 900}, {-16, 1300}};
        int cents = 0;
        for (int[] o : orders) {
            cents += YearMonth.from(TODAY.plusDays(o[0])).equals(month) ? o[1] : 0;
        }
        String expected = money(cents);
        // Waits on the month total itself, because the label updates only once the new month's
        // reply arrives.
        Host.waitFor(() -> expected.equals(text(online, R.id.month_money)));
        // Rows run from the month's last day down to its first, so day d sits at position
        // lengthOfMonth minus d; for day 10 of a 30-day month that is row 20.
        View row = row(online, month.lengthOfMonth() - day.getDayOfMonth());
        assertEquals(day.toString(), text(row, R.id.date_item));
        assertEquals("14.00", text(row, R.id.money_item));
    }

    @Test
    public void offlineReportListsDaysAndMonthsOfTheShop() {
        BusinessCenterActivity centre = fromShop(1);
        centre.findViewById(R.id.offline_liner).performClick();
        OfflineListActivity offline = Host.follow(centre);
        // Drains the looper so the ViewPager's pages and the tab views exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = offline.findViewById(R.id.time_tab);
        // The TabLayout's first child is its tab strip, and that strip's second child is the
        // second tab's view, whose margin is checked next.
        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        assertEquals(40, ((LinearLayout.LayoutParams) tab.getLayoutParams()).leftMargin); // set through mTabStrip
        ViewPager pager = offline.findViewById(R.id.viewpager);
        // The pager's first child is the day page; its row 1 is yesterday and row 0 is today.
        View days = row(pager.getChildAt(0), 1);
        assertEquals("昨日", text(days, R.id.title));
        assertEquals("32.00", text(days, R.id.total_amount));
        assertEquals("35", text(days, R.id.customer_num));
        assertEquals("50.50", text(row(pager.getChildAt(0), 0), R.id.total_amount));

        tab.performClick();
        assertEquals(1, pager.getCurrentItem());
        View months = pager.getChildAt(1);
        assertEquals("本月", text(row(months, 0), R.id.title));
        // the shop's offline orders, as day offsets
        long thisMonth = IntStream.of(0, 0, 0, 0, -1, -1, -1, -2, -3, -5, -8, -15, -20, -26, -33, -45, -70, -100, -130)
                .filter(d -> YearMonth.from(TODAY.plusDays(d)).equals(YearMonth.from(TODAY))).count();
        assertEquals(String.valueOf(thisMonth), text(row(months, 0), R.id.amount_num));
        assertEquals("上月", text(row(months, 1), R.id.title));
    }

    @Test
    public void dayRowOpensItsFiguresAndAnotherDayLoads() {
        BusinessCenterActivity centre = fromShop(1);
        centre.findViewById(R.id.offline_liner).performClick();
        OfflineListActivity offline = Host.follow(centre);
        // Row 1 of the day page is yesterday, so the detail opens on TODAY minus one day.
        row(((ViewPager) offline.findViewById(R.id.viewpager)).getChildAt(0), 1).performClick();
        DataAnalysDetailActivity detail = Host.follow(offline);
        Host.waitFor(() -> text(detail, R.id.detail_date).length() > 0);
        assertEquals(dayTitle(TODAY.minusDays(1)), text(detail, R.id.detail_date));
        assertEquals("当日", text(detail, R.id.lend_line));
        assertEquals("32.00", text(detail, R.id.totalMoney));
        assertEquals("较前一月 +128.6%", text(detail, R.id.totalMoneyRate));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.totalMoneyRate).getVisibility());
        assertEquals("8.6%", text(detail, R.id.buyRate));
        assertEquals("10.67", text(detail, R.id.middleRate));
        PieChart pie = detail.findViewById(R.id.pieChart);
        assertEquals("新访客 \n 2.9%", pie.getCenterText().toString());
        // Entry 1 of the pie is the remaining share beside the new-visitor slice; the 0.01 delta
        // absorbs float rounding of 97.1.
        assertEquals(97.1f, pie.getData().getDataSet().getEntryForIndex(1).getY(), 0.01);
        LineChart line = detail.findViewById(R.id.lineChart);
        assertEquals(12f, y(line, 0, 11), 0);
        View first = row(detail, 0);
        assertEquals("原味薯片70g", text(first, R.id.goods_name));
        assertEquals("￥12.00", text(first, R.id.sale_money));
        // series and ranking switch at once, from the reply already held
        detail.findViewById(R.id.order_num_tv).performClick();
        // The order-count switch also rewrites the headline into totalMoney2, again without a new
        // request.
        assertEquals("交易笔数：3", text(detail, R.id.totalMoney2));
        assertEquals(1f, y(line, 0, 8), 0);
        detail.findViewById(R.id.visitor_num_tv).performClick();
        assertEquals(6f, y(line, 0, 11), 0); // 5 walk-ins and one buyer
        detail.findViewById(R.id.rank_tv).performClick();
        assertEquals("火腿肠", text(row(detail, 0), R.id.goods_name));

        // The calendar icon starts SelectTimeActivity for a result, and pick drives that picker
        // and returns its date to the detail.
        detail.findViewById(R.id.cleender_iv).performClick();
        pick(detail, SelectTimeActivity.class, p -> pickDay(p, TODAY.minusDays(2)));
        // The title changes only when the new day's reply is rendered, so this wait orders the
        // asserts after the reload.
        Host.waitFor(() -> text(detail, R.id.detail_date).equals(dayTitle(TODAY.minusDays(2))));
        assertEquals("14.00", text(detail, R.id.totalMoney));
        // After the reload the ranking shows a different order than it did for yesterday, which
        // the next tap on rank_tv exposes.
        assertEquals("牛奶巧克力", text(row(detail, 0), R.id.goods_name));
        detail.findViewById(R.id.rank_tv).performClick(); // the new day came back ranked by money
        assertEquals("可乐330ml", text(row(detail, 0), R.id.goods_name));
    }

    @Test
    public void detailTapsBeforeAnyFiguresDoNothing() {
        BusinessCenterActivity centre = fromShop(1);
        centre.findViewById(R.id.offline_liner).performClick();
        OfflineListActivity offline = Host.follow(centre);
        View day = row(((ViewPager) offline.findViewById(R.id.viewpager)).getChildAt(0), 1);
        // The failure is queued before the row is tapped, so the detail's first request is the one
        // that fails.
        Host.backend().failNext(500);
        day.performClick();
        DataAnalysDetailActivity detail = Host.follow(offline);
        Host.waitFor(() -> "请求数据失败".equals(ShadowToast.getTextOfLatestToast()));
        // Both taps come with no reply loaded, so the series and ranking handlers must leave the
        // headline empty and the list without rows.
        detail.findViewById(R.id.order_num_tv).performClick();
        detail.findViewById(R.id.rank_tv).performClick();
        assertEquals("", text(detail, R.id.totalMoney2));
        // Zero items means the ranking tap put nothing into the adapter.
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void monthRowPicksAnotherMonthThroughTheWheels() {
        BusinessCenterActivity centre = fromShop(1);
        centre.findViewById(R.id.offline_liner).performClick();
        OfflineListActivity offline = Host.follow(centre);
        ViewPager pager = offline.findViewById(R.id.viewpager);
        // Row 0 of the month page is the current month, so the detail opens in month mode.
        row(pager.getChildAt(1), 0).performClick();
        DataAnalysDetailActivity detail = Host.follow(offline);
        Host.waitFor(() -> text(detail, R.id.detail_date).length() > 0);
        assertEquals("当月", text(detail, R.id.lend_line));
        assertEquals(View.GONE, detail.findViewById(R.id.totalMoneyRate).getVisibility()); // this month: no trend

        // Four months back is far enough from the current month that the change-rate line shows.
        YearMonth month = YearMonth.from(TODAY).minusMonths(4);
        detail.findViewById(R.id.cleender_iv).performClick();
        pick(detail, SelectMonthActivity.class, p -> {
            ((NumberPicker) p.findViewById(R.id.year_picker)).setValue(month.getYear());
            ((NumberPicker) p.findViewById(R.id.month_picker)).setValue(month.getMonthValue());
            assertEquals(month.toString(), text(p, R.id.tv_date));
        });
        // Month titles use the year, then the zero-padded month, with the 年 and 月 markers.
        String title = String.format("%d年%02d月", month.getYear(), month.getMonthValue());
        Host.waitFor(() -> title.equals(text(detail, R.id.detail_date)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.totalMoneyRate).getVisibility());
        // the shop's offline orders 100 and 130 days back: 14.00 and 6.00
        long cents = (YearMonth.from(TODAY.minusDays(100)).equals(month) ? 1400 : 0)
                + (YearMonth.from(TODAY.minusDays(130)).equals(month) ? 600 : 0);
        assertEquals(money(cents), text(detail, R.id.totalMoney));
        // A month chart has one point per calendar day, so a 30-day month yields 30 entries.
        assertEquals(month.lengthOfMonth(), ((LineChart) detail.findViewById(R.id.lineChart)).getData().getDataSets().get(0).getEntryCount());

        detail.findViewById(R.id.cleender_iv).performClick();
        // An empty turn accepts the picker's opening value, so the detail returns to the current
        // month and the rate line hides again.
        pick(detail, SelectMonthActivity.class, p -> { }); // the picker opens on this month
        Host.waitFor(() -> !title.equals(text(detail, R.id.detail_date)));
        assertEquals(View.GONE, detail.findViewById(R.id.totalMoneyRate).getVisibility());
    }

    @Test
    public void pickersRefuseALaterDateAndStay() {
        // Built without an intent, the picker opens on its own default date.
        SelectTimeActivity day = Robolectric.buildActivity(SelectTimeActivity.class).setup().get();
        // A date a year ahead is shown in tv_date but must be refused when finish is tapped.
        pickDay(day, TODAY.plusYears(1));
        assertEquals(TODAY.plusYears(1).toString(), text(day, R.id.tv_date));
        day.findViewById(R.id.finish).performClick();
        assertEquals("不能大于当前系统时间", ShadowToast.getTextOfLatestToast());
        assertFalse(day.isFinishing());

        SelectMonthActivity month = Robolectric.buildActivity(SelectMonthActivity.class).setup().get();
        ((NumberPicker) month.findViewById(R.id.year_picker)).setValue(TODAY.getYear() + 1);
        assertEquals(YearMonth.from(TODAY).plusYears(1).toString(), text(month, R.id.tv_date));
        // Clears the day picker's toast so the next assert checks a new toast from the month
        // picker.
        ShadowToast.reset();
        // A month a year ahead must be refused the same way, with the same toast.
        month.findViewById(R.id.finish).performClick();
        assertEquals("不能大于当前系统时间", ShadowToast.getTextOfLatestToast());
        assertFalse(month.isFinishing());
    }
}
