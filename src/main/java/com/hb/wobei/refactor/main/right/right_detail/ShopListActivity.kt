/*
 * Screen that lists the stores of one merchant. It sets a plain title, then requests the store
 * list for the "id" intent extra. When the list arrives, it adds the count to the title and binds
 * each store to an item_shop row. Tapping a row opens ShopMapActivity with that store's latitude,
 * longitude, name and address.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

@LayoutId(R.layout.activity_shop_list)
class ShopListActivity : HeBeiActivity() {
    override fun init(bundle: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "门店列表"

        // The plain title set above stays if the callback never runs.
        Req.shang_hu_qi_xia_de_duo_men_dian(getS(extraStr("id"))) {
            val dataList = it.data.storeList

            // The title shows the list size, e.g. 5 stores gives 门店列表(5).
            findViewById<TextView>(R.id.tvTitle).text = "门店列表(${dataList.size})"

            rvAdapter(
                getWrap(findViewById<RecyclerView>(R.id.rvShop)), dataList,
                { holder: EasyRVHolder, i: Int ->
                    holder.tv(R.id.tvShopName).setLimitText(dataList[i].name, 13)
                    holder.tv(R.id.tvShopAddress).txt(dataList[i].address)
                    // The distance shows only when HomeActivity.GET_LOCATION is set. Otherwise it
                    // is written as an empty string, which also clears any earlier text in the
                    // view.
                    holder.tv(R.id.tvShopDistance).txt(if (HomeActivity.GET_LOCATION) dataList[i].distance else "")

                    // The click lambda keeps this row's index i, so each row opens the map for its
                    // own store.
                    holder.itemClick {
                        nextActivity(
                            ShopMapActivity::class.java,
                            "latitude" to dataList[i].latitude,
                            "longitude" to dataList[i].longitude,
                            "name" to dataList[i].name,
                            "address" to dataList[i].address
                        )
                    }
                }, R.layout.item_shop
            )
        }
    }
}
