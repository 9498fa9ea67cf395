/*
 * Shows one card's details, loaded by the "id" extra: logo, name, exchange-way and exchange-info
 * texts that can be unfolded, a coupon code with a copy button, the expiry date and, when present,
 * the nearest shop with links to a shop list and a map. init wires the click handlers, starts the
 * progress bar and fills the views inside the getCardDetail callback, where doShopMap decides
 * whether the shop section appears. A scroll listener switches the top bar's colours once the page
 * scrolls past 16dp. When the activity is opened with "first" true, both Home and Back also close
 * RightDetailActivity and post UPDATE_ME.
 */
package com.hb.wobei.refactor.main.right

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.base.HeBeiHtmlActivity
import com.hb.wobei.refactor.main.me.card.MyCardActivity
import com.hb.wobei.refactor.main.right.right_detail.ShopListActivity
import com.hb.wobei.refactor.main.right.right_detail.ShopMapActivity
import com.hb.wobei.refactor.network.CardDetail
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.Immersion
import com.alverel.activity.LayoutId
import com.alverel.view.scrollview.MyScrollView
import kotlinx.android.synthetic.main.activity_card_detail2.*

@Immersion(topBarId = R.id.topbar)
@LayoutId(id = R.layout.activity_card_detail2)
class CardDetailActivity : HeBeiActivity()
{
    // Holds the coupon code from the loaded detail for the copy handler, so it stays empty until
    // the request returns.
    var exchangeCode = ""

    @SuppressLint("SetTextI18n")
    override fun init(bundle : Bundle?) {

        // A tap raises the line limit to 100 and hides the fade and the fold icon, so unfolding
        // cannot be undone.
        ivFold1.click1{ tvExchangeWayInner.maxLines = 100;tvFade.gone();ivFold1.gone() }
        ivFold2.click1{ tvExchangeInfoInner.maxLines = 100;tvFade2.gone();ivFold2.gone()}

        // "first" counts as false when the extra is absent.
        if( extraBool("first" to false ) )
            tvHome.show().click{
                finishActivityByName("RightDetailActivity")
                if (containActivity("EnterprisePrefectureActivity"))
                    finishActivityByName("EnterprisePrefectureActivity")

                busPost { msg.w(UPDATE_ME) }//通知
                bp { m.w(LOGIN_BACK) }

                finish()
            }
        else tvHome.click { bp { m.w(LOGIN_BACK) };finish()}

        ivGoToMyCardPacket.click { startActivity(Intent(this, MyCardActivity::class.java)) }

        tvMyCard.click { startActivity(Intent(this, MyCardActivity::class.java)) }

        startProgressBar()
        // The id falls back to -1 when the "id" extra is missing.
        Req.getCardDetail(extraInt("id" to -1)){
            stopProgressBar()

            // doShopMap is an extension on the response data, so inside it storeAppVO, tag,
            // storeCount and itemId refer to this card's data.
            it.data.doShopMap()

            showBitmap(this@CardDetailActivity, ivCard, it.data.itemLogo  )
            tvName.text =  it.data.itemName

            // Text is trimmed; a null or empty exchangeWay hides its heading and divider views
            // instead.
            if (!TextUtils.isEmpty(it.data.exchangeWay)) it.data.exchangeWay?.let { way -> tvExchangeWayInner.text = way.trim() }
            else { dhfs.gone(); tvExchangeWay.gone(); line1p5.gone() }

            // lineCount is known only after layout, so the check is posted; with three lines or
            // fewer there is nothing to unfold, and the fade and fold icon are removed.
            tvExchangeWayInner.post {
                if( tvExchangeWayInner.lineCount <= 3) { tvFade.gone() ; ivFold1.gone()}
            }

            if (!TextUtils.isEmpty(it.data.exchangeDesc)) it.data.exchangeDesc?.let { desc -> tvExchangeInfoInner.text = desc.trim() }
            else { dhsm.gone(); tvExchangeInfoInner.gone(); tv2p5.gone() }

            tvExchangeInfoInner.post {
                if( tvExchangeInfoInner.lineCount <= 3) { tvFade2.gone() ; ivFold2.gone()}
            }
            exchangeCode = it.data.couponCode
            tvCardCode.setLimitText( it.data.couponCode, 15)
            tvNewValidTime.text = "有效期至 " + it.data.exchangEndTime.fmtDate("yyyy.MM.dd")
            // The click parameter is ignored so that `it` still means the card response; after
            // copying, a non-empty couponUrl also opens in HeBeiHtmlActivity.
            tvCopy.click { _ ->
                copyStringToChipboard(this, exchangeCode)
                "已复制".toast()
                // 有券链接时打开对应网页
                if (it.data.couponUrl.isNotEmpty()) HeBeiHtmlActivity.start(this, it.data.couponUrl)
            }
        }


        scroll.setOnScrollListener(object : MyScrollView.OnScrollListener {
            override fun onScroll(scrollY : Int) {
                // 16.dp turns into pixels; past it the bar is white with dark text and a black
                // back icon, and at or below it the bar is transparent with white text.
                if( scrollY > 16.dp) {
                    topbar.setBackgroundColor(Color.WHITE)
                    tvCardDetail.color("#ff393649")
                    tvHome.color("#ff393649")
                    ivBack.setImageResource(R.drawable.back_black)
                }
                else {
                    topbar.setBackgroundColor(Color.TRANSPARENT)
                    tvCardDetail.color("#ffffff")
                    tvHome.color("#ffffff")
                    ivBack.setImageResource(R.mipmap.back_white)
                }
            }
        })
    }

    // 覆盖返回键
    override fun onBackPressedSupport() {
        // Repeats Home's "first" cleanup, but posts no LOGIN_BACK and leaves
        // EnterprisePrefectureActivity open.
        if( extraBool("first" to false) ) {
            finishActivityByName("RightDetailActivity")
            busPost { msg.w(UPDATE_ME) }//通知
        }
        super.onBackPressedSupport()
    }

    // Makes the nearest-shop views visible; only doShopMap calls it.
    fun showLastShop() {
        line2.show()
        tvDian.show()
        tvZJMD.show()
        map.show()
    }

    fun CardDetail.Data.doShopMap()
    {
        // With no store, or with tag 2, the shop section stays unchanged; tag 1 also shows an
        // all-shops entry such as "全部门店(5)" that opens ShopListActivity with itemId.
        if(storeAppVO == null||  tag == 2 ) return
        showLastShop()
        tvDian.txt(storeAppVO?.name)
        tvDistance.txt(storeAppVO?.distance)
        if( tag == 1 ){
            tvAllShop.show().txt("全部门店(" + storeCount + ")").click{
                this@CardDetailActivity.startActivity<ShopListActivity>("id" to itemId ) }}

        // One listener is shared by the map, shop name and distance views; it passes the store's
        // coordinates, name and address to ShopMapActivity, and any of these may be null.
        val listener = View.OnClickListener {
            this@CardDetailActivity.startActivity<ShopMapActivity>(
                "latitude" to storeAppVO?.latitude,
                "longitude" to storeAppVO?.longitude,
                "name" to storeAppVO?.name,
                "address" to storeAppVO?.address
            )
        }
        map.click(listener)
        tvDian.click(listener)
        tvDistance.click(listener)
    }

}
