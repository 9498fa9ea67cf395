package com.hb.wobei.refactor.main.home.vip_shop.order

import android.os.Handler
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.network.WoDeDingDan
import com.alverel.activity.BaseInterface
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import java.util.ArrayList

/**
 * Handler() without a Looper argument binds to the creating thread's Looper, so a TimeHandler must
 * be constructed on a thread that has one.
 */
@Bus
@LayoutId(id = R.layout.fragment_my_order)
class MyOrderFragment : HeBeiFragment() {
    // Handler that carries the list of orders and uses the BaseInterface helpers.
    class TimeHandler : Handler(), BaseInterface {
        /**
         * Starts empty rather than null, so readers can iterate before any orders are assigned.
         */
        var list: ArrayList<WoDeDingDan.Data.Result> = ArrayList()
    }
}
