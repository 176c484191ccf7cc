package com.bralarex.luping.ui.page.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.CommonUtils;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The host's part for the pay and VIP tests: the stand-in server, an account signed in on it, and
 * the main looper run until the server's replies are handled.
 */
public final class PayTestHost {
    private PayTestHost() {
    }

    /** The stand-in server, no one signed in. */
    public static BackendServer startServer() throws IOException {
        BackendServer server = BackendServer.start(0);
        CommonUtils.getSettings().setBaseUrl(server.baseUrl());
        CommonUtils.getSession().clear();
        return server;
    }

    /** A new account for phone, signed in; returns its user id (its invite code). */
    public static String signIn(BackendServer server, String phone) throws InterruptedException {
        String userId = server.addAccount(phone, "pw123456");
        CommonUtils.getUserDao().accountLogin(phone, "pw123456", "test").start(null);
        waitFor(() -> CommonUtils.getUserDao().isLoggedIn());
        return userId;
    }

    public static void stop(BackendServer server) {
        CommonUtils.getSession().clear();
        server.stop();
    }

    /** Runs the main looper until done, 5 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
