package com.alverel.view.edittext

import android.text.Editable
import android.text.TextWatcher

/**
 * Hands the new text to [func] on every change.
 */
class TextChanged(val func: (CharSequence?) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = func(s)

    override fun afterTextChanged(s: Editable?) {}
}
