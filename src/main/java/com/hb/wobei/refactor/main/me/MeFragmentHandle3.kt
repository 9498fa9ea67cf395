package com.hb.wobei.refactor.main.me

/**
 * Takes no arguments and returns nothing, so it can stand wherever a no-op callback is expected.
 */
object MeFragmentHandle3 : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
