package com.hb.wobei.refactor.network

import com.alverel.activity.AbstractActivity
import com.zhy.http.okhttp.callback.Callback
import okhttp3.Response
import java.lang.reflect.ParameterizedType

/**
 * Parses the body with Gson into the first type argument of type; the subclass decides what
 * onError and onResponse do.
 */
abstract class GenericsCallback<T>(private val type: ParameterizedType) : Callback<T>() {

    /**
     * body() is asserted non-null. string() reads the whole body once, so the body cannot be read
     * again after parsing.
     */
    override fun parseNetworkResponse(response: Response, id: Int): T =
            AbstractActivity.gson.fromJson(response.body()!!.string(), type.actualTypeArguments[0])
}
