/*
 * Robolectric tests drive the account screens end to end: each signs in through Host, starts a
 * screen, types and clicks, then waits for the toast, dialog or finish that the reply causes and
 * checks what Host's backend recorded. The helpers start a screen with setup, read and fill text
 * views and click for the next toast, and Host.follow picks up the screen a click opened. Requests
 * really go out, so most checks wait on a condition rather than assuming an order.
 */
package com.veltabex.veltabex_1001_shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.veltabex.veltabex_1001_shop.activitys.AddressManagerActivity;
import com.veltabex.veltabex_1001_shop.activitys.AssistActivity;
import com.veltabex.veltabex_1001_shop.activitys.FeedBackActivity;
import com.veltabex.veltabex_1001_shop.activitys.LoginActivity;
import com.veltabex.veltabex_1001_shop.activitys.MainActivity;
import com.veltabex.veltabex_1001_shop.activitys.SetingActivity;
import com.veltabex.veltabex_1001_shop.activitys.UpdateNickNameActivity;
import com.veltabex.veltabex_1001_shop.activitys.UpdatePasswordActivity;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.MyInfoBean;
import com.veltabex.veltabex_1001_shop.utils.QiYu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * A second account; passwordChangesWithTheSmsCode changes its password from 654321 to 765432,
     * so Host.USER keeps Host.PASSWORD for the other tests.
     */
    private static final String USER2 = "13900000000";

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the intent at the screen type, and setup takes the screen to a visible,
        // resumed state.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Clicks and waits for the toast it brings (a reply's, when the click sends a request). */
    private static String clickForToast(Activity a, int id) {
        // Clearing first keeps a toast from an earlier step from ending the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void settingsShowVersionAndCacheAndClearIt() throws IOException {
        Host.signIn(Host.USER, Host.PASSWORD);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "pic.tmp"))) {
            // 2048 bytes is exactly 2 KB, which the settings screen shows as "2.0KB".
            out.write(new byte[2048]);
        }
        SetingActivity set = start(SetingActivity.class, new Intent());
        assertEquals("版本号：1.0", text(set, R.id.set_version));
        assertEquals("2.0KB", text(set, R.id.set_memory));

        assertEquals("清理完毕", clickForToast(set, R.id.set_clear_liner));
        // After clearing, the size is 0, formatted as "0.0Byte".
        assertEquals("0.0Byte", text(set, R.id.set_memory));
        // The cache folder itself still exists, so list() returns an empty array, not null.
        assertEquals(0, cache.list().length);

        set.findViewById(R.id.set_update_pwd).performClick();
        // The change-password row opens UpdatePasswordActivity.
        assertTrue(Host.follow(set) instanceof UpdatePasswordActivity);
    }

    @Test
    public void passwordChangesWithTheSmsCode() {
        Host.signIn(USER2, "654321");
        SetingActivity set = start(SetingActivity.class, new Intent());
        set.findViewById(R.id.set_update_pwd).performClick();
        UpdatePasswordActivity pwd = Host.follow(set);
        // The middle four digits of the phone number are masked.
        assertEquals("用户名 139****0000", text(pwd, R.id.update_username));

        TextView getCode = pwd.findViewById(R.id.update_reciver_btn);
        assertEquals("发送成功", clickForToast(pwd, R.id.update_reciver_btn));
        // The code button stays unclickable while its countdown runs.
        assertFalse(getCode.isClickable());
        Host.waitFor(() -> text(pwd, R.id.update_reciver_btn).endsWith("s后重新获取"));
        // The backend records the code it sent, and the test types it back in.
        String code = Host.backend().lastSmsCode(USER2);

        // Picks a code that is certain to differ from the one the backend sent.
        type(pwd, R.id.update_vercode_edit, code.equals("000000") ? "111111" : "000000");
        type(pwd, R.id.update_newpwd_edit, "765432");
        type(pwd, R.id.update_second_sure, "765432");
        assertEquals("验证码错误", clickForToast(pwd, R.id.update_submit_btn));
        // A wrong code keeps the screen open.
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.update_vercode_edit, code);
        pwd.findViewById(R.id.update_submit_btn).performClick();
        Host.waitFor(pwd::isFinishing);
        // Success leads to the login screen with the phone number already filled in.
        LoginActivity login = Host.follow(pwd);
        assertEquals(USER2, text(login, R.id.login_user));

        type(login, R.id.login_pwd, "654321");
        // The old password no longer works and the new one does.
        assertEquals("用户名或密码错误", clickForToast(login, R.id.login_btn));
        type(login, R.id.login_pwd, "765432");
        login.findViewById(R.id.login_btn).performClick();
        Host.waitFor(login::isFinishing);
        assertTrue(Host.follow(login) instanceof MainActivity);
    }

    @Test
    public void countdownEndReenablesAndEmptyFieldsAreRefused() throws Exception {
        Host.signIn(Host.USER, Host.PASSWORD);
        UpdatePasswordActivity pwd = start(UpdatePasswordActivity.class, new Intent());
        TextView getCode = pwd.findViewById(R.id.update_reciver_btn);
        assertEquals("发送成功", clickForToast(pwd, R.id.update_reciver_btn));
        assertFalse(getCode.isClickable());
        // Stands for the minute passing: the worker's next tick is the last one.
        java.lang.reflect.Field count = UpdatePasswordActivity.class.getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(pwd, 1);
        Host.waitFor(getCode::isClickable);
        assertEquals("重新获取", getCode.getText().toString());

        type(pwd, R.id.update_newpwd_edit, "111111");
        type(pwd, R.id.update_second_sure, "111111");
        // The code field is left empty, so the incomplete-form toast appears and the screen stays
        // open.
        assertEquals("请完善所有信息", clickForToast(pwd, R.id.update_submit_btn));
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void passwordScreenSurvivesEmptyErrorReplies() {
        Host.signIn(Host.USER, Host.PASSWORD);
        UpdatePasswordActivity pwd = start(UpdatePasswordActivity.class, new Intent());
        // The next request fails with status 500, and the screen shows a generic failure toast.
        Host.backend().failNext(500);
        assertEquals("请求接口失败", clickForToast(pwd, R.id.update_reciver_btn));
        // The countdown never started, so the button stays clickable.
        assertTrue(pwd.findViewById(R.id.update_reciver_btn).isClickable());

        type(pwd, R.id.update_vercode_edit, "123456");
        type(pwd, R.id.update_newpwd_edit, "111111");
        type(pwd, R.id.update_second_sure, "111111");
        Host.backend().failNext(500);
        assertEquals("请求接口失败", clickForToast(pwd, R.id.update_submit_btn));
        // A failed submit keeps the screen open.
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void nicknameIsSavedAndReturned() {
        Host.signIn(Host.USER, Host.PASSWORD);
        String old = Host.backend().nickname(Host.USER);
        // The current nickname comes in as the nickName extra and fills the edit field.
        UpdateNickNameActivity nick = start(UpdateNickNameActivity.class, new Intent().putExtra("nickName", old));
        assertEquals(old, text(nick, R.id.nickName_edit));

        type(nick, R.id.nickName_edit, "");
        // An empty name is refused and the screen stays open.
        assertEquals("昵称不能为空", clickForToast(nick, R.id.save_btn));
        assertFalse(nick.isFinishing());

        // Makes sure the new name is a real change, so the checks below cannot pass on the old
        // value.
        assertNotEquals("王老板", old);
        type(nick, R.id.nickName_edit, "王老板");
        nick.findViewById(R.id.save_btn).performClick();
        Host.waitFor(nick::isFinishing);
        // The new name goes back to the caller with result code 1500 in the name extra, and the
        // backend stores it.
        assertEquals(1500, shadowOf(nick).getResultCode());
        assertEquals("王老板", shadowOf(nick).getResultIntent().getStringExtra("name"));
        assertEquals("王老板", Host.backend().nickname(Host.USER));
        // stored: the password screen shows it
        assertEquals("王老板", text(start(UpdatePasswordActivity.class, new Intent()), R.id.update_nickname));
    }

    @Test
    public void addressesAreListedWithTheFooter() {
        Host.signIn(Host.USER, Host.PASSWORD);
        // Gson builds an info bean holding two addresses, which is passed to the screen as the
        // infoBean extra.
        MyInfoBean info = new Gson().fromJson("{\"receiving_list\":["
                + "{\"consignee\":\"张三\",\"phone_number\":\"13700000001\",\"address\":\"浙江省杭州市\",\"address_detail\":\"人民路18号\"},"
                + "{\"consignee\":\"李四\",\"phone_number\":\"13700000002\",\"address\":\"浙江省宁波市\",\"address_detail\":\"解放路126号\"}]}",
                MyInfoBean.class);
        AddressManagerActivity a = start(AddressManagerActivity.class, new Intent().putExtra("infoBean", info));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Two address rows plus one footer row.
        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("收货人：李四", ((TextView) second.findViewById(R.id.userName)).getText().toString());
        assertEquals("13700000002", ((TextView) second.findViewById(R.id.telPhone)).getText().toString());
        assertEquals("浙江省宁波市", ((TextView) second.findViewById(R.id.address_tv)).getText().toString());
        assertEquals("解放路126号", ((TextView) second.findViewById(R.id.detail_address)).getText().toString());
        // The footer's first child holds the end-of-list text.
        assertEquals("没有更多地址了", ((TextView) ((ViewGroup) list.getChildAt(2)).getChildAt(0)).getText().toString());
    }

    @Test
    public void feedbackIsSentThenTheScreenCloses() {
        Host.signIn(Host.USER, Host.PASSWORD);
        FeedBackActivity fb = start(FeedBackActivity.class, new Intent());
        int before = Host.backend().feedback().size();
        // Empty feedback is refused and nothing reaches the backend.
        assertEquals("请输入反馈内容", clickForToast(fb, R.id.feed_back_submit));
        assertEquals(before, Host.backend().feedback().size());

        type(fb, R.id.feed_back_edit, "希望增加库存提醒");
        fb.findViewById(R.id.feed_back_submit).performClick();
        // After the reply, a dialog shows the thanks message with its button row hidden.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提交反馈成功，我们会尽快处理", ((TextView) dialog.findViewById(R.id.logout_info)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_liner).getVisibility());
        assertEquals("希望增加库存提醒", Host.backend().feedback().get(Host.backend().feedback().size() - 1));
        // The screen is still open while the dialog shows.
        assertFalse(fb.isFinishing());

        // One second of main-looper time passes; by then the dialog is dismissed and the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertTrue(fb.isFinishing());
    }

    @Test
    public void feedbackAnsweredAfterLeavingShowsNoDialog() throws Exception {
        Host.signIn(Host.USER, Host.PASSWORD);
        FeedBackActivity fb = start(FeedBackActivity.class, new Intent());
        type(fb, R.id.feed_back_edit, "离开后才回复");
        fb.findViewById(R.id.feed_back_submit).performClick();
        // Leaves the screen while the submit is still in flight.
        fb.onBackPressed();
        // HttpUtil's static OkHttpClient is read by reflection so its dispatcher can be watched.
        java.lang.reflect.Field client = HttpUtil.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        // A call counts as running until its reply has been handed to the main looper.
        Host.waitFor(() -> calls.runningCallsCount() == 0);
        // Runs the posted reply: the feedback is stored, but no dialog is shown for the closed
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("离开后才回复", Host.backend().feedback().get(Host.backend().feedback().size() - 1));
        // getLatestDialog stays null because no dialog was created during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void assistClosesAndQiYuBuildsUserInfo() {
        // AssistActivity finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(AssistActivity.class).setup().get().isFinishing());

        JSONArray info = QiYu.userInfoData("王店长", Host.USER, "wang@example.com", "设置", "http://img.example/a.png");
        // userInfoData returns five entries in a fixed order of keys.
        assertEquals(5, info.size());
        String[] keys = {"real_name", "mobile_phone", "email", "laiyuan", "avatar"};
        String[] values = {"王店长", Host.USER, "wang@example.com", "设置", "http://img.example/a.png"};
        for (int i = 0; i < 5; i++) {
            JSONObject o = info.getJSONObject(i);
            assertEquals(keys[i], o.getString("key"));
            assertEquals(values[i], o.getString("value"));
            // Only the fourth entry, laiyuan, carries index 0 and a label, and no entry carries
            // hidden.
            if (i == 3) {
                assertEquals(Integer.valueOf(0), o.getInteger("index"));
                assertEquals("页面来源", o.getString("label"));
            } else {
                assertNull(o.get("index"));
                assertNull(o.get("label"));
            }
            assertNull(o.get("hidden"));
        }
    }
}
