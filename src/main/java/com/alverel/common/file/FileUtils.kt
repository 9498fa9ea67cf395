package com.alverel.common.file

import android.content.Context

object FileUtils {

    /**
     * The whole asset [fileName] as UTF-8 text.
     */
    fun getFromAssets(ctx: Context, fileName: String): String =
            ctx.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
