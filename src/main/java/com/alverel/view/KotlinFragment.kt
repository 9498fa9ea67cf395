/*
 * Base fragment that inflates its view from a LayoutId annotation or from getFragLayoutId,
 * registers itself with bus when its class carries Bus, and calls init once the host activity is
 * created. The helpers for toasts, density conversion and activity launching all use the host
 * activity as their Context, so they need the fragment to be attached. The shared gson is set from
 * AbstractActivity.gson in onCreateView, so jsonStr works only after some fragment has created its
 * view. Calls run in the order onCreateView, then onActivityCreated, then onDestroy, which
 * unregisters only what onCreateView registered.
 */
package com.alverel.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.gson.Gson
import com.alverel.activity.AbstractActivity
import com.alverel.activity.BaseInterface
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.common.DensityUtils
import java.io.Serializable
import kotlin.jvm.annotationClass
import android.support.v4.app.FragmentActivity
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

abstract class KotlinFragment:BaseInterface, SupportFragment() {
    private var viewInject: LayoutId?=null
    /**
     * Set only when Bus is found, so onDestroy unregisters just the fragments that registered.
     */
    private var startEventBus:Boolean = false

    lateinit var fragView:View

    companion object {
        /**
         * Shared by every instance; reading it before any onCreateView has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var gson: Gson
    }
    /**
     * get activity
     */
    open val act get() = (activity as AbstractActivity)

    val supportAct: SupportActivity get() = activity as SupportActivity

    /**
     * The !! throws NullPointerException when the fragment is detached.
     */
    val hostAct: FragmentActivity get() = activity!!

    /**
     * Finishes the host activity.
     */
    fun finish() = activity?.finish()

    fun <T : AbstractActivity> act() = (activity!! as T)

    /**
     * To json string
     */
    fun jsonStr(any: Any): String = gson.toJson(any)

    /**
     * @param Any content
     * @param Boolean isLong
     */
    fun Any.toast(isLong:Boolean = false){
        // Both branches differ only in duration, and both center the toast on screen.
        if(isLong) {
            val toast = Toast.makeText(activity as Context?, this.toString(), Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } else {
            val toast = Toast.makeText(activity as Context?, this.toString(), Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    /**
     * Needs its own JVM name because the member extension Any.toast(Boolean) also compiles to
     * toast(Object, boolean).
     */
    @JvmName("toastMsg")
    fun toast(msg: Any, isLong: Boolean = false) = msg.toast(isLong)

    /**
     * px 2 dp
     */
    fun Number.px2dp() = DensityUtils.px2dip(activity as Context,this.toFloat())

    /**
     * dp 2 px
     */
    fun Number.dp2px() = DensityUtils.dip2px(activity as Context,this.toFloat())

    /**
     * Android 6.0; named apart from MessageUtils.m on the JVM.
     */
    val M: Int
        @JvmName("getVersionM") get() = android.os.Build.VERSION_CODES.M

    /**
     * Renamed because the extension Number.dp2px() compiles to dp2px(Number), the same signature
     * as this method.
     */
    @JvmName("dp2pxOf")
    fun dp2px(n: Number) = n.dp2px()

    /**
     * dp 2 px
     */
    val Number.dp get() = DensityUtils.dip2px(activity as Context,this.toFloat())

    /**
     * px 2 sp
     */
    fun Number.sp() = DensityUtils.px2sp(activity as Context,this.toFloat())

    /**
     * sp 2 px
     */
    val Number.sp get() = DensityUtils.sp2px(activity as Context,this.toFloat())

    /**
     * Go to other Activity
     */
    fun goTo(cls: Class<*>, vararg pairs: Pair<String, Any?>,anims: Pair<Int, Int> = 0 to 0) {
        // Casts the host once, so every step below uses the same AbstractActivity.
        val act = act
        val intent = Intent(act, cls)
        pairs.forEach {
            // Branch order matters: String, Int, Boolean and Double are all Serializable, so they
            // must match first to use their typed putExtra. For example, ("id", 5) goes through
            // putExtra(String, Int). Nulls and unmatched types add no extra but are still logged.
            when(it.second){
                is String -> {intent.putExtra(it.first, it.second.toString())}
                is Int -> {intent.putExtra(it.first, it.second as Int)}
                is Boolean -> {intent.putExtra(it.first, it.second as Boolean)}
                is Double -> {intent.putExtra(it.first, it.second as Double)}
                is Serializable -> {intent.putExtra(it.first, it.second as Serializable)}
                is Parcelable -> {intent.putExtra(it.first, it.second as Parcelable)}
            }
            Log.d("T_BUNDLE", "${it.first} ${it.second}")
        }
        act.startActivity(intent)
        // The pair is compared by value, so the default 0 to 0 leaves the system transition in
        // place.
        if(anims != 0 to 0) act.overridePendingTransition(anims.first,anims.second)
    }

    /**
     * Only jump forwards an animation pair, and the reified variants below always launch with the
     * default transition.
     */
    inline fun <reified T : Activity> jump(vararg pairs: Pair<String, Any?>, anim: Pair<Int, Int> = 0 to 0) = goTo(T::class.java, *pairs, anims = anim)

    inline fun <reified T : Activity> intent(vararg pairs: Pair<String, Any?>) = goTo(T::class.java, *pairs)

    inline fun <reified T : Activity> nextActivity(vararg pairs: Pair<String, Any?>) = goTo(T::class.java, *pairs)

    inline fun <reified T : Activity> startActivityExec(vararg pairs: Pair<String, Any?>) = goTo(T::class.java, *pairs)

    inline fun <reified T : Activity> go(vararg pairs: Pair<String, Any?>) = goTo(T::class.java, *pairs)

    inline fun <reified T : Activity> toAct(vararg pairs: Pair<String, Any?>) = goTo(T::class.java, *pairs)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reads class annotations through Kotlin reflection on each view creation.
        for (item in this::class.annotations){
            when(item.annotationClass){
                LayoutId::class -> viewInject = item as LayoutId
                Bus::class -> {
                    startEventBus = true
                    bus.register(this)
                }
            }
        }
        // LayoutId wins, so a subclass without the annotation must override getFragLayoutId.
        fragView = if (viewInject != null) inflater.inflate(viewInject!!.id,container,false)
        else inflater.inflate(getFragLayoutId(),container,false)

        gson = AbstractActivity.gson

        return fragView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so fragView and gson are already set when init runs.
        init()
    }

    protected open fun getFragLayoutId():Int = 0

    override fun onDestroy() {
        super.onDestroy()
        if(startEventBus) bus.unregister(this)
    }

    abstract fun init()

}
