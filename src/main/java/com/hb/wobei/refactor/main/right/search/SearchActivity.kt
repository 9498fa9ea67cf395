/*
 * Runs a keyword search screen. On start it either searches at once for a "word" extra, or loads a
 * hint and recommended words shown as tappable chips. The keyboard search action, the tvSearch tap
 * and each chip all go through doSearch, which starts paging over and replaces the result list.
 * Load-more appends later pages to the same beans list. beans, currentPage and totalPage are
 * shared by these paths.
 */
package com.hb.wobei.refactor.main.right.search

import android.os.Bundle
import android.widget.EditText
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.base.RightListPresenter
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.Result
import com.alverel.activity.LayoutId
import com.alverel.activity.StatusBarColor
import com.alverel.view.recyclerview.RVUtils
import kotlinx.android.synthetic.main.activity_search.*

@LayoutId(id = R.layout.activity_search)
@StatusBarColor(color = "#ffffff")
class SearchActivity : HeBeiActivity(), RightListPresenter {
    override fun init(savedInstanceState: Bundle?) {
        initSearch()
        initLoadMore()
        val etSearch: EditText = findViewById(R.id.etSearch)
        this@SearchActivity.openKeyboardDelay(etSearch, 300)
    }

    // beans holds every result loaded so far across pages. totalPage stays 0 until a search
    // returns results, so until then load-more only shows the no-more toast.
    var beans = arrayListOf<Result>()
    var totalPage = 0
    var currentPage = 1
    private fun initLoadMore() {
        refreshSearch.setEnableRefresh(false)
        refreshSearch.setOnLoadMoreListener {
            // currentPage is incremented before the request, so the next page is fetched. With
            // totalPage 3 and currentPage 3, 4 <= 3 fails and no request is sent.
            if (currentPage + 1 <= totalPage) {
                currentPage++
                Req.search({ data ->
                    beans.addAll(data.data.results)
                    update(rvSearchResult)
                    refreshSearch.finishLoadMore()
                }, etSearch.getStr(), currentPage.getS())
            } else {
                "没有更多了".toast()
                refreshSearch.finishLoadMore()
            }
        }
    }

    private fun initSearch() {
        etSearch.onPressSearch {
            doSearch()
        }
        tvSearch.click {
            doSearch()
        }
        // beans and currentPage are not reset here because a new activity still has its initial
        // empty list and page 1.
        if (extraStr("word").isNotEmpty()) {
            etSearch.setText(extraStr("word"))
            etSearch.setSelection(extraStr("word").length)
            refreshSearch.show()
            tvFindMore.gone()
            rvSearch.gone()
            closeKeyboard(this@SearchActivity)
            Req.search({ data ->
                beans.addAll(data.data.results)
                if (beans.isNotEmpty()) {
                    tvEmpty.gone()
                    totalPage = data.data.totalPageNum
                    doRightList(rvSearchResult, beans)
                } else {
                    tvEmpty.show()
                }
            }, extraStr("word"))
        } else {
            Req.getSearchWord {
                //放置搜索提示文字
                etSearch.hint = it.data.suggestWord
                //初始化搜索词语
                RVUtils(rvSearch).flexBoxManager().rvAdapter(it.data.recommendWords, { holder, position ->
                    val s = it.data.recommendWords[position]
                    // The chip word is also written into the field, because load-more reads the
                    // query from etSearch.
                    holder.text(R.id.tvCell, s).itemClick {
                        doSearch(s)
                        etSearch.txt(s).select(s.length)
                    }
                }, R.layout.item_rvsearch)
            }
        }
    }

    fun doSearch(keyword: String = "") {
        //判断四种情况:输入框有值,没有值;hint有值,没有值
        if (etSearch.getStr().isEmpty() && keyword.isEmpty() && etSearch.hint.isNullOrEmpty()) {
            return
        }
        refreshSearch.show()
        tvFindMore.gone()
        rvSearch.gone()
        closeKeyboard(this@SearchActivity)
        //等待
        startProgressBar()
        Req.search({ data ->
            stopProgressBar()
            //结果
            beans.clear()
            currentPage = 1
            beans.addAll(data.data.results)
            if (beans.isNotEmpty()) {
                tvEmpty.gone()
                totalPage = data.data.totalPageNum
                doRightList(rvSearchResult, beans)
            } else {
                tvEmpty.show()
                update(rvSearchResult)
            }
        }, if (keyword.isNotEmpty()) keyword else if (etSearch.getStr()
                .isNotEmpty()
        ) etSearch.getStr() else etSearch.hint.getS())
        // With an empty field, hint "abc" and no keyword, the search uses "abc", and this writes
        // "abc" into the field so load-more pages the same query.
        if (keyword.isEmpty() && etSearch.getTextString().isEmpty()) {
            etSearch.txt(etSearch.hint.getS()).select(etSearch.hint.getS().length)
        }
    }
}
