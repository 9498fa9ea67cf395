package com.hb.wobei.refactor.main.home.vip_shop.order

import android.os.Handler
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.network.WoDeDingDan
import com.alverel.activity.BaseInterface
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId

@Bus
@LayoutId(R.layout.fragment_my_order)
class MyOrderFragment:HeBeiFragment(){


    // Holds the list of orders and gets the shared view and utility helpers from BaseInterface.
    class TimeHandler : Handler(), BaseInterface{
        /**
         * Reading this list before it is assigned throws UninitializedPropertyAccessException, so
         * assign it before the handler runs.
         */
        lateinit var list:ArrayList<WoDeDingDan.Data.Result>
    }
}
