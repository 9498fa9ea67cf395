/*
 * Chooses a card view type: pay way 2 gives 1; otherwise zero vipPrice gives 2, vipId 0 gives 0,
 * vipType 1 gives 3, anything else 2.
 */
package com.hb.wobei.refactor.main.home

import com.hb.wobei.refactor.network.ShouYeBiaoQian
import kotlin.jvm.internal.Ref

internal class HomeFragmentDoRVArea8(private val itemList: Ref.ObjectRef<List<ShouYeBiaoQian.Data.PageVO.Result>>) : (Int) -> Int {
    override fun invoke(p: Int)=itemList.element!![p].let {
        when (it.payWay) {
            2 -> 1
            else -> {
                when {
                    it.vipPrice.toDouble()==0.0 -> 2
                    it.vipId.toInt()==0 -> 0
                    else->if (it.vipType==1) 3 else 2
                }
            }
        }
    }
}
