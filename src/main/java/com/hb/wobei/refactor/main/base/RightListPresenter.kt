/*
 * Binds a list of Result items to a RecyclerView through RVUtils' multi-type adapter, optionally
 * ending it with a footer entry. doRightList builds the displayed list and hands
 * RightListItemBinder what it needs. A selector then picks each row's view type from payWay, vipId
 * and vipType, and from whether a footer or card view is in use.
 */
package com.hb.wobei.refactor.main.base

import android.support.v7.widget.RecyclerView
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.network.Result
import kotlin.jvm.internal.Ref
import com.hb.wobei.refactor.view.RightRecyclerView
import com.alverel.activity.BaseApplication
import com.alverel.activity.BaseInterface
import com.alverel.common.persistence.SPUtils
import com.alverel.view.recyclerview.RVUtils

interface RightListPresenter : BaseInterface, MsgWhat {
    /**
     * 呈现列表
     */
    fun doRightList(
        rv: RecyclerView,
        beans: List<Result>,
        throneId: Int = -1,
        needFooter: Boolean = false,// 是否需要尾部提示页面
        lat: String = SPUtils.getSP(BaseApplication.instance, "latitude", "").toString(),
        lon: String = SPUtils.getSP(BaseApplication.instance, "longitude", "").toString(),
        tipString: String = ""
    ): List<Result> {
        // With a footer the adapter gets an edited mutable copy; without one it uses beans itself.
        val list = if (needFooter)
            beans.toMutableList().apply {
                // Drops any footer item (id -1), then appends one Result(-1), so the list ends
                // with exactly one footer entry.
                this.removeAll(PlaceholderResultFilter)
                this.add(Result(-1))
            }
        else beans
        val utils = RVUtils(rv)
        // maxSize is the displayed count only when a footer exists. With no footer it is 0, so the
        // footer check below never matches.
        val maxSize = if (needFooter)
            list.size
        else
            0
        utils.rvMultiAdapter(list, RightListItemBinder(
            this,
            tipString,
            throneId,
            needFooter,
            rv,
            Ref.IntRef().apply { element = maxSize },
            beans,
            lat,
            lon
        ), { p ->
            when {
                // Example: three beans plus the footer give maxSize 4, so position 3 gets type 10
                // and positions 0 to 2 read beans.
                needFooter && p == (maxSize - 1) -> 10 //footer
                // payWay 2 takes priority over the vip checks. Types 5 to 9 apply when a footer
                // exists or rv is a RightRecyclerView with haveCard set.
                p < beans.size && beans[p].payWay == 2 ->
                    if (needFooter || (rv is RightRecyclerView && rv.haveCard))
                        5
                    else
                        0
                else ->
                    if (beans[p].vipId == "0") {
                        if (needFooter || (rv is RightRecyclerView && rv.haveCard))
                            if (beans[p].vipType != 2)
                                6
                            else
                                9
                        else if (beans[p].vipType != 2)
                            2
                        else
                            3
                    } else
                        if (needFooter || (rv is RightRecyclerView && rv.haveCard))
                            if (beans[p].vipType != 2)
                                7
                            else
                                8
                        else if (beans[p].vipType != 2)
                            1
                        else
                            4
            }
        }, R.layout.list_quanyi1,
            R.layout.list_quanyi2,
            R.layout.list_quanyi3,
            R.layout.list_quanyi4,
            R.layout.list_quanyi5,
            R.layout.list_quanyi6,
            R.layout.list_quanyi7,
            R.layout.list_quanyi8,
            R.layout.list_quanyi9,
            R.layout.list_quanyi10, R.layout.empty_view
        )
        // Returns the input beans, not the adapter's list, so the caller never receives the footer
        // entry.
        return beans
    }
}
