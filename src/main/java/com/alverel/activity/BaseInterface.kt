/*
 * Mixed into every screen, dialog and presenter, these helpers give short names to Android view,
 * text, image, keyboard and intent calls, so one line can find, fill and style a view, as in
 * tv(id).txt(s).color("#333333"). Nearly all view helpers return their receiver so that calls can
 * chain. Besides the platform, they rely on Glide for image loads, the default EventBus for
 * messages, NetUtils for connectivity and BaseApplication.instance for density in getDp. txtPhone
 * and setPhoneFormatInput both go through fmtPhone, so they produce the same spacing. The only
 * state kept is the event bus and the per-view timestamp held inside limitClick.
 */
package com.alverel.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.alverel.common.Color
import com.alverel.common.DensityUtils
import com.alverel.common.MessageUtils
import com.alverel.common.StringUtils
import com.alverel.common.net.NetUtils
import com.alverel.view.edittext.EditViewUtils
import com.alverel.view.keyboard.SoftKeyBoardListener
import com.alverel.view.recyclerview.RVInterface
import com.alverel.view.recyclerview.RVUtils
import com.yuyh.easyadapter.recyclerview.EasyRVHolder
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

/**
 * View, text, conversion and system helpers shared by every screen, dialog and presenter.
 * Helpers that are called both on a receiver (`dv.tv(id)`) and with the receiver as first
 * argument (`tv(dv, id)`) are properties of an extension function type, which serves both.
 */
interface BaseInterface : MessageUtils, Color, StringUtils, EditViewUtils, RVInterface {

    // ---------------- event bus and messages ----------------

    val bus: EventBus get() = EventBus.getDefault()

    /**
     * Builds the message only when called and posts it to the default EventBus. Subscribers
     * receive the Message itself, so they tell messages apart by what, which is set through w.
     */
    fun busPost(func: () -> Message) = bus.post(func())

    fun bp(func: () -> Message) = busPost(func)

    /**
     * These are builder steps for a Message. Each sets one field and returns the same message, so
     * bp { Message().w(2).o(data).a1(5) } posts one message with what 2, obj data and arg1 5.
     */
    val w: Message.(Int) -> Message get() = { what = it; this }

    val o: Message.(Any) -> Message get() = { obj = it; this }

    val a1: Message.(Int) -> Message get() = { arg1 = it; this }

    // ---------------- finding views ----------------

    /**
     * Looks [id] up in whatever holds views: a view, a list row, a dialog or an activity.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> Any.view(id: Int): T = when (this) {
        is View -> findViewById<T>(id)
        is EasyRVHolder -> getView<T>(id)
        is Dialog -> findViewById<T>(id)
        is Activity -> findViewById<T>(id)
        else -> throw IllegalArgumentException("no views in $this")
    }

    /**
     * Any receiver that is not a View, EasyRVHolder, Dialog or Activity reaches the else branch of
     * view and throws IllegalArgumentException.
     */
    val v: Any.(Int) -> View get() = { view(it) }

    /**
     * The view type is only asserted by the caller, so an id that points at a view of another
     * class fails with ClassCastException.
     */
    val tv: Any.(Int) -> TextView get() = { view(it) }

    val iv: Any.(Int) -> ImageView get() = { view(it) }

    val et: Any.(Int) -> EditText get() = { view(it) }

    val rv: Any.(Int) -> RecyclerView get() = { view(it) }

    /**
     * Unlike v and tv, these keep the nullable result, for ids that a given layout may not
     * contain.
     */
    fun viewNull(parent: View, id: Int): View? = parent.findViewById(id)

    fun vNull(parent: View, id: Int): View? = parent.findViewById(id)

    fun tvNull(parent: View, id: Int): TextView? = parent.findViewById(id)

    /**
     * The row at the given adapter position, or null while it is not laid out.
     */
    val child: RecyclerView.(Int) -> View? get() = { layoutManager?.findViewByPosition(it) }

    // ---------------- visibility ----------------

    fun <T : View> T.show(): T {
        visibility = View.VISIBLE
        return this
    }

    fun <T : View> T.gone(): T {
        visibility = View.GONE
        return this
    }

    fun gone(vararg v: View) = v.forEach { it.gone() }

    /**
     * Invisible, so the view keeps its place and can still be measured and drawn.
     */
    fun <T : View> T.hide(): T {
        visibility = View.INVISIBLE
        return this
    }

    fun hide(vararg v: View) = v.forEach { it.hide() }

    fun <T : View> T.showIfNot(): T {
        // Writes visibility only when it differs, so a view that is already visible is left
        // untouched. INVISIBLE and GONE both become VISIBLE.
        if (visibility != View.VISIBLE) visibility = View.VISIBLE
        return this
    }

    /**
     * true shows the view; false uses GONE, which frees the view's space. Use hide for INVISIBLE.
     */
    fun <T : View> T.showOrGone(show: Boolean): T = if (show) show() else gone()

    fun showViews(vararg v: View) = v.forEach { it.show() }

    fun goneViews(vararg v: View) = v.forEach { it.gone() }

    /**
     * Reads only this view's own flag, so a visible child inside a hidden parent still counts as
     * visible.
     */
    val canSee: View.() -> Boolean get() = { visibility == View.VISIBLE }

    // ---------------- clicks ----------------

    fun <T : View> T.click(click: (View) -> Unit): T {
        setOnClickListener(click)
        return this
    }

    fun <T : View> T.click(listener: View.OnClickListener): T {
        setOnClickListener(listener)
        return this
    }

    fun <T : View> T.click1(func: (View) -> Unit): T = click(func)

    /**
     * Clicks closer than 500 ms to the last one handled are ignored.
     */
    infix fun <T : View> T.limitClick(click: (View) -> Unit): T {
        // Each limitClick call captures its own timestamp, so each view throttles separately, and
        // starting at 0 lets the first click through. With taps at 0, 300 and 600 ms after the
        // first handled one, the tap at 300 is dropped and the tap at 600 runs, because the window
        // is measured from the last handled click, not the last tap.
        var last = 0L
        setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - last >= 500) {
                last = now
                click(it)
            }
        }
        return this
    }

    fun <T : View> T.clickNull(): T {
        setOnClickListener(null)
        return this
    }

    fun <T : View> T.clickable(b: Boolean): T {
        // setOnClickListener sets clickable back to true, so call clickable(false) after click,
        // not before.
        isClickable = b
        return this
    }

    // ---------------- text ----------------

    infix fun <T : TextView> T.txt(s: CharSequence?): T {
        text = s
        return this
    }

    var TextView.txt: CharSequence?
        get() = text
        set(value) {
            text = value
        }

    fun <T : TextView> T.text(s: CharSequence?): T = txt(s)

    var TextView.ctent: CharSequence?
        get() = text
        set(value) {
            text = value
        }

    fun <T : TextView> T.color(c: String): T {
        // parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names; any other string throws
        // IllegalArgumentException.
        setTextColor(android.graphics.Color.parseColor(c))
        return this
    }

    fun <T : TextView> T.color(c: Int): T {
        setTextColor(c)
        return this
    }

    val color: String.() -> Int get() = { android.graphics.Color.parseColor(this) }

    val String.c: Int get() = android.graphics.Color.parseColor(this)

    fun <T : TextView> T.size(sp: Number): T {
        // The size is taken as sp, so it follows the user's font scale. Number lets callers pass
        // 14 or 14.5.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
        return this
    }

    fun <T : View> T.bg(res: Int): T {
        setBackgroundResource(res)
        return this
    }

    fun <T : View> T.bgColor(c: Int): T {
        setBackgroundColor(c)
        return this
    }

    fun <T : View> T.bgColor(c: String): T = bgColor(android.graphics.Color.parseColor(c))

    val getStr: TextView.() -> String get() = { text.toString() }

    val TextView.str: String get() = text.toString()

    val getLen: TextView.() -> Int get() = { text.length }

    val TextView.len: Int get() = text.length

    val getTextString: TextView.() -> String get() = { text.toString() }

    val TextView.textString: String get() = text.toString()

    /**
     * Shows at most [max] characters of [s].
     */
    fun <T : TextView> T.setLimitText(s: String?, max: Int = 10): T = txt(s?.limit(max))

    fun <T : TextView> T.setLeftTVDrawable(res: Int): T {
        // All four sides are written each time, so only one compound drawable is kept: setting the
        // left one clears the right one, and the reverse.
        setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0)
        return this
    }

    fun <T : TextView> T.setRightTVDrawable(res: Int): T {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0)
        return this
    }

    fun <T : TextView> T.setNullTVDrawable(): T {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        return this
    }

    fun <T : EditText> T.select(pos: Int): T {
        // setSelection throws IndexOutOfBoundsException when pos is past the end of the text.
        setSelection(pos)
        return this
    }

    /**
     * Sets an 11-digit number shown as "138 0000 0000" (13 characters).
     */
    fun <T : EditText> T.txtPhone(s: String?): T = txt(fmtPhone(s ?: ""))

    /**
     * Walks the string one character at a time and puts a space before the characters at index 3
     * and 7. "13800000000" gives "138" + " 0000" + " 0000". Shorter input gets only the spaces it
     * reaches, so "1380" becomes "138 0". Input longer than 11 characters is not cut here.
     */
    private fun fmtPhone(digits: String): String = digits.chunked(1).foldIndexed("") { i, acc, d ->
        if (i == 3 || i == 7) "$acc $d" else acc + d
    }

    /**
     * Keeps the input formatted as "138 0000 0000"; [onComplete] gets the number once all 13
     * characters are there, [onLengthChanged] the length after each change.
     */
    fun EditText.setPhoneFormatInput(onComplete: (String) -> Unit, onLengthChanged: (Int) -> Unit) {
        // Every change runs through afterTextChanged. Calling setText inside it fires the watcher
        // again; that second pass finds the text already formatted and reports the length, so each
        // edit reaches the callbacks once.
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Spaces are dropped before re-spacing, so typed or pasted spaces never double up.
                // take(11) cuts extra digits, so 12 typed digits come back as 13 characters.
                val digits = s.toString().replace(" ", "").take(11)
                val formatted = fmtPhone(digits)
                if (formatted != s.toString()) {
                    setText(formatted)
                    // setText puts the cursor at the start, so it is moved to the end to keep
                    // typing in order. The return skips the callbacks here because the nested pass
                    // has already run them.
                    setSelection(formatted.length)
                    return
                }
                onLengthChanged(formatted.length)
                // 13 is 11 digits plus the two spaces, so onComplete fires only for a full number.
                if (formatted.length == 13) onComplete(formatted)
            }
        })
    }

    /**
     * The cursor shows only while the soft keyboard is up.
     */
    fun setEditTextCursorShowWhenKeyboardShow(et: EditText) {
        // The cursor stays hidden until the listener sees the keyboard open. et.context must be
        // the Activity itself, because SoftKeyBoardListener takes one and the cast fails
        // otherwise.
        et.isCursorVisible = false
        SoftKeyBoardListener(et.context as Activity).setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                et.isCursorVisible = true
            }

            override fun keyBoardHide(height: Int) {
                et.isCursorVisible = false
            }
        })
    }

    // ---------------- images and bitmaps ----------------

    fun <T : ImageView> T.sIR(res: Int): T {
        setImageResource(res)
        return this
    }

    /**
     * Each pair is (view, drawable resource), so several images can be set in one call.
     */
    fun sIR(vararg pairs: Pair<ImageView, Int>) = pairs.forEach { it.first.setImageResource(it.second) }

    fun <T : ImageView> sIB(iv: T, bmp: Bitmap?): T {
        iv.setImageBitmap(bmp)
        return iv
    }

    fun TabLayout.Tab.sIR(ivId: Int, res: Int): TabLayout.Tab {
        // customView!! throws when the tab has no custom view, so call cusView first.
        customView!!.findViewById<ImageView>(ivId).setImageResource(res)
        return this
    }

    fun TabLayout.Tab.cusView(layoutId: Int): TabLayout.Tab = setCustomView(layoutId)

    fun ImageView.load(url: String?) {
        Glide.with(this).load(url).into(this)
    }

    /**
     * Loads [url] into [view]; [callback], when given, gets the loaded bitmap as well.
     */
    fun showBitmap(act: Activity, view: ImageView, url: String?, placeholder: Int = 0, callback: ((Bitmap) -> Unit)? = null) {
        val req = Glide.with(act).asBitmap().load(url).apply(RequestOptions().placeholder(placeholder))
        if (callback == null) req.into(view)
        else req.into(object : SimpleTarget<Bitmap>() {
            // A custom target does not touch the view by itself, so the bitmap is set here before
            // the callback sees it.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                view.setImageBitmap(resource)
                callback(resource)
            }
        })
    }

    fun showBitmap(act: Activity, view: ImageView, url: String?, placeholder: Int, error: Int, size: Pair<Int, Int>, priority: Priority) {
        // override fixes the decoded size to (width, height) in pixels from size, and priority
        // orders this request against other Glide loads.
        Glide.with(act).load(url).apply(RequestOptions().placeholder(placeholder).error(error)
                .override(size.first, size.second).priority(priority)).into(view)
    }

    /**
     * [asyncCallback] is the (width, height, colour) of the placeholder shown while loading.
     */
    fun showBitmap(act: Activity, view: ImageView, url: String?, asyncCallback: Triple<Int, Int, Int>, error: Int = 0, size: Pair<Int, Int>) {
        // The placeholder is a bitmap of the given width and height filled with the colour. Both
        // must be above zero, or createBitmap throws IllegalArgumentException.
        val holder = Bitmap.createBitmap(asyncCallback.first, asyncCallback.second, Bitmap.Config.ARGB_8888)
        holder.eraseColor(asyncCallback.third)
        Glide.with(act).load(url).apply(RequestOptions().placeholder(android.graphics.drawable.BitmapDrawable(act.resources, holder))
                .error(error).override(size.first, size.second)).into(view)
    }

    /**
     * Downloads [url] and hands the bitmap to the callback on the main thread.
     */
    val url2Bmp: Context.(String, (Bitmap) -> Unit) -> Unit
        get() = { url, callback -> url2BmpOrElse(this, url, {}, callback) }

    /**
     * As [url2Bmp]; [failed] runs instead when the download fails.
     */
    val url2BmpOrElse: Context.(String, () -> Unit, (Bitmap) -> Unit) -> Unit
        get() = { url, failed, callback ->
            Glide.with(this).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                // url2Bmp passes an empty failed lambda, so when it is used, a failed download
                // calls nothing.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = callback(resource)
                override fun onLoadFailed(errorDrawable: Drawable?) = failed()
            })
        }

    /**
     * Draws the view into a bitmap once it is laid out, after [delay] ms.
     */
    fun View.loadBitmapFromView(delay: Long = 0, callback: (Bitmap) -> Unit) {
        // Posting defers the work until pending layout has run, which is when width and height are
        // known.
        postDelayed({
            // A view that has never been laid out is measured UNSPECIFIED and laid out at its
            // natural size, so it draws at wrap size.
            if (width == 0 || height == 0) {
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                layout(0, 0, measuredWidth, measuredHeight)
            }
            // createBitmap rejects a zero dimension, so a view that measures to 0 still yields a
            // 1×1 bitmap.
            val bmp = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888)
            draw(Canvas(bmp))
            callback(bmp)
        }, delay)
    }

    /**
     * A copy of [bmp] over a [color] background, so transparent parts are not blank.
     */
    fun drawBg4Bitmap(color: Int, bmp: Bitmap): Bitmap {
        // bmp.config can be null for some bitmaps, hence the ARGB_8888 fallback.
        val out = Bitmap.createBitmap(bmp.width, bmp.height, bmp.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        // The colour is drawn first and the bitmap over it with no paint, so its alpha blends onto
        // the colour: a half-transparent pixel shows half of each.
        canvas.drawColor(color)
        canvas.drawBitmap(bmp, 0f, 0f, null)
        return out
    }

    // ---------------- layout params and adding views ----------------

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewGroup.LayoutParams> View.doLP(func: (T) -> Unit): View {
        // Casts to whatever type the caller names. It must match the params the parent gave (for
        // example LinearLayout.LayoutParams inside a LinearLayout), or a ClassCastException
        // follows.
        val lp = layoutParams as T
        func(lp)
        // Assigning the params back makes the view request a new layout; changing the fields alone
        // would not re-layout it.
        layoutParams = lp
        return this
    }

    fun ViewGroup.add(layoutId: Int): View {
        // Passing this as root with attachToRoot false lets the layout's own layout_ attributes
        // build fitting params. The inflated child, not the parent, is returned to the caller.
        val child = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(child)
        return child
    }

    fun ViewGroup.add(layoutId: Int, index: Int): View {
        val child = LayoutInflater.from(context).inflate(layoutId, this, false)
        // index is the position among the existing children; -1 appends, like add(layoutId).
        addView(child, index)
        return child
    }

    fun ViewGroup.add(child: View) = addView(child)

    fun <T : View> T.lp(params: ViewGroup.LayoutParams): T {
        layoutParams = params
        return this
    }

    val MP: Int get() = ViewGroup.LayoutParams.MATCH_PARENT

    fun getWC(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    // ---------------- conversions, formatting, strings ----------------

    val Any?.s: String get() = this?.toString() ?: ""

    val getS: Any?.() -> String get() = { s }

    val Any?.d: Double get() = if (s.isEmpty()) 0.0 else s.toDouble()

    val getD: Any?.() -> Double get() = { d }

    /**
     * Throws NumberFormatException for text that is not an integer, such as "" or "1.5".
     */
    val String.i: Int get() = toInt()

    val getI: String.() -> Int get() = { i }

    val Number.f: Float get() = toFloat()

    /**
     * Uses the application's density, so it works where no Context is at hand.
     */
    val getDp: (Number) -> Int get() = { DensityUtils.dip2px(BaseApplication.instance, it.toFloat()) }

    val notEmpty: CharSequence?.() -> Boolean get() = { !isNullOrEmpty() }

    /**
     * "12.50" → "12.5", "12.00" → "12".
     */
    val delZero: String.() -> String
        get() = { if (contains(".")) BigDecimal(this).stripTrailingZeros().toPlainString() else this }

    /**
     * Builds a new SimpleDateFormat on each call, using the device's default locale and time zone.
     * A bad pattern throws IllegalArgumentException.
     */
    val fmtDate: Long.(String) -> String get() = { SimpleDateFormat(it).format(Date(this)) }

    /**
     * [this] holds milliseconds or a date as "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd"; other text is
     * returned as it is.
     */
    fun String.fmtDate(fmt: String): String {
        // Digits-only text is always read as milliseconds, before any pattern is tried.
        toLongOrNull()?.let { return it.fmtDate(fmt) }
        // The longer pattern goes first. parse reads only as much as it needs, so the date-only
        // pattern would accept a string that also has a time and drop the time.
        for (p in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(p).parse(trim()).time.fmtDate(fmt)
            } catch (e: java.text.ParseException) {
            }
        }
        return this
    }

    /**
     * "13812345678" → "138****5678".
     */
    val encryptPhone: String.() -> String
        get() = { if (length >= 11) replaceRange(3, 7, "****") else this }

    /**
     * it is the maximum length. Text at or under it comes back as it is, so "abcdef".limit(3) is
     * "abc".
     */
    val limit: String.(Int) -> String get() = { if (length > it) substring(0, it) else this }

    fun <T> Collection<T>.toAL(): ArrayList<T> = ArrayList(this)

    /**
     * func receives each index, not the element, so it reads from list itself. An empty list gives
     * "".
     */
    fun <T> appendStr(list: ArrayList<T>, sep: String, func: (Int) -> String): String =
            list.indices.joinToString(sep) { func(it) }

    val systemTime: Long get() = System.currentTimeMillis()

    // ---------------- RecyclerView ----------------

    val RecyclerView.wrap: RVUtils get() = RVUtils(this)

    /**
     * Each access to wrap or utils builds a new RVUtils around the list.
     */
    val getWrap: RecyclerView.() -> RVUtils get() = { wrap }

    val RecyclerView.utils: RVUtils get() = RVUtils(this)

    val getUtils: RecyclerView.() -> RVUtils get() = { utils }

    /**
     * Rebinds every row; does nothing while no adapter is set.
     */
    val update: RecyclerView.() -> Unit get() = { adapter?.notifyDataSetChanged() }

    /**
     * Unchecked cast: the caller's type must be the layout manager actually set, or the call fails
     * with ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : RecyclerView.LayoutManager> RecyclerView.lm(): T = layoutManager as T

    fun RecyclerView.onScroll(func: (Int, Int) -> Unit) {
        // Each call adds another listener, and none is removed here, so calling it twice runs func
        // twice per scroll. dx and dy are the pixel deltas of that scroll step.
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = func(dx, dy)
        })
    }

    // ---------------- context, screen, keyboard, system ----------------

    val Context.srnWidth: Int get() = resources.displayMetrics.widthPixels

    val Context.srnHeight: Int get() = resources.displayMetrics.heightPixels

    val getSrnWidth: Context.() -> Int get() = { srnWidth }

    val getSrnHeight: Context.() -> Int get() = { srnHeight }

    /**
     * The dialog is built but not shown; the caller must call show().
     */
    fun Context.getBottomSheetDialog(layoutId: Int): BottomSheetDialog {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(layoutId)
        return dialog
    }

    fun copyStringToChipboard(ctx: Context, s: String) {
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label "text" only describes the clip; s is what gets pasted.
        cm.primaryClip = ClipData.newPlainText("text", s)
    }

    /**
     * Any connection type other than NONE counts as online.
     */
    val netOK: Context.() -> Boolean get() = { NetUtils.netType(this) != NetUtils.NetType.NONE }

    fun netType(ctx: Context): NetUtils.NetType = NetUtils.netType(ctx)

    fun Context.isLocationEnabled(): Boolean {
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either GPS or network location being on counts as enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * 124 is the default request code, and the result comes back with it in onActivityResult.
     */
    fun Activity.goToOpenLocationPermission(requestCode: Int = 124) =
            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)

    /**
     * The package: URI opens this app's own details page, where its permissions can be changed.
     */
    fun Activity.goToPermissionSettingsPage() =
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))

    val SDK: Int get() = Build.VERSION.SDK_INT

    val sdk: Int get() = Build.VERSION.SDK_INT

    @Suppress("DEPRECATION")
    fun getSDCARD(ctx: Context): String = Environment.getExternalStorageDirectory().absolutePath

    /**
     * With nothing focused, the decor view's token is used, so the keyboard is still hidden.
     */
    val closeKeyboard: Activity.() -> Unit
        get() = {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow((currentFocus ?: window.decorView).windowToken, 0)
        }

    /**
     * Hides the keyboard and takes the focus off the field that had it.
     */
    val closeKeyboard1: Activity.() -> Unit
        get() = {
            closeKeyboard()
            currentFocus?.clearFocus()
        }

    /**
     * Uses the focused view only if it is an EditText. Otherwise it passes null, and the keyboard
     * is toggled instead.
     */
    fun Activity.openKeyboardDelay(time: Long) = openKeyboardDelay(currentFocus as? EditText, time)

    fun Activity.openKeyboardDelay(et: EditText?, time: Long) {
        // The delay gives the window time to take focus, which showSoftInput needs.
        // toggleSoftInput flips the keyboard's state, so with no field, a keyboard that is already
        // up gets closed.
        Handler(Looper.getMainLooper()).postDelayed({
            et?.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (et != null) imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
            else imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }, time)
    }

    /**
     * context must be the Activity itself, or the cast throws ClassCastException.
     */
    fun EditText.openKeyboardDelay(time: Long) = (context as Activity).openKeyboardDelay(this, time)

    /**
     * !! throws if no drawable comes back for id.
     */
    fun Context.drawable(id: Int): Drawable = ContextCompat.getDrawable(this, id)!!

    fun Context.dp2px(n: Number): Int = DensityUtils.dip2px(this, n.toFloat())

    // ---------------- intent extras ----------------

    val extraStr: Activity.(String) -> String get() = { intent.getStringExtra(it) ?: "" }

    fun Activity.extraStrNull(name: String): String? = intent.getStringExtra(name)

    /**
     * The pair is (extra name, default returned when the extra is missing).
     */
    val extraInt: Activity.(Pair<String, Int>) -> Int get() = { intent.getIntExtra(it.first, it.second) }

    val extraBool: Activity.(Pair<String, Boolean>) -> Boolean get() = { intent.getBooleanExtra(it.first, it.second) }

    fun Activity.extraSerial(name: String): Serializable? = intent.getSerializableExtra(name)

    // ---------------- permission names ----------------

    val CAMERA: String get() = Manifest.permission.CAMERA

    val READ_EXTERNAL_STORAGE: String get() = Manifest.permission.READ_EXTERNAL_STORAGE

    val WRITE_EXTERNAL_STORAGE: String get() = Manifest.permission.WRITE_EXTERNAL_STORAGE

    val READ_PHONE_STATE: String get() = Manifest.permission.READ_PHONE_STATE
}
