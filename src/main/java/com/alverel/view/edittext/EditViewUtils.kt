/*
 * Extension helpers for EditText, mixed into classes through an interface that extends
 * TextViewUtils. Most of them attach a TextWatcher, an editor-action listener, an Rx subscription
 * or an InputFilter to the receiver and leave it attached. Calling a watcher or filter helper
 * twice therefore stacks two of them. Filters are appended to the existing array, so setInputType
 * and setMaxLength can be combined in either order. The word counter and number-range helpers
 * rewrite the text from inside their own watcher, which runs that watcher again with the corrected
 * text.
 */
package com.alverel.view.edittext

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.alverel.common.regex.ValidateUtils
import com.alverel.view.textview.TextViewUtils
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

interface EditViewUtils : TextViewUtils {

    /**
     * 字数输入框和计数TextView 绑定
     * @param tvWords TextView
     * @param maxWords 字数限制
     */
    fun EditText.listenWordInput(tvWords: TextView, maxWords: Int) {
        // Shared by the watcher callbacks below: wordNum holds the latest full text from
        // onTextChanged and is read in afterTextChanged.
        var wordNum: CharSequence = ""
        var selectionStart = 0
        var selectionEnd = 0
        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                wordNum = s
            }

            override fun afterTextChanged(s: Editable) {
                val str = text.toString()
                val strCode = str.toString()

                if (str != strCode) {
                    setSelection(strCode.length)
                } else {
                    // The counter first shows the length before trimming, such as "11/10个字", and
                    // is refreshed when text = s below runs this watcher again.
                    tvWords.text = "${s.length}/${maxWords}个字"
                    selectionStart = this@listenWordInput.selectionStart
                    selectionEnd = this@listenWordInput.selectionEnd
                    if (wordNum.length > maxWords) {
                        // Over the limit, this removes from the character before the cursor up to
                        // the selection end, and with the cursor at 0 it cuts everything past
                        // maxWords. With maxWords 10 and the cursor at 11 after typing, range [10,
                        // 11) is deleted.
                        s.delete(if (selectionStart > 0) selectionStart - 1 else maxWords, if (selectionStart > 0) selectionEnd else s.length)
                        val tempSelection = selectionEnd
                        text = s
                        setSelection(tempSelection)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })
    }

    /**
     * 监听变化
     */
    fun EditText.onChanged(func: (CharSequence?) -> Unit) {
        addTextChangedListener(TextChanged(func))
    }

    /**
     * 输入后回调事件
     */
    fun EditText.onPressSearch(callback: () -> Unit) {
        setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    callback()
                    // Returning true consumes the search action, and other actions return false so
                    // the default handling still runs.
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }
    }

    /**
     * 监听EditText实时内容
     * @param getResult 获取内容
     */
    @SuppressLint("CheckResult")
    fun EditText.rxSearch(debounceTime: Long = 1000, getResult: (String) -> Unit) {
        // RxTextView emits the current text on subscribe, so getResult also fires once for the
        // initial content after the debounce.
        RxTextView.textChanges(this).debounce(debounceTime, TimeUnit.MILLISECONDS).map { it.toString() }
            .subscribe {
                // debounce delivers on a background scheduler, so post moves the callback onto the
                // view's UI thread.
                post { getResult(it) }
            }
    }

    /**
     * 设置HintSize
     */
    fun EditText.setHintSize(hintSize: Int): EditText {
        val ss = SpannableString(hint)
        // true makes hintSize a dip value, and the span covers the whole hint.
        val ass = AbsoluteSizeSpan(hintSize, true)
        ss.setSpan(ass, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        hint = SpannedString(ss)
        return this
    }


    /**
     * 设置输入过滤条件
     */
    fun EditText.setInputType(regex: String) {
        val filter = InputFilter { sequence, _, _, _, _, _ ->
            when {
                // Only the inserted chunk is tested against regex, not the resulting text; null
                // keeps it and "" drops the whole chunk.
                ValidateUtils.isMatches(sequence.toString(), regex) -> null
                else -> ""
            }
        }
        // Appended, so earlier filters such as a length limit stay active.
        filters += filter
    }

    fun EditText.setMaxLength(max: Int) {
        filters += InputFilter.LengthFilter(max)
    }

    //限制数字区间
    fun EditText.setNumberRegion(minMark: Double, maxMark: Double) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {//判断最大值,超出了位置赋最大值
                if (s == null || s.isEmpty()) return
                // A value of -1.0 for either bound turns the clamp off.
                if (minMark != -1.0 && maxMark != -1.0) {
                    val input = try {
                        s.toString().toDouble()
                    } catch (e: NumberFormatException) {
                        // Unparseable text counts as 0.0, so it is never clamped here.
                        0.0
                    }
                    if (input > maxMark) {
                        setText(maxMark.toString())
                        setSelection(maxMark.toString().length)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var ss = s
                // Clamps only once the edit starts at index 2 or later. With range 0–100, typing
                // the third digit of "150" gives 150 and sets "100.0", the Double string form.
                if (start > 1 && minMark != -1.0 && maxMark != -1.0) {
                    val dd = s.toString().toDoubleOrNull() ?: return
                    if (dd > maxMark) {
                        ss = maxMark.toString()
                        // setText runs this watcher again, and the bound itself is in range, so it
                        // stops there.
                        setText(ss)
                    } else if (dd < minMark) {
                        ss = minMark.toString()
                        setText(ss)
                    }
                    setSelection(ss.length)
                }
            }
        })
    }

    @Throws(PatternSyntaxException::class)
    private fun stringFilter(str: String): String {
        val regEx = "[^a-zA-Z0-9\u4E00-\u9FA5.,。，]"
        val p = Pattern.compile(regEx)
        val m = p.matcher(str)
        val s = m.replaceAll("").trim { it <= ' ' }
        return s

    }
}
