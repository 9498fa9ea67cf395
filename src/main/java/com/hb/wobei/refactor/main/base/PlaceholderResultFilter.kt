/*
 * Returns true for any Result whose id is -1, so it can serve as a filter predicate.
 */
package com.hb.wobei.refactor.main.base

import com.hb.wobei.refactor.network.Result

internal object PlaceholderResultFilter : Function1<Result, Boolean> {
    override fun invoke(it: Result): Boolean {
        return it.id == -1
    }
}
