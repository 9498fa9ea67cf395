/*
 * Base activity that puts a hidden, centered, 50dp animated loading image over the content root
 * and wires a view named "ivBack" to close the keyboard and finish. beforeInit must run first,
 * since it builds the image that the progress methods and onDestroy use. EventBus Message events
 * then show or hide the image. It also reads a city list from a bundled JSON asset and the last
 * city from shared preferences.
 */
package com.hb.wobei.refactor.main.base

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.gson.reflect.TypeToken
import com.hb.wobei.R
import com.hb.wobei.refactor.network.City
import com.alverel.activity.AbstractActivity
import com.alverel.common.ResUtils
import com.alverel.common.file.FileUtils
import com.alverel.common.persistence.SPUtils
import org.greenrobot.eventbus.Subscribe

/**
 * Base activity with a shared loading indicator and back arrow handling.
 */
abstract class HeBeiActivity : AbstractActivity(), HeBeiPresenter {

    /**
     * Assigned only in addLoading, so calls made before beforeInit make Kotlin throw
     * UninitializedPropertyAccessException.
     */
    lateinit var anim: AnimationDrawable

    @Subscribe
    fun baseHandle(msg: Message) {
        // Any what value other than the two progress constants is ignored.
        when (msg.what) {
            START_PROGRESS -> startProgressBar()
            STOP_PROGRESS -> stopProgressBar()
        }
    }

    override fun beforeInit() {
        addLoading()
        doBackArrow()
    }

    private fun doBackArrow() {
        // The view is found by resource name, so any subclass layout with an ivBack view gets this
        // behavior, and layouts without one are skipped.
        val backArrow = findViewById<View>(ResUtils.getId(this, "ivBack"))
        if (backArrow != null) {
            backArrow.click {
                // The keyboard is closed before finish.
                closeKeyboard(this)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopProgressBar()
    }

    private fun addLoading() {
        // android.R.id.content is a FrameLayout, so the FrameLayout params with CENTER gravity
        // center the image over the page.
        val content = findViewById<ViewGroup>(android.R.id.content)
        loading = inf(R.layout.loading) as ImageView
        val params = FrameLayout.LayoutParams(getDp(50), getDp(50))
        params.gravity = Gravity.CENTER
        loading.layoutParams = params
        loading.sIR(R.drawable.loading_view)
        // The cast holds only if loading_view is an animation-list drawable.
        anim = loading.drawable as AnimationDrawable
        content.addView(loading)
        // The image is added hidden, and startProgressBar is what reveals it.
        gone(loading)
    }

    fun startProgressBar() {
        loading.show()
        // The isRunning check stops the frames from restarting when this is called again.
        if (!anim.isRunning) {
            anim.start()
        }
    }

    fun stopProgressBar() {
        gone(loading)
        if (anim.isRunning) {
            anim.stop()
        }
    }

    fun getCityList(): List<City> {
        val txt = FileUtils.getFromAssets(this, "city_new.json")
        val strs = gson.fromJson<List<String>>(txt, object : TypeToken<List<String>>() {}.type)
        // For example, "a-b-c-d-e" becomes City("c", "b", "a", "d", "e"). An entry with fewer than
        // five fields throws IndexOutOfBoundsException.
        return strs
                .map { it.split("-") }
                // Each entry holds "-"-separated fields, mapped into City in this order
                .map { City(it[2], it[1], it[0], it[3], it[4]) }
    }

    fun getLastCity(): String {
        // Stored under "lastcity", with "" as the default.
        return getS(SPUtils.getSP(this, "lastcity", ""))
    }

    // The presenter's stored-user helpers with this activity as the context (JVM names apart from
    // subclasses' isVip / isLogin properties)
    @JvmName("isVipUser")
    fun isVip() = isVip(this)
    @JvmName("isLoginUser")
    fun isLogin() = isLogin(this)
    fun getPCAID() = getPCAID(this)
    fun getUserPCA() = getUserPCA(this)
    fun getUserName() = getUserName(this)
    fun getUserAddress() = getUserAddress(this)
    fun getUserPhone() = getUserPhone(this)
    fun getAddressId() = getAddressId(this)
    fun saveUserPCA(address: String) = saveUserPCA(this, address)
    fun saveUserName(name: String) = saveUserName(this, name)
    fun saveUserAddress(address: String) = saveUserAddress(this, address)
    fun saveUserPhone(phone: String) = saveUserPhone(this, phone)
    fun saveAddressId(addressId: String) = saveAddressId(this, addressId)
    fun savePCAID(pId: String, cId: String, aId: String) = savePCAID(this, pId, cId, aId)

    // String.toPriceString with the text passed first
    @JvmName("priceString")
    fun toPriceString(s: String, ctx: Context, smallSize: Float = 14f, bigSize: Float = 20f) = s.toPriceString(ctx, smallSize, bigSize)
}
