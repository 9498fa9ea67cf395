package com.alverel.common

import android.content.Context

object ResUtils {

    /**
     * The id resource called [name] in this app, 0 when there is none.
     */
    fun getId(ctx: Context, name: String): Int = ctx.resources.getIdentifier(name, "id", ctx.packageName)
}
