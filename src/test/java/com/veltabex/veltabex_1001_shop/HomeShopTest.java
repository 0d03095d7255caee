/*
 * Robolectric tests for the home screen and the shop screen opened from its cards. They sign in,
 * wait for the three shop cards, and check totals, card contents, badge colours, page switching
 * and the grid entries each shop offers. Status and opening hours are changed through a picker
 * dialog followed by a confirm dialog, both reached with ShadowDialog.getLatestDialog. The tests
 * then wait for the shop screen to show the new value or the refusal. The package-visible helpers
 * text, home, row, openShop and texts are also used by GoodsTest to reach the goods screen the
 * same way.
 */
package com.veltabex.veltabex_1001_shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veltabex.veltabex_1001_shop.activitys.BusinessCenterActivity;
import com.veltabex.veltabex_1001_shop.activitys.GoodsListActivity;
import com.veltabex.veltabex_1001_shop.activitys.MainActivity;
import com.veltabex.veltabex_1001_shop.activitys.OfflineListActivity;
import com.veltabex.veltabex_1001_shop.activitys.OrderListActivity;
import com.veltabex.veltabex_1001_shop.activitys.ShopManagerActivity;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps every home card and grid row laid out, which row and texts depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeShopTest {
    /**
     * Status labels in the order the status wheel shows them, so an index into this list is also a
     * picker value.
     */
    private static final List<String> LABELS = Arrays.asList("正常营业", "设备维护", "暂停营业");

    @After
    public void tearDown() {
        // FlagId is a static field on App, so without this reset the value 1 set by
        // flagIdPicksTheFirstPage would still apply to the next MainActivity built in the same
        // JVM.
        App.FlagId = 0;
    }

    /**
     * Looks the id up under a given view, so the same id can be read separately for each card or
     * row.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Signs in and waits for the home cards. */
    static MainActivity home() {
        MainActivity main = Host.signIn(Host.USER, Host.PASSWORD);
        RecyclerView recy = main.findViewById(R.id.home_recy);
        // The home list counts as ready once exactly three cards are attached.
        Host.waitFor(() -> recy.getChildCount() == 3);
        return main;
    }

    static View row(Activity a, int recyId, int position) {
        // Goes by adapter position, not child index; findViewHolderForAdapterPosition returns null
        // for a row that is not laid out, which ends in a NullPointerException here.
        return ((RecyclerView) a.findViewById(recyId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the card of the shop at this position and opens the shop screen it asks for. */
    static ShopManagerActivity openShop(MainActivity main, int position) {
        row(main, R.id.home_recy, position).performClick();
        return Host.follow(main);
    }

    /** The texts of one view in each row of a list. */
    static List<String> texts(Activity a, int recyId, int textId) {
        RecyclerView recy = a.findViewById(recyId);
        List<String> texts = new ArrayList<>();
        // Walks the attached children in layout order, so a row that is not laid out is missing
        // from the result.
        for (int i = 0; i < recy.getChildCount(); i++) {
            texts.add(text(recy.getChildAt(i), textId));
        }
        return texts;
    }

    private static NumberPicker picker(String tag) {
        // Wheels are found by tag in the most recently shown dialog, so this must run while that
        // dialog is still the latest one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
    }

    /** Turns a wheel to the value, so that it changes even when it is already there. */
    private static void turn(String tag, int value) {
        NumberPicker wheel = picker(tag);
        // If 5 is already shown, the wheel goes to 0 and then 5; if 0 is shown, it goes to 1 and
        // then 0. Either way the final setValue is a real change.
        if (wheel.getValue() == value) {
            wheel.setValue(value == 0 ? 1 : 0);
        }
        wheel.setValue(value);
    }

    private static int badgeColor(View card) {
        // Casts the badge background to GradientDrawable and reads the default colour of its fill.
        return ((GradientDrawable) card.findViewById(R.id.shopStatus).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void homeShowsTotalsAndCardsAndSwitchesPages() {
        MainActivity main = home();
        // Today's 132.50 is 72.00 offline plus 60.50 online. It is also the sum of the three card
        // totals, 94.50 + 38.00 + 0.00, and the first card splits its 94.50 into 50.50 offline and
        // 44.00 online.
        assertEquals("维塔便利连锁", text(main, R.id.supplier_name));
        assertEquals("￥132.50", text(main, R.id.today_money));
        assertEquals("￥72.00", text(main, R.id.offline_money));
        assertEquals("￥60.50", text(main, R.id.online_money));
        View first = row(main, R.id.home_recy, 0);
        assertEquals("人民路店", text(first, R.id.shopName));
        assertEquals("￥94.50", text(first, R.id.shopTotalMoney));
        assertEquals("10", text(first, R.id.shopTotalUserNum));
        assertEquals("￥50.50", text(first, R.id.shopOffLineTotalMoney));
        assertEquals("￥44.00", text(first, R.id.shopOnLineTotalMoney));
        View second = row(main, R.id.home_recy, 1);
        assertEquals("解放路店", text(second, R.id.shopName));
        assertEquals("营业时间 07:30-23:00", text(second, R.id.open_time));
        assertEquals("正常营业", text(second, R.id.shopStatus));
        // The badge colour follows the status: green for the first label, pink for the second.
        assertEquals(main.getResources().getColor(R.color.green), badgeColor(second));
        assertEquals("￥38.00", text(second, R.id.shopTotalMoney));
        assertEquals("5", text(second, R.id.shopTotalUserNum));
        View third = row(main, R.id.home_recy, 2);
        assertEquals("滨江店", text(third, R.id.shopName));
        assertEquals("设备维护", text(third, R.id.shopStatus));
        assertEquals(main.getResources().getColor(R.color.pink), badgeColor(third));
        assertEquals("￥0.00", text(third, R.id.shopTotalMoney));

        main.findViewById(R.id.main_finance).performClick();
        // month_money may not exist until the finance page is first shown, hence the null check
        // before isShown.
        Host.waitFor(() -> main.findViewById(R.id.month_money) != null && main.findViewById(R.id.month_money).isShown());
        assertFalse(main.findViewById(R.id.home_page).isShown());
        main.findViewById(R.id.main_home).performClick();
        // Idling lets the page switch run before the home page's visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.home_page).isShown());
        assertFalse(main.findViewById(R.id.month_money).isShown());
    }

    @Test
    public void flagIdPicksTheFirstPage() {
        Host.signIn(Host.USER, Host.PASSWORD);
        // FlagId is set after sign-in but before MainActivity is built, and the finance page is
        // expected to come up first instead of home.
        App.FlagId = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> main.findViewById(R.id.month_money).isShown());
        assertFalse(main.findViewById(R.id.home_page).isShown());
    }

    @Test
    public void cardOpensItsShopAndDataScreensShowItsName() {
        ShopManagerActivity shop = openShop(home(), 1);
        assertEquals("解放路店", text(shop, R.id.shopName));
        assertEquals("营业时间 07:30-23:00", text(shop, R.id.open_time));
        shop.findViewById(R.id.update_status).performClick();
        assertEquals(LABELS, Arrays.asList(picker("options1").getDisplayedValues()));

        // Grid entry 1 opens the business centre, and the offline list opened from there is
        // expected to show the same shop name.
        row(shop, R.id.recyclerView, 1).performClick();
        BusinessCenterActivity business = Host.follow(shop);
        business.findViewById(R.id.offline_liner).performClick();
        OfflineListActivity offline = Host.follow(business);
        assertEquals("解放路店", text(offline, R.id.shopName));
    }

    @Test
    public void statusChoiceIsConfirmedAndSent() {
        MainActivity main = home();
        ShopManagerActivity shop = openShop(main, 0);
        String old = text(shop, R.id.shop_status).replace("店铺状态 ", "");
        // Takes the label after the current status, wrapping around, so the choice always differs
        // from it. Index 1 leads to 2, index 2 wraps to 0, and an unrecognised status (indexOf -1)
        // gives 0.
        String label = LABELS.get((LABELS.indexOf(old) + 1) % LABELS.size());

        shop.findViewById(R.id.update_status).performClick();
        // The options dialog is kept so that its dismissal can be checked after confirming.
        Dialog options = ShadowDialog.getLatestDialog();
        picker("options1").setValue(LABELS.indexOf(label));
        options.findViewById(R.id.tv_finish).performClick();
        // Finishing the picker opens a second dialog, now the latest, that asks for confirmation
        // of the chosen label.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认修改店铺状态为", text(confirm, R.id.dialog_title));
        assertEquals(label, text(confirm, R.id.logout_info));
        confirm.findViewById(R.id.logout_sure).performClick();
        Host.waitFor(() -> text(shop, R.id.shop_status).equals("店铺状态 " + label));
        assertFalse(options.isShowing());

        // Resuming home is expected to reload the cards, so the first card's badge catches up with
        // the new status.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Host.waitFor(() -> text(row(main, R.id.home_recy, 0), R.id.shopStatus).equals(label));
    }

    @Test
    public void refusedStatusShowsTheBackendMessage() {
        ShopManagerActivity shop = openShop(home(), 0);
        String before = text(shop, R.id.shop_status);
        shop.findViewById(R.id.update_status).performClick();
        // The wheel is finished without turning it, and the session id is spoiled before
        // confirming. The update is therefore refused with a re-login toast and the status text
        // stays as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        SharedPreferencesUtil.put(App.getInstance(), App.sidKey, "stale");
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_sure).performClick();
        Host.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, text(shop, R.id.shop_status));
    }

    @Test
    public void hoursArePickedRestoredAndSent() {
        ShopManagerActivity shop = openShop(home(), 0);
        String[] old = text(shop, R.id.open_time).replace("营业时间 ", "").split("-");
        // Picks a start time that differs from the current one: 06:45 if the current start is
        // already 07:15, otherwise 07:15.
        String start = old[0].equals("07:15") ? "06:45" : "07:15";
        shop.findViewById(R.id.update_time).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // The dialog opens showing the current start time, and the wheels edit the start field
        // first.
        assertEquals(old[0], text(time, R.id.start_time));

        turn("hour", 5);
        turn("min", 5);
        assertEquals("05:05", text(time, R.id.start_time));
        // The delete icon restores both start and end to the values the shop had when the dialog
        // opened.
        time.findViewById(R.id.delete_iv).performClick();
        assertEquals(old[0], text(time, R.id.start_time));
        assertEquals(old[1], text(time, R.id.end_time));

        // For "07:15", characters 0 to 1 parse to hour 7, and the text from index 3 parses to
        // minute 15, skipping the colon.
        turn("hour", Integer.parseInt(start.substring(0, 2)));
        turn("min", Integer.parseInt(start.substring(3)));
        // Tapping the end time switches the wheels to editing the end field.
        time.findViewById(R.id.end_time).performClick();
        turn("hour", 22);
        turn("min", 30);
        assertEquals(start, text(time, R.id.start_time));
        assertEquals("22:30", text(time, R.id.end_time));
        time.findViewById(R.id.tv_finish).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(start + "-22:30", text(confirm, R.id.logout_info));
        confirm.findViewById(R.id.logout_sure).performClick();
        Host.waitFor(() -> text(shop, R.id.open_time).equals("营业时间 " + start + "-22:30"));
        // The time dialog closes only after a successful update.
        assertFalse(time.isShowing());
    }

    @Test
    public void endBeforeStartIsRefusedAndPickerStays() {
        ShopManagerActivity shop = openShop(home(), 0);
        String before = text(shop, R.id.open_time);
        shop.findViewById(R.id.update_time).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        time.findViewById(R.id.end_time).performClick();
        // Only the end hour is turned, to 3, which is expected to fall before the start time.
        // After confirming, the refusal comes as a toast, the time dialog stays open and the
        // shop's hours are unchanged.
        turn("hour", 3);
        time.findViewById(R.id.tv_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_sure).performClick();
        Host.waitFor(() -> "结束时间须晚于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(time.isShowing());
        assertEquals(before, text(shop, R.id.open_time));
    }

    @Test
    public void gridHoldsAllowedEntriesThatOpenWithShopId() {
        MainActivity main = home();
        ShopManagerActivity third = openShop(main, 2);
        // The third shop shows only two entries, and its status and hours buttons are disabled.
        // Each entry opens its screen with the shop's id, "3", as a string extra.
        assertEquals(Arrays.asList("商品管理", "经营中心"), texts(third, R.id.recyclerView, R.id.shop_manager_title));
        assertFalse(third.findViewById(R.id.update_status).isEnabled());
        assertFalse(third.findViewById(R.id.update_time).isEnabled());
        Class<?>[] screens = {GoodsListActivity.class, BusinessCenterActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(third, R.id.recyclerView, i).performClick();
            Intent next = shadowOf(third).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("3", next.getStringExtra("shopId"));
        }

        ShopManagerActivity first = openShop(main, 0);
        // The first shop shows all four entries, and entry 3 opens the order list with shopId "1".
        assertEquals(Arrays.asList("商品管理", "经营中心", "监控中心", "订单管理"), texts(first, R.id.recyclerView, R.id.shop_manager_title));
        row(first, R.id.recyclerView, 3).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopId"));
    }
}
