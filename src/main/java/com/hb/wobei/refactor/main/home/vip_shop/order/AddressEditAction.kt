/*
 * Click handler that opens AddressActivity prefilled from the pending-payment order: region text,
 * province, city and area ids, the order id passed through getS, recipient name, mobile, street
 * address and the activity's goodsId.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.view.View
import com.hb.wobei.refactor.network.DaiZhiFuDingDanXiangQing

class AddressEditAction(val activity: OrderDetailActivity, val qing: DaiZhiFuDingDanXiangQing) : (View) -> Unit{

    override fun invoke(v: View) {
        AddressActivity.go(
                activity,
                qing.data.provinceAndCity,
                qing.data.provinceId,
                qing.data.cityId,
                qing.data.areaId,
                activity.getS(qing.data.id),
                qing.data.name,
                qing.data.mobile,
                qing.data.address,
                goodsId = activity.goodsId
        )
    }

}
