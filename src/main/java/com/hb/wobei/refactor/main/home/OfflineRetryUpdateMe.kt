/*
 * Returns the fragment's w result for m and UPDATE_ME, handed to bp on retry.
 */
package com.hb.wobei.refactor.main.home

import android.os.Message

internal class OfflineRetryUpdateMe(private val outer:OfflineRetryClick) : ()->Message{
    override fun invoke(): Message = outer.fragment.w(outer.fragment.m, outer.fragment.UPDATE_ME)
}
