package com.lorvizo.nihongo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvizo.nihongo.apiService.ApiUtils;

import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

/** Starts the backend stand-in in process once and points the app at it; waits for callbacks. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        ApiUtils.setBaseUrl(server.url());
        return server;
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the screen to change");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
