/*
 * Fills the rvClasses RecyclerView with eight hard-coded category labels, several of them long and
 * repeated, using item_good_class cells.
 */
package com.hb.wobei.refactor.test

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.alverel.activity.BaseInterface
import com.alverel.activity.LayoutId

@LayoutId(R.layout.activity_test)
class TestActivity : HeBeiActivity(), BaseInterface {

    override fun init(bundle: Bundle?) {
        val classes = listOf("包年套餐", "包月套餐", "宝日套餐", "分类名称超长字符紫薯布丁", "分类名称超长字符紫薯布丁", "分类名称超长字符紫薯布丁","分类名称超长字符紫薯布丁","分类名称超长字符紫薯布丁")

        // The binding lambda looks up each label by position p in classes, and the second lambda
        // returns 0 for every position.
        findViewById<RecyclerView>(R.id.rvClasses).wrap.flexBoxManager().rvMultiAdapter(
                classes,
                { h, p -> h.tv(R.id.tvCell) txt classes[p] },
                { 0 },
                R.layout.item_good_class)

    }

}
