// Stand-in for okhttputils' Callback<T>: the members this app calls or overrides, written from its callers.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Runs on the worker thread; an exception thrown here is delivered to onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Main thread. */
    public abstract void onError(Call call, Exception e, int id);

    /** Main thread. */
    public abstract void onResponse(T response, int id);

    /** Main thread, while a body is read: progress is a fraction from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }
}
