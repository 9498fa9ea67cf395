package com.hb.wobei.refactor.main.home

import com.hb.wobei.R
import com.hb.wobei.refactor.network.HomeLabel
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class HomeFragmentDoRVArea4(val fragment: HomeFragment,private val h:EasyRVHolder) : (HomeLabel) -> Unit {
    override fun invoke(it: HomeLabel) {
        val data = it.data
        val wRV = fragment.getWrap(fragment.rv(h, R.id.rvGrid))
        // Column count is capped at four; with fewer items it equals the item count, so one to
        // three items fill the row, and an empty list still gets one column.
        val utils = wRV.gridManager(Math.max(1, Math.min(4, data.size)))
        fragment.rvAdapter(utils, data, DoRVAreaBinder(this, data), R.layout.item_home_grid)
    }
}
