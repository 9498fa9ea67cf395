package com.hb.wobei.refactor.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Six-box pay password input: a hidden EditText takes the digits and six boxes show them masked.
 * onInput fires on every change, onSucess once all six digits are in.
 */
class PhoneCode @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    interface OnInputListener {
        fun onSucess(code: String?)
        fun onInput()
    }

    private val size = 6
    private val et = EditText(context)
    private val boxes = ArrayList<TextView>()
    private var listener: OnInputListener? = null

    init {
        val density = resources.displayMetrics.density
        et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // LengthFilter caps the input at six digits, so the code never exceeds the box count.
        et.filters = arrayOf(InputFilter.LengthFilter(size))
        et.isCursorVisible = false
        // The EditText sits under the boxes because it is added first. Its own text is
        // transparent, so only the boxes show.
        et.setTextColor(Color.TRANSPARENT)
        et.background = null
        addView(et, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val llBoxes = LinearLayout(context)
        for (i in 0 until size) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 20f
            box.setTextColor(Color.parseColor("#303133"))
            box.background = GradientDrawable().apply {
                setColor(Color.WHITE)
                setStroke(density.toInt(), Color.parseColor("#DCDFE6"))
                cornerRadius = 4 * density
            }
            llBoxes.addView(box, LinearLayout.LayoutParams(0, (44 * density).toInt(), 1f).apply {
                setMargins((4 * density).toInt(), 0, (4 * density).toInt(), 0)
            })
            boxes.add(box)
        }
        addView(llBoxes, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val code = s.toString()
                // One dot per typed digit, e.g. "123" fills the first three boxes and empties the
                // rest.
                boxes.forEachIndexed { i, box -> box.text = if (i < code.length) "●" else "" }
                listener?.onInput()
                // onInput always fires first. onSucess fires each time the length reaches six,
                // including after a deleted digit is retyped.
                if (code.length == size) listener?.onSucess(code)
            }
        })
        setOnClickListener { showSoftInput() }
    }

    fun setOnInputListener(listener: OnInputListener) {
        this.listener = listener
    }

    /**
     * Clearing runs afterTextChanged, so the boxes empty and onInput fires.
     */
    fun clear() {
        et.setText("")
    }

    fun showSoftInput() {
        et.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The EditText takes focus before the keyboard is requested for it.
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }
}
