/*
 * Shows an enterprise zone for the customerId extra: it requests that customer's labels, then
 * either builds one fragment per label with a horizontal label bar, or shows the no-permission
 * view when the list is empty. The horizontal bar and a fold-out flexbox panel share one binder
 * and the currentSelect index. Picking a label in either bar updates both bars, switches to the
 * fragment at that index and closes the panel.
 */
package com.hb.wobei.refactor.main.me.enterprise

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.QiYeZhuanQuShouYe
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import com.alverel.fragment.old.FragmentUtils
import kotlinx.android.synthetic.main.activity_enterprise_prefecture.*

@LayoutId(R.layout.activity_enterprise_prefecture)
class EnterprisePrefectureActivity : HeBeiActivity() {
    // Holds one fragment per label in label order, so a bar position is also a fragment index; it
    // is assigned only on a non-empty response.
    private lateinit var fu: FragmentUtils<EnterprisePrefectureFragment>
    //选中的分类位置
    var currentSelect = 0

    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "企业专区"
        tvTitleLine.gone()

        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener {
            //刷新
            reqData(true)
        }
        reqData()

        shadow.click {
            tvTitle.text = "企业专区"
            llLabelPanel.gone()
            llHeader.show()
        }
    }

    // needFinishRefresh is true only for pull-to-refresh, so the first load never calls
    // finishRefresh.
    private fun reqData(needFinishRefresh: Boolean = false) {
        Req.qi_ye_zhuan_qu_shou_ye(extraInt("customerId" to -1).s) {
            if(needFinishRefresh) refresh.finishRefresh()
            doHeader(it.data)
            //展示内容 or 没有权限
            val labelList = it.data.labelList
            if (labelList.isNotEmpty()
            ){
                //展示
                refresh.setEnableRefresh(false)
                // Built from the original list, without the placeholder, so fragment index p
                // matches label index p.
                val flist = labelList.map {
                    EnterprisePrefectureFragment.newInstance(it.labelId)
                }
                fu = FragmentUtils(this, flist.toAL(), R.id.flContainer)
                val newlabelList = it.data.labelList.toAL()
                //占位
                newlabelList.add(QiYeZhuanQuShouYe.Data.Label(0, ""))
                //首页分类栏
                rvSimpleLabelBar.doLabelList(newlabelList)
            } else {
                //显示没有权限
                flNoRight.show()
                // Refresh stays enabled only in the no-permission state, so the user can retry.
                refresh.setEnableRefresh(true)
            }
        }
    }

    private fun doHeader(data: QiYeZhuanQuShouYe.Data) {
        val labelList = data.labelList
        tvEnterpriseName.txt(extraStr("customerName"))
        ivFold.click {
            doLabelListPanel(labelList)
        }
        ivUnfold.click {
            llLabelPanel.gone()
            tvTitle.text = "企业专区"
            llHeader.show()
        }
    }

    // An empty list still gets the placeholder, since lastOrNull() gives null, which differs from
    // 0.
    private fun doLabelListPanel(labelList: List<QiYeZhuanQuShouYe.Data.Label>) {
        llLabelPanel.show()
        tvTitle.text = "企业优享商品"
        val newLablList = labelList.toAL()
        //末尾已有占位项时不再添加
        if (labelList.lastOrNull()?.labelId != 0) {
            newLablList.add(QiYeZhuanQuShouYe.Data.Label(0, ""))
        }
        //详细页的分类栏
        rvDetailLabelBar.doLabelList(newLablList, false)
    }

    private fun RecyclerView.doLabelList(labelList: ArrayList<QiYeZhuanQuShouYe.Data.Label>, isHorizontal: Boolean = true) {
        val wrap = getWrap(this)
        if (isHorizontal) {
            wrap.managerHorizontal()
        } else {
            wrap.flexBoxManager()
        }
        wrap.rvMultiAdapter(labelList, { h, p ->
            if (p != labelList.lastIndex) {
                h.v(R.id.tvLocation).run {
                    // Only the first item of the horizontal bar gets the wider 20dp left inset;
                    // the rest, and all panel items, get 12dp.
                    val padding = if (p == 0 && isHorizontal) 20 else 12
                    setPadding(padding.dp, 0, 0, 0)
                }
                h.tv(R.id.tvName).txt(labelList[p].labelName)
                // The placeholder at lastIndex is never bound, so it gets no text and no click.
                h.itemClick {
                    currentSelect = p
                    rvSimpleLabelBar?.update()
                    rvDetailLabelBar?.update()
                    fu.switch(p)
                    llLabelPanel.gone()
                    llHeader.show()
                    rvSimpleLabelBar.scrollToPosition(p + 1)
                }
            }
        }, {
            // The lastIndex branch comes first, so the placeholder gets type 2 even if
            // currentSelect equals it. For example, with three labels plus the placeholder and
            // currentSelect 1, positions 0 to 3 get types 1, 0, 1, 2.
            when (it) {
                //最后一个
                labelList.lastIndex -> 2
                //选中项
                currentSelect -> 0
                else -> 1
            }
        }, R.layout.item_type, R.layout.item_type1, R.layout.last_item)
    }
}
