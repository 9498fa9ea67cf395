package com.hb.wobei.refactor.main.home.vip_shop.order

import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.alverel.activity.BaseInterface
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId

@Bus
@LayoutId(R.layout.fragment_my_order)
class MyOrderFragment : HeBeiFragment() {

    /**
     * Declared inner, so every instance holds a reference to its enclosing MyOrderFragment while
     * alive.
     */
    inner class TimeThread : Thread(), BaseInterface {

    }
}
