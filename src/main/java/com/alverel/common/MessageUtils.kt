/*
 * Gives implementers chainable extension setters for Message fields and a shorthand getter for
 * what; msg and m each pull a new pooled Message on every read.
 */
package com.alverel.common

import android.os.Message

interface MessageUtils {
    val msg get() = Message.obtain()

    fun Message.o(any: Any): Message {
        this.obj = any
        return this
    }

    infix fun Message.w(what: Int): Message {
        this.what = what
        return this
    }

    fun Message.a1(arg1: Int): Message {
        this.arg1 = arg1
        return this
    }

    fun Message.a2(arg2: Int): Message {
        this.arg2 = arg2
        return this
    }

    val m get() = Message.obtain()

    val Message.w get() = this.what
}
