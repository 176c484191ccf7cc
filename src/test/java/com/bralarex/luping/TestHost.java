package com.bralarex.luping;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The host's part that the tests share: the stand-in server, an account signed in on it, the main
 * looper run until the worker threads' replies are handled, and a view found in a view tree.
 */
public final class TestHost {
    private TestHost() {
    }

    /** The stand-in server, no one signed in. */
    public static BackendServer startServer() throws IOException {
        BackendServer server = BackendServer.start(0);
        CommonUtils.getSettings().setBaseUrl(server.baseUrl());
        CommonUtils.getSession().clear();
        return server;
    }

    /** A new account for phone, signed in; returns its user id (its invite code). */
    public static String signIn(BackendServer server, String phone) {
        String userId = server.addAccount(phone, "secret123");
        CommonUtils.getUserDao().accountLogin(phone, "secret123", "3").startQuietly();
        waitFor(() -> CommonUtils.getUserDao().isLoggedIn());
        return userId;
    }

    public static void stop(BackendServer server) {
        CommonUtils.getSession().clear();
        server.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done (asked once per round, so it may take what it finds), 5 s at most. */
    public static void waitFor(BooleanSupplier done) {
        boolean met = done.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            met = done.getAsBoolean();
        }
        idle();
        assertTrue("timed out", met);
    }

    /** The first view of type under view (view included) whose text is text, or any one when text is null. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
