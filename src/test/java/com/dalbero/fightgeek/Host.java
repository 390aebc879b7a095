package com.dalbero.fightgeek;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.BackendServer;

/**
 * The host's part of the tests and the start: the backend stand-in, and the main looper, which
 * Robolectric keeps paused while the app's network calls run on background threads.
 */
public final class Host {

    private Host() {
    }

    /** The backend stand-in, running and reset to its seed data. */
    public static BackendServer server() {
        BackendServer server = BackendServer.start();
        server.reset();
        return server;
    }

    /** Runs the main looper (and its clock, by step ms) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition, long stepMillis) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(stepMillis, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 0);
    }
}
