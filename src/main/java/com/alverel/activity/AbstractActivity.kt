/*
 * Sets up each screen from its class annotations and keeps every live screen in one shared list.
 * onCreate runs a fixed sequence: orientation, status bar colour and text, immersion flags,
 * content view, top-bar padding or system-window fitting, bus registration, joining actList, then
 * beforeInit and init. onDestroy removes the list entry and undoes the bus registration. The
 * companion's finish helpers act on actList by simple class name, and every navigation helper ends
 * in nextActivity, which packs the pairs into Intent extras.
 */
package com.alverel.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alverel.activity.util.StatusBarUtils
import com.alverel.common.DensityUtils
import com.google.gson.Gson
import me.yokeyword.fragmentation.SupportActivity
import java.io.Serializable

/**
 * Base of every activity. Reads its class annotations in onCreate: @LayoutId (content view),
 * @Bus (EventBus registration), @Immersion, @StatusBarColor, @StatusBarBlackText,
 * @NotFitSystemWindow, @NoReqOrientation and @Orientation; then runs beforeInit() and init().
 * Every live activity is kept in [actList].
 */
abstract class AbstractActivity : SupportActivity(), BaseInterface {

    companion object {
        var gson: Gson = Gson()

        /**
         * Live activities in creation order.
         */
        val actList = ArrayList<Activity>()

        /**
         * filter copies the matches first, so activities leaving actList in onDestroy cannot
         * disturb the loop. Every live instance whose simple class name matches is finished,
         * including same-named classes from different packages.
         */
        fun finishActivityByName(vararg names: String) =
                actList.filter { it.javaClass.simpleName in names }.forEach { it.finish() }

        /**
         * With no names given, every tracked activity is finished.
         */
        fun finishAllActivitiesExcept(vararg names: String) =
                actList.filter { it.javaClass.simpleName !in names }.forEach { it.finish() }

        fun containActivity(name: String) = actList.any { it.javaClass.simpleName == name }
    }

    private var startEventBus = false

    lateinit var loading: ImageView

    abstract fun init(bundle: Bundle?)

    /**
     * Runs after the content view is set and before init().
     */
    open fun beforeInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cls = this::class.java
        // Branch order matters: @NoReqOrientation wins over @Orientation, and an activity with
        // neither is locked to portrait.
        when {
            cls.isAnnotationPresent(NoReqOrientation::class.java) -> {}
            cls.isAnnotationPresent(Orientation::class.java) -> requestedOrientation =
                    if (cls.getAnnotation(Orientation::class.java).isVertical) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        cls.getAnnotation(StatusBarColor::class.java)?.let {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // parseColor throws IllegalArgumentException when the annotation's string is not a
            // colour it can read, which aborts onCreate.
            window.statusBarColor = android.graphics.Color.parseColor(it.color)
        }
        if (cls.isAnnotationPresent(StatusBarBlackText::class.java)) setStatusBarBlackText()
        // Immersion is applied after StatusBarColor, so an activity with both ends up with a
        // transparent status bar.
        val immersion = cls.getAnnotation(Immersion::class.java)
        if (immersion != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = android.graphics.Color.TRANSPARENT
            // The layout flags are ORed in so that the light-status-bar flag set just above is
            // kept.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Without @LayoutId nothing is set here, so the top-bar lookup and the root fitting below
        // find no view.
        cls.getAnnotation(LayoutId::class.java)?.let { setContentView(it.id) }
        // getChildAt returns null when the content frame has no child, hence the safe call further
        // down.
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        if (immersion != null) {
            // The top bar grows by the status bar height and keeps its content below it.
            findViewById<View>(immersion.topBarId)?.let { bar ->
                val h = StatusBarUtils.getStatusBarHeight(this)
                // Example: with a 63 px status bar, a top padding of 10 becomes 73, and a fixed
                // height of 120 px becomes 183, so the content keeps its old space.
                bar.setPadding(bar.paddingLeft, bar.paddingTop + h, bar.paddingRight, bar.paddingBottom)
                // Only fixed heights are raised; MATCH_PARENT and WRAP_CONTENT are negative
                // constants and stay as they are, and wrap content already grows with the padding.
                if (bar.layoutParams.height > 0) bar.layoutParams.height += h
            }
        } else if (!cls.isAnnotationPresent(NotFitSystemWindow::class.java)) {
            // Keeps the layout clear of the status bar. It is skipped under @Immersion, which
            // draws behind the bar, and under @NotFitSystemWindow.
            root?.fitsSystemWindows = true
        }
        if (cls.isAnnotationPresent(Bus::class.java)) {
            startEventBus = true
            bus.register(this)
        }
        // The activity joins the list before beforeInit and init, so containActivity already
        // counts it while they run.
        actList.add(this)
        beforeInit()
        init(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        actList.remove(this)
        if (startEventBus) bus.unregister(this)
    }

    /**
     * No parent is passed, so the layout_ attributes of the layout's root take no effect until it
     * is added to a parent.
     */
    fun inf(layoutId: Int): View = LayoutInflater.from(this).inflate(layoutId, null)

    /**
     * Centred toast of this value.
     */
    fun Any.toast(isLong: Boolean = false) = toast(this, isLong)

    /**
     * The JVM name keeps this apart from the Any.toast extension, which compiles to the same
     * parameter types.
     */
    @JvmName("toastMsg")
    fun toast(msg: Any, isLong: Boolean = false) {
        val toast = Toast.makeText(this, msg.toString(), if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10.dp is 27.5 + 0.5, truncated to 28.
     */
    val Number.dp: Int get() = DensityUtils.dip2px(this@AbstractActivity, toFloat())

    /**
     * Returns the already rounded pixel count as a Float, so no fraction is kept.
     */
    fun dp2px(n: Number): Float = DensityUtils.dip2px(this, n.toFloat()).toFloat()

    /**
     * v, tv and iv declare non-null results; vN and tvNull are the variants for ids the layout may
     * lack.
     */
    fun v(id: Int): View = findViewById(id)

    fun tv(id: Int): TextView = findViewById(id)

    fun iv(id: Int): ImageView = findViewById(id)

    fun vN(id: Int): View? = findViewById(id)

    fun tvNull(id: Int): TextView? = findViewById(id)

    /**
     * T is taken from the call site, so a view of another type fails with ClassCastException where
     * the result is used.
     */
    fun <T : View> find(id: Int): T = findViewById(id)

    /**
     * Starts [cls] with the pairs as extras (String, Int, Boolean, Double, Serializable or
     * Parcelable values; others are left out).
     */
    fun nextActivity(cls: Class<*>, vararg pairs: Pair<String, Any?>) {
        val intent = Intent(this, cls)
        pairs.forEach {
            // A Long or Float matches none of the Int or Double branches and goes as a
            // Serializable extra, because Number is Serializable. A value that is both
            // Serializable and Parcelable also goes as Serializable. Null and other values add no
            // extra.
            when (val value = it.second) {
                is CharSequence -> intent.putExtra(it.first, value.toString())
                is Int -> intent.putExtra(it.first, value)
                is Boolean -> intent.putExtra(it.first, value)
                is Double -> intent.putExtra(it.first, value)
                is Serializable -> intent.putExtra(it.first, value)
                is Parcelable -> intent.putExtra(it.first, value)
            }
            // Every pair is logged, including the ones that were left out.
            Log.d("T_BUNDLE", "${it.first} ${it.second}")
        }
        startActivity(intent)
    }

    /**
     * This and the aliases below differ only in name; the reified T gives the class passed to
     * nextActivity.
     */
    inline fun <reified T : Activity> startActivity(vararg pairs: Pair<String, Any?>) = nextActivity(T::class.java, *pairs)

    inline fun <reified T : Activity> go(vararg pairs: Pair<String, Any?>) = nextActivity(T::class.java, *pairs)

    inline fun <reified T : Activity> goo(vararg pairs: Pair<String, Any?>) = nextActivity(T::class.java, *pairs)

    inline fun <reified T : Activity> jump(vararg pairs: Pair<String, Any?>) = nextActivity(T::class.java, *pairs)

    inline fun <reified T : Activity> jumpTo(vararg pairs: Pair<String, Any?>) = nextActivity(T::class.java, *pairs)

    inline fun <reified T : Activity> start(vararg pairs: Pair<String, Any?>) = nextActivity(T::class.java, *pairs)

    inline fun <reified T : Activity> startActivityWithBundle(vararg pairs: Pair<String, Any?>) = nextActivity(T::class.java, *pairs)

    inline fun <reified T : Activity> activity(vararg pairs: Pair<String, Any?>) = nextActivity(T::class.java, *pairs)

    /**
     * Android 6.0; named apart from MessageUtils.m on the JVM.
     */
    val M: Int
        @JvmName("getVersionM") get() = Build.VERSION_CODES.M

    /**
     * Passing true gives dark text.
     */
    fun setStatusBarTextBlack(isDark: Boolean) = setStatusBarBlackText(isDark)

    /**
     * Dark status bar text and icons (API 23+).
     */
    fun setStatusBarBlackText(black: Boolean = true) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so below that the call changes
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = window.decorView
        // Clearing with and-inv removes only the light flag and keeps the immersion layout flags.
        decor.systemUiVisibility = if (black) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
