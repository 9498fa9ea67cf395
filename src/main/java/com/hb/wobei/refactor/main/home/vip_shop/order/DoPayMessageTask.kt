/*
 * Returns whatever activity.w gives for activity.m and UPDATE_MY_ORDER_PAGE, as a Message.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.os.Message

class DoPayMessageTask(private val activity: OrderDetailActivity): ()-> Message {
    override fun invoke(): Message {
        return activity.w(activity.m, activity.UPDATE_MY_ORDER_PAGE)
    }

}
