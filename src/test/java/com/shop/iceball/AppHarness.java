package com.shop.iceball;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.shop.iceball.app.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: the stand-in server, waiting for replies, starting screens. */
public final class AppHarness {
    private AppHarness() {
    }

    /**
     * The stand-in server, back at its seed data. Glide starts afresh too, as it would with the
     * app's process: its engine outlives a test, and a load the last test left unfinished (its reply
     * was on the reset main looper) would hold every later load of the same picture.
     */
    public static StandInServer server() {
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        try {
            return StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the step with the server out of reach, as with no network: each request it sends fails
     * before any answer (the proxy setting points at a port that nothing listens on). The requests
     * already sent are answered first, so that no kept connection to the server is left for reuse.
     */
    public static void offline(Runnable step) {
        awaitReplies();
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Waits until every request has its answer and the answer has been handed to the screen. */
    public static void awaitReplies() {
        await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast with this text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent awaitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Logs the member in on the login screen as a user does; returns the intent it opens the main screen with. */
    public static Intent logIn(String phone) {
        Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.ed_admin, phone);
        type(login, R.id.ed_password, "123456");
        click(login, R.id.login_tv);
        return awaitStarted(login);
    }

    /** Starts the activity the way the app starts it, with the given intent. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
