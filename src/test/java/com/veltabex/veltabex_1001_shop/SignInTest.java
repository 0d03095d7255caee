/*
 * Checks the first screens of the app: where the launcher GuideActivity routes with and without a
 * stored account, and what LoginActivity does with good, empty and wrong credentials. setUp makes
 * sure the backend is running and grants storage permissions before any activity is built. The
 * tests compare what the app stored in SharedPreferencesUtil under the App keys, the toasts it
 * showed and the activity it asked to start next.
 */
package com.veltabex.veltabex_1001_shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.veltabex.veltabex_1001_shop.activitys.GuideActivity;
import com.veltabex.veltabex_1001_shop.activitys.LoginActivity;
import com.veltabex.veltabex_1001_shop.activitys.MainActivity;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private App app;

    @Before
    public void setUp() {
        // Starting the backend also sets the backend.url property, so this comes before any
        // activity is built.
        Host.backend();
        app = App.getInstance();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void guideWithoutAccountRoutesToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Three seconds of looper time goes past the guide's delay, which the last test places
        // between 1.5 s and 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightPasswordStoresSessionAndOpensMain() {
        Activity main = Host.signIn(Host.USER, Host.PASSWORD);
        assertTrue(main instanceof MainActivity);
        assertFalse(SharedPreferencesUtil.getString(app, App.sidKey).isEmpty());
        assertEquals(Host.USER, SharedPreferencesUtil.getString(app, App.username));
        // The password is expected to be stored as an empty string, not kept.
        assertEquals("", SharedPreferencesUtil.getString(app, App.password));
    }

    @Test
    public void emptyFieldOrWrongPasswordStaysOnLogin() {
        Host.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        // The empty-field toast is checked with no wait, so it is shown right on the click, before
        // any reply.
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_user)).setText(Host.USER);
        ((EditText) login.findViewById(R.id.login_pwd)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong-password reply comes later, so the wait lasts until the latest toast is no
        // longer the empty-field one.
        Host.waitFor(() -> !"用户名或密码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void guideWithStoredAccountGoesToMainAfterItsDelay() {
        SharedPreferencesUtil.put(app, App.username, Host.USER);
        // A stored username and a session id of any value are enough for the guide to go to
        // MainActivity.
        SharedPreferencesUtil.put(app, App.sidKey, "a-session-id");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(guide.isFinishing());
        // At 1500 ms the guide has not finished; after 600 ms more (2100 ms in all) MainActivity
        // has been started, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
