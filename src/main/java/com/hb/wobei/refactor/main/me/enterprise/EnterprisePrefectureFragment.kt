/*
 * Shows a paged list of enterprise offers for one label in a pull-to-refresh RecyclerView and
 * opens RightDetailActivity when an item is tapped. The fragment is built through newInstance,
 * which stores the label id that init reads. init loads page 1 and binds the adapter to the shared
 * list. The refresh and load-more listeners then change that same list and currentPage and redraw
 * the RecyclerView. doItem fills one row and builds the detail Intent.
 */
package com.hb.wobei.refactor.main.me.enterprise

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.util.Log
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.FenYeChaKanGeGeBiaoQianXiaDeQuanYi
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yuyh.easyadapter.recyclerview.EasyRVHolder
import java.io.Serializable

/**
 * Usage: 企业特惠专区
 */
@LayoutId(R.layout.fragment_enterprise_area)
class EnterprisePrefectureFragment : HeBeiFragment() {

    /**
     * One list accumulates every loaded page, and the adapter is bound to this instance, so
     * refresh and load-more only mutate it and call update().
     */
    var list = ArrayList<FenYeChaKanGeGeBiaoQianXiaDeQuanYi.Data.Result>()

    /**
     * Pages are 1-based, and totalPage is overwritten from each response's totalPageNum.
     */
    var currentPage = 1
    var totalPage = 1

    var labelId = "0"

    var latitude = "0"
    var longitude = "0"

    override fun init() {
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so a fragment not built by
            // newInstance still has "0" as its label.
            labelId = getS(it.getInt("labelId"))

            Req.fen_ye_cha_kan_ge_ge_biao_qian_xia_de_quan_yi(getLat(), getLon(), labelId, getS(currentPage)) {
                it.data?.let { da ->
                    totalPage = da.totalPageNum
                    list.addAll(da.results)
                    // The adapter is created only once, on the first response that carries data.
                    rvAdapter(view!!.findViewById<RecyclerView>(R.id.rv).wrap, list, { h, i ->
                        doItem(h, list[i])
                    }, R.layout.item_enterprise_area)
                }
            }
        }

        // These listeners are attached even when arguments is null and no first request was made.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // Resetting before the request makes refresh always reload page 1.
            currentPage = 1
            Req.fen_ye_cha_kan_ge_ge_biao_qian_xia_de_quan_yi(getLat(), getLon(), labelId, getS(currentPage)) {
                it.data?.let { da ->
                    totalPage = da.totalPageNum
                    // The list is cleared only once data has arrived, so a response without data
                    // keeps the old rows.
                    list.clear()
                    list.addAll(da.results)
                    view!!.findViewById<RecyclerView>(R.id.rv).update()
                }
                // Called whether or not data came back, so the refresh spinner always stops.
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            }
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // For example, with currentPage 3 and totalPage 3, the check 4 > 3 shows a toast and
            // ends loading without a request.
            if (currentPage + 1 > totalPage) {
                "没有更多了".toast()
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            } else {
                currentPage++
                Req.fen_ye_cha_kan_ge_ge_biao_qian_xia_de_quan_yi(getLat(), getLon(), labelId, getS(currentPage)) {
                    it.data?.let { da ->
                        totalPage = da.totalPageNum
                        list.addAll(da.results)
                        view!!.findViewById<RecyclerView>(R.id.rv).update()
                    }
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }
            }
        }
    }

    private fun doItem(h: EasyRVHolder, data: FenYeChaKanGeGeBiaoQianXiaDeQuanYi.Data.Result) {
        h.tv(R.id.tv_title).txt(data.itemName)

        // Both a null price and the exact string "0.00" show the free label; "12.50" becomes
        // "企业特价：12.50元".
        if (data.exclusivePrice != null) {
            if (data.exclusivePrice == "0.00") {
                h.tv(R.id.tv_now_price).txt("企业特价：免费领")
            } else {
                h.tv(R.id.tv_now_price).txt("企业特价：${data.exclusivePrice}元")
            }
        } else {
            h.tv(R.id.tv_now_price).txt("企业特价：免费领")
        }
        act.showBitmap(act, h.iv(R.id.iv), data.logo)
        // Tag 0 shows the distance only when HomeActivity.GET_LOCATION is set; tag 1 shows fixed
        // text; other tags leave the view untouched.
        when (data.tag) {
            0 -> {
                if (HomeActivity.GET_LOCATION) {
                    h.tv(R.id.txtDisctance).txt(data.distance.toString()).setLeftTVDrawable(
                        R.mipmap.distance
                    ).compoundDrawablePadding = dp2px(2)
                }
            }
            1 -> {
                h.tv(R.id.txtDisctance).txt("多店通用")
            }
        }
        h.itemClick {
            // The id and tag are sent as strings, and "enterprise" is true.
            val pairs = arrayOf<Pair<String, Any>>(
                "id" to getS(data.itemId),
                "tag" to getS(data.tag),
                "enterprise" to true
            )
            // no custom transition animation
            val anim = 0 to 0
            val intent = Intent(act, RightDetailActivity::class.java)
            for (pair in pairs) {
                val second = pair.second
                // String is tested before Serializable so it reaches its own putExtra overload;
                // values matching no branch are not added.
                when (second) {
                    is String -> intent.putExtra(pair.first, second.toString())
                    is Int -> intent.putExtra(pair.first, second)
                    is Boolean -> intent.putExtra(pair.first, second)
                    is Double -> intent.putExtra(pair.first, second)
                    is Serializable -> intent.putExtra(pair.first, second)
                    is Parcelable -> intent.putExtra(pair.first, second)
                }
                Log.d("T_BUNDLE", "${pair.first} ${pair.second}")
            }
            act.startActivity(intent)
            // anim is 0 to 0 here, so the transition override is skipped.
            if (anim != 0 to 0) {
                act.overridePendingTransition(anim.first, anim.second)
            }
        }
    }

    /**
     * params: labelId
     */
    companion object {
        @JvmStatic
        fun newInstance(labelId: Int) =
            EnterprisePrefectureFragment().apply {
                // The value stored here is what init reads back as labelId.
                arguments = Bundle().apply {
                    putInt("labelId", labelId)
                }
            }
    }
}
