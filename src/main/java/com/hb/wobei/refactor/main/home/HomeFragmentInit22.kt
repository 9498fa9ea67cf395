package com.hb.wobei.refactor.main.home

import android.os.Message

internal class HomeFragmentInit22(private val outer:HomeFragmentInit2) : ()->Message{
    /**
     * Builds the UPDATE_ME message for the handler m.
     */
    override fun invoke(): Message = outer.fragment.w(outer.fragment.m, outer.fragment.UPDATE_ME)
}
