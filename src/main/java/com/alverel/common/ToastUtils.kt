/*
 * Shows a short toast through BaseApplication.instance, so the application must have run onCreate
 * first.
 */
package com.alverel.common

import android.widget.Toast
import com.alverel.activity.BaseApplication

object ToastUtils {

    fun toast(msg: String) = Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show()
}
