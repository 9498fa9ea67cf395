/*
 * Click action that ignores the clicked View and opens OrderDetailActivity for the item at the
 * captured position in listData. It passes that item's id, converted by handler.getS, along with
 * the YI_SHI_XIAO tag. The position is fixed at construction, so listData must still hold an item
 * there when the click arrives.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.content.Context
import android.view.View
import com.hb.wobei.refactor.network.WoDeDingDan

class MyOrderTimeHandlerLambda(private val index: Int,
                               private val handler: MyOrderFragment.TimeHandler,
                               private val context: Context,
                               private val listData: ArrayList<WoDeDingDan.Data.Result>) :
    Function1<View, Unit> {
    override operator fun invoke(it: View) {
        OrderDetailActivity.go(
            context,
            handler.getS(listData[index].id), OrderDetailActivity.ORDER_TAG.YI_SHI_XIAO
        )
    }
}
