package com.alverel.view.recyclerview

import android.view.View
import android.widget.TextView
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

/**
 * Adapters over a list and helpers for their rows. Rows are bound by `bind(holder, position)`;
 * in a multi-layout list `type(position)` is an index into the given layout ids.
 */
interface RVInterface {

    /**
     * One row layout. The list itself backs the adapter, so changes to it show after an update.
     */
    val rvAdapter: RVUtils.(List<*>?, (EasyRVHolder, Int) -> Unit, Int) -> RVUtils
        get() = { data, bind, layoutId -> rvMultiAdapter(data ?: emptyList<Any?>(), bind, { 0 }, layoutId) }

    fun <T> RVUtils.rvMultiAdapter(data: List<T>, bind: (EasyRVHolder, Int) -> Unit, type: (Int) -> Int, vararg layoutIds: Int): RVUtils {
        rv.adapter = object : EasyRVAdapter<T>(rv.context, data, *layoutIds) {
            override fun onBindData(holder: EasyRVHolder, position: Int, item: T) = bind(holder, position)

            override fun getLayoutIndex(position: Int, item: T): Int = type(position)
        }
        return this
    }

    fun EasyRVHolder.text(id: Int, text: String?): EasyRVHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun vNull(h: EasyRVHolder, id: Int): View? = h.itemView.findViewById(id)

    val itemClick: EasyRVHolder.((View) -> Unit) -> EasyRVHolder
        get() = { click -> setOnItemViewClickListener(click) }
}
