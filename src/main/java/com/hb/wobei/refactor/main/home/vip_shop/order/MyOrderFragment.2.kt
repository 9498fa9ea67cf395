package com.hb.wobei.refactor.main.home.vip_shop.order

import android.os.Handler
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.network.WoDeDingDan
import com.alverel.activity.BaseInterface
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import java.util.ArrayList

@Bus
@LayoutId(id = R.layout.fragment_my_order)
class MyOrderFragment : HeBeiFragment() {

    // Handler that uses the BaseInterface helpers and holds the order results
    class TimeHandler : Handler(), BaseInterface {

        /**
         * Assign before the first read: as a lateinit property, an early read throws
         * UninitializedPropertyAccessException instead of returning null.
         */
        private lateinit var list: ArrayList<WoDeDingDan.Data.Result>
    }


}
