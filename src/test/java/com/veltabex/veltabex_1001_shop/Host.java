package com.veltabex.veltabex_1001_shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import backend.ShopBackend;
import com.veltabex.veltabex_1001_shop.activitys.LoginActivity;

/**
 * Does the host's part for tests and the start command: one backend stand-in for the JVM, the app
 * pointed at it, activities started as Android would start them, replies awaited on the main looper.
 */
public final class Host {
    /** A shop owner of the stand-in's seed data. */
    public static final String USER = "13800000000";
    public static final String PASSWORD = "123456";
    private static ShopBackend backend;

    public static synchronized ShopBackend backend() {
        if (backend == null) {
            // Retrofit hands replies to the main thread only on Android's VM; Robolectric stands in for it.
            System.setProperty("java.vm.name", "Dalvik");
            try {
                backend = ShopBackend.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("backend.url", backend.url());
        }
        return backend;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given one asked for, as the host would; null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in through the sign-in screen as a user would and returns the screen it opens. */
    public static <T extends Activity> T signIn(String username, String password) {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText(username);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        return follow(login);
    }
}
