/*
 * Shows one benefit item fetched from the server and lets the user collect it, claim it, share it
 * or pay for it. init settles the id from the extras or a deep link and stores it under
 * "currentOrderId". It also wires the scroll-driven toolbar styling and then requests the data.
 * reqDataCallback fills the views and sets orderId, hkzs, saveRmb and the tvReceive label, and
 * goToPayActivity later reads all four to choose between card detail, VIP purchase, a confirm
 * dialog or a direct order. Both the back icon and the system back button return to HomeActivity,
 * starting it first when it is not already open.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.githang.statusbar.StatusBarCompat
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.ConfirmExchangeDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity
import com.hb.wobei.refactor.main.pay.PayActivity
import com.hb.wobei.refactor.main.right.CardDetailActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.RightDetail
import com.alverel.view.scrollview.MyScrollView
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.activity.NotFitSystemWindow
import com.alverel.activity.StatusBarColor
import com.alverel.common.persistence.SPUtils

import kotlinx.android.synthetic.main.activity_right_detail.*

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

import org.greenrobot.eventbus.Subscribe

@StatusBarColor(color = "#00000000")
@NotFitSystemWindow
@LayoutId(id = R.layout.activity_right_detail)
@Bus
class RightDetailActivity : HeBeiActivity() {
    /**
     * Kept as a string, but it must parse as an Int by the time goToPayActivity is reached,
     * because the callers pass it through toInt().
     */
    var id = "-1"
    var isVip = false
    var isEnterprise = false
    /**
     * Stays "0" unless the detail response supplies one; goToPayActivity converts it when opening
     * CardDetailActivity for the "去使用" state.
     */
    var orderId = "0"
    // 会员专享权益
    var hkzs = false
    /**
     * A value of 0.0 means there is no member discount to offer, so goToPayActivity skips the
     * "确认购买" dialog for non-VIP users.
     */
    var saveRmb = 0.0
    /**
     * Assigned only inside the code-0 branch of reqDataCallback, so reading it before a successful
     * response throws UninitializedPropertyAccessException.
     */
    lateinit var logoUrl : String
    /**
     * While this is null, tapping the share icon does nothing.
     */
    var targetBmp : Bitmap? = null


    override fun init(bundle: Bundle?) {
        // The stored flag is read once here, so a VIP purchase made later does not change the
        // branches in goToPayActivity until the screen is recreated.
        isVip = SPUtils.getSP(this, "vip", false) as Boolean

        isEnterprise = extraBool("enterprise" to false)
        // A missing or empty extra collapses to "-1". For example, no "id" extra gives null, then
        // "", then "-1".
        id = extraStrNull("id")?:""
        if(id.isEmpty()) id = "-1"


        val uri = intent.data
        if(uri != null){
            val url = uri.toString()
            val idTmp = uri.getQueryParameter("id")
            "url = $url, id = $id".logD("dasdadasdasdas")
            // A deep link's "id" query parameter overrides any id from the extras; when it is
            // absent or empty, the id from the extras (or the "-1" fallback) is kept.
            id = idTmp?.takeIf { it.isNotEmpty() } ?: id
        }
        // Saved after the deep-link override, so the stored value matches the id that reqData
        // sends.
        SPUtils.putSP(this, "currentOrderId", id)

        // Dark status-bar text is only applied on API 23 and above.
        if (sdk >= M){
            setStatusBarTextBlack(true)
        }


        ivBack.click {
            if(containActivity("HomeActivity")){
                finish()
            }else{
                startActivity<HomeActivity>()
                finish()
            }
        }

        OverScrollDecoratorHelper.setUpOverScroll(sv)
        sv.setOnScrollListener(object : MyScrollView.OnScrollListener{
            override fun onScroll(scrollY: Int) {
                // The 143dp threshold switches the bar between two looks. Past it the bar is
                // opaque white with the title, divider and dark icons; below it the bar is
                // transparent with grey icons. For example, scrollY equal to 200dp takes the white
                // branch, and scrolling back to 0 restores the transparent look.
                if (scrollY >= 143.dp){
                    if (sdk >= M){
                        StatusBarCompat.setStatusBarColor(this@RightDetailActivity, 0xffffffff.toInt())
                    }
                    flBar.bgColor(Color.WHITE)
                    showViews(tvTitle1, line)
                    sIR(ivShare to R.mipmap.share_black, ivBack to R.drawable.back_black)
                }else{
                    if (sdk >= M){
                        StatusBarCompat.setStatusBarColor(this@RightDetailActivity, color("#00000000"))
                    }
                    flBar.bgColor("#00000000")
                    hide(line, tvTitle1)
                    // Re-applied because the status bar is transparent again and the dark text
                    // must stay readable over the page header.
                    setStatusBarTextBlack(true)
                    sIR(ivShare to R.drawable.share_grey, ivBack to R.drawable.back_grey)
                }
            }
        })

        reqData()

        // What a tap does depends on the label that reqDataCallback last put on this button.
        tvReceive.limitClick{
            goToPayActivity(id.toInt())
        }

        // The share sheet needs the card picture, which RightDetailCardLambda keeps once the logo loads.
        ivShare.click {
            // The QR request uses the current id, and the handler receives the card bitmap to
            // build the shared picture.
            targetBmp?.let { Req.getAppletQrCode(id.s, WxSharePicHandler(this, it)) }
        }
    }

    /**
     * Receives EventBus messages. A BACK_FROM_LOGIN message retries the claim flow with the same
     * id.
     */
    @Subscribe
    fun handle(msg: Message){
        if(msg.w == BACK_FROM_LOGIN){
            goToPayActivity(id.toInt())
        }
    }

    /**
     * Coordinates come from preferences with "" as the default, so an unlocated user still gets a
     * request.
     */
    private fun reqData(){
        Req.getRightDetail(
            reqDataCallback,
            id.s,
            SPUtils.getSP(this, "latitude", "").s,
            SPUtils.getSP(this, "longitude", "").s,
            isEnterprise
        )
    }

    /**
     * Tag 2 leaves the store section untouched. Tag 1 shows the nearest store plus an "all stores"
     * link carrying the count. Any other tag shows only the nearest store. The distance text is
     * blank unless HomeActivity.GET_LOCATION is true.
     */
    fun doShopMap(data: RightDetail.Data) {
        if(data.tag != 2){
            clLastCloseShop.show()
            data.storeAppVO?.name?.let { tvShopName.txt(it) }
            tvDistance.txt(if (HomeActivity.GET_LOCATION) data.storeAppVO?.distance else "")
            if(data.tag == 1){
                tvAllShop.show().txt("全部门店(${data.storeCount})")
                    .click { startActivity<ShopListActivity>("id" to id) }
            }
            // One listener is shared by the map, name and distance views, and it does nothing when
            // the response has no storeAppVO.
            val click = View.OnClickListener {
                if(data.storeAppVO != null){
                    val vo = data.storeAppVO!!
                    startActivity<ShopMapActivity>(
                        "latitude" to vo.latitude,
                        "longitude" to vo.longitude,
                        "name" to vo.name,
                        "address" to vo.address
                    )
                }
            }
            map.click(click)
            tvShopName.click(click)
            tvDistance.click(click)
        }
    }

    /**
     * Only code 0 is handled; any other code leaves the screen in its layout defaults.
     */
    private val reqDataCallback: (RightDetail) -> Unit = { detail ->
        when(detail.code){
            0 -> {
                // Price, name, logo, description and card picture; the button, orderId, hkzs and
                // saveRmb are then set again below by limitStatus.
                RightDetailReqDataListener(this)(detail)
                //---- 设置是否收藏
                if(detail.data.collection){
                    ivCollect.isSelected = true
                    tvCollect.text = "已收藏"
                }else{
                    ivCollect.isSelected = false
                    tvCollect.text = "收藏"
                }

                if (sdk >= M){
                    setStatusBarTextBlack(true)
                }
                logoUrl = detail.data.logo?: ""
                tvTitle.text = detail.data.rightsTitle?:""
                tvTitle1.text = detail.data.rightsTitle?:""

                // The "###" separators mean different things in different places. They become line
                // breaks in the description, while tvQuota strips them and turns "<br/>" into line
                // breaks instead. For example, "a###b" shows as "a", newline, "b" in the
                // description and as "ab" in tvQuota.
                val descriptions = detail.data.convertToName?.replace("###", "\n")
                tvDescriptionNo.text = descriptions

                tvLimitUser.text = detail.data.limitUser
                tvQuota.text = detail.data.convertToName?.replace("###", "") ?.replace("<br/>", "\n")   ?: ""
                tvValidTime.text = detail.data.validTime

                //---- 门店
                doShopMap(detail.data)

                //---- 兑换须知
                val dho = View.OnClickListener {
                    // The notice dialog reuses the same description text, with an empty
                    // left-button label and a confirm action that does nothing.
                    ConfirmExchangeDialog(this)
                    .setTitle("兑换须知").setContent(descriptions ?: "")
                    .setLeftButtonText("").setRightButtonText("我知道了")
                    .clickYes {

                    }
                }
                flRedExclusive.click(dho)
                tvAttention.click(dho)

                //---- 限制用户过滤
                when(detail.data.limitType){
                    // Limit types 1 and 3 reveal the red exclusive banner; other types leave it in
                    // its layout state.
                    1,3 -> {
                        flRedExclusive.show()
                        tvRedUser.click{ v ->
                            val customAlertDialog = ConfirmExchangeDialog(this)
                                .setContent("此权益仅限" + detail.data.limitUser + "使用他人不可用")
                                .setRightButtonText("我知道了")
                            // Confirming hides the tapped view itself, so the notice can be
                            // dismissed only once per screen.
                            customAlertDialog.clickYes {
                                    hide(v)
                                }

                            customAlertDialog.show()
                            val window = customAlertDialog.window
                            val l = IntArray(2)

                            // The dialog window is placed using the on-screen position of
                            // tvRedUser.
                            tvRedUser.getLocationInWindow(l)

                            val y = l[1]
                            val params = window.attributes

                            params.x = y
                            // The vertical offset is the view's top in the window plus its pivotY.
                            // The window is full width and 100dp tall, sits at the bottom, is 70%
                            // opaque and has no dim behind it.
                            params.y = l[1].toInt() + tvRedUser.pivotY.toInt()

                            params.width = WindowManager.LayoutParams.MATCH_PARENT

                            params.height = 100.dp
                            window.setGravity(Gravity.BOTTOM)
                            params.alpha = 0.7f
                            customAlertDialog.onWindowAttributesChanged(params)
                            window.setDimAmount(0.0f)
                            customAlertDialog.setCanceledOnTouchOutside(true)
                        }
                    }
                }

                //---- 立即领取按钮的各种状态
                tvReceive.text = when(detail.data.limitStatus){
                    // Status 3 shows "去使用" only when isUsed is true. For example, status 3 with
                    // isUsed true and a null orderId gives the "去使用" label with orderId "0".
                    1 -> "立即领取"
                    2 -> "领取次数已满"
                    3 -> {
                        if(detail.data.isUsed){
                            orderId = detail.data.orderId ?: "0"
                            "去使用"
                        } else  "领取次数已满"
                    }
                    else -> "立即领取"
                }

                // orderId, hkzs and saveRmb are only set here for status 1 (and orderId for used
                // status 3); other statuses keep what RightDetailReqDataListener set.
                when(detail.data.limitStatus){
                    1 -> {
                        orderId = detail.data.orderId ?: "0"
                        hkzs = detail.data.isCardExclusive
                        saveRmb = detail.data.saveRmb
                    }
                    // Status 2 hides the button, so a tap can no longer start the claim flow.
                    2 -> hide(tvReceive)
                    3 -> {
                        if(detail.data.isUsed)  orderId = detail.data.orderId ?: "0"
                    }
                }
            }
        }
    }

    /**
     * Branches on the button text, so the labels here must exactly match the ones set in
     * reqDataCallback. The parameter shadows the field id.
     */
    fun goToPayActivity(id: Int){
        if(tvReceive.str == "去使用"){
            startActivity<CardDetailActivity>("id" to orderId.i)
        }else{
            if(tvReceive.str == "立即领取"){
                // A non-VIP user on a members-only benefit is sent to buy VIP instead of ordering.
                if(!isVip && hkzs){  // 会员专享
                    ConfirmExchangeDialog(this)
                        .setTitle("会员专享")
                        .setContent("此权益为悦享会员专享，成为会员享受更多优惠权益")
                        .setLeftButtonText("再瞅瞅")
                        .setRightButtonText("会员专享")
                        .clickYes {
                            startActivity<BuyVipActivity>()
                        }
                }else{
                    // Otherwise the order is created only after the user confirms, and PayActivity
                    // opens with the returned orderId.
                    ConfirmExchangeDialog(this)
                        .clickYes1 {
                            Req.createRightOrder({
                                PayActivity.start(this, it.data.orderId, 1)
                            }, id, isEnterprise)
                        }
                }
            }else{
                // Reached for any other label, such as "领取次数已满" or the layout default shown before
                // the data arrives.
                if(!isVip && hkzs){  // 会员专享
                    ConfirmExchangeDialog(this)
                        .setTitle("会员专享")
                        .setContent("此权益为悦享会员专享，成为会员享受更多优惠权益")
                        .setLeftButtonText("再瞅瞅")
                        .setRightButtonText("会员专享")
                        .clickYes {
                            startActivity<BuyVipActivity>()
                        }
                }else if(!isVip && !hkzs && saveRmb != 0.0){ // 可优惠
                    ConfirmExchangeDialog(this)
                        .setTitle("确认购买")
                        .setContent(
                            "此权益含悦享会员特价，会员购买可优惠" +
                            saveRmb + "元，去会员中心看看！"
                        )
                        .setLeftButtonText("原价购买")
                        .setRightButtonText("去看看")
                        .clickNo {
                            Req.createRightOrder({
                                PayActivity.start(this, it.data.orderId, 1)
                            }, id, isEnterprise)
                        }
                        .clickYes {
                            startActivity<BuyVipActivity>()
                        }
                }else{
                    // VIP users, and non-VIP users with no saving, get the order created directly
                    // without any dialog.
                    Req.createRightOrder({
                        PayActivity.start(this, it.data.orderId, 1)
                    }, id, isEnterprise)
                }
            }
        }
    }


    /**
     * Behaves the same as the back icon, so leaving from a deep link lands on HomeActivity instead
     * of closing the app.
     */
    override fun onBackPressedSupport() {
        if(containActivity("HomeActivity")){
            finish()
        }else{
            startActivity<HomeActivity>()
            finish()
        }
    }
}
