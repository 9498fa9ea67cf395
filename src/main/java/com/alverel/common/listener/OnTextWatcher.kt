/*
 * Lets implementers override only the text callbacks they use, such as afterTextChanged.
 */
package com.alverel.common.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with empty defaults.
 */
interface OnTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
