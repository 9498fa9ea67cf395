package com.hb.wobei.refactor.main.home.vip_shop.order

import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.alverel.activity.BaseInterface
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId

@LayoutId(id = R.layout.fragment_my_order)
@Bus
class MyOrderFragment : HeBeiFragment() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var handler: MyOrderFragment.TimeHandler

    /**
     * As an inner class, each thread keeps a reference to its enclosing fragment.
     */
    inner class TimeThread(val handler: MyOrderFragment.TimeHandler) : Thread(), BaseInterface

}
