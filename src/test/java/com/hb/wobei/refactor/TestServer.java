package com.hb.wobei.refactor;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.Supplier;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** The server stand-in, started once, and the app pointed at it (SP "SERVER") before URL.DN is first read. */
public final class TestServer {
    private static AppServer server;

    public static AppServer use(Context ctx) {
        if (server == null) server = AppServer.start(0);
        // Written on every call, since each test gets fresh preferences. commit() puts it in place
        // before any activity reads it.
        ctx.getSharedPreferences("sp", Context.MODE_PRIVATE).edit()
                .putString("SERVER", "http://127.0.0.1:" + server.port()).commit();
        return server;
    }

    /**
     * Signs phone up on the stand-in as a user would (SMS code, then a password), stores the token where the app
     * keeps it (SP "token") and returns it. Form pairs go to post() for further set-up.
     */
    public static String login(Context ctx, String phone) {
        use(ctx);
        post("/account/app/user/login/sendMessage", null, "phone", phone);
        post("/account/app/user/login/register", null, "phone", phone, "verificatCode", server.lastSms(phone));
        String token = post("/account/app/user/login/setPassword", null, "phone", phone, "password", "abc12345")
                .getAsJsonObject("data").get("token").getAsString();
        ctx.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        return token;
    }

    /** Signs phone up, certifies it with an id number of its own and sets pay password 123456; returns the token. */
    public static String payer(Context ctx, String phone) {
        String token = login(ctx, phone);
        // phone must have 11 characters: its last three make up the 17 digits the check sum needs.
        String id = "11010119870512" + phone.substring(8);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        // The remainder, 0 to 10, indexes the check character. For 13900000601 the id is
        // 11010119870512601, the sum is 220 and 220 % 11 = 0, so the check character is '1'.
        post("/account/cert/v1", token, "name", "张三", "idCard", id + "10X98765432".charAt(sum % 11));
        post("/account/cert/password/set", token, "payPassword", "123456");
        return token;
    }

    /** Posts a form straight to the stand-in (set-up and checks beside the app), with the token when given. */
    public static JsonObject post(String path, String token, String... pairs) {
        try {
            StringBuilder form = new StringBuilder(token == null ? "" : "token=" + token);
            // pairs must come in name/value twos; only the values are URL-encoded.
            for (int i = 0; i < pairs.length; i += 2)
                form.append(form.length() == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
            c.setDoOutput(true);
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            try (OutputStream out = c.getOutputStream()) { out.write(form.toString().getBytes(StandardCharsets.UTF_8)); }
            try (InputStream in = c.getInputStream()) {
                // "\\A" reads the whole body as one token; an empty body throws.
                return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any failure, an HTTP error status included, fails the calling test.
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until what gives a non-null value, for up to 20 s of real time. */
    public static <T> T until(Supplier<T> what) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // idle() runs only what is due now and moves no clock. The deadline is in real time
            // because answers come from other threads.
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.get();
            if (value != null) return value;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out");
    }
}
