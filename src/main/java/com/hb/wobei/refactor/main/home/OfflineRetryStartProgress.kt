/*
 * Returns the fragment's w result for m and START_PROGRESS, handed to bp on retry.
 */
package com.hb.wobei.refactor.main.home

import android.os.Message

internal class OfflineRetryStartProgress(private val outer:OfflineRetryClick) : ()->Message{
    override fun invoke(): Message = outer.fragment.w(outer.fragment.m, outer.fragment.START_PROGRESS)
}
