// Stand-in for okhttputils' RequestCall: the members this app calls, written from its callers.
// execute() enqueues on okhttp3; parseNetworkResponse runs on the worker thread, onResponse/onError on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request request;
    private long connTimeOut, readTimeOut, writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Milliseconds; values above 0 override the client's timeout for this call. */
    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void execute(Callback callback) {
        // A null callback is not replaced here, unlike okhttputils, which swaps in a default
        // callback that does nothing.
        final Callback<Object> cb = callback;
        // The id is fixed at 0 in this stub, while okhttputils passes on the id set on the request
        // builder.
        final int id = 0;
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(cb, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        error(cb, call, new IOException("Canceled"), id);
                    } else if (!response.isSuccessful()) {
                        error(cb, call, new IOException("request failed, response code: " + response.code()), id);
                    } else {
                        final Object result = cb.parseNetworkResponse(response, id);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onResponse(result, id);
                            }
                        });
                    }
                } catch (Exception e) {
                    error(cb, call, e, id);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private static void error(final Callback<Object> cb, final Call call, final Exception e, final int id) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e, id);
            }
        });
    }
}
