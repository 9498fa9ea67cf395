package com.hb.wobei.refactor;

import android.content.Context;
import android.os.Looper;

import java.util.function.Supplier;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** The server stand-in, started once, and the app pointed at it (SP "SERVER") before URL.DN is first read. */
public final class TestServer {
    private static AppServer server;

    public static AppServer use(Context ctx) {
        if (server == null) server = AppServer.start(0);
        ctx.getSharedPreferences("sp", Context.MODE_PRIVATE).edit()
                .putString("SERVER", "http://127.0.0.1:" + server.port()).commit();
        return server;
    }

    /** Runs the main looper until what gives a non-null value, for up to 20 s of real time. */
    public static <T> T until(Supplier<T> what) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.get();
            if (value != null) return value;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out");
    }
}
