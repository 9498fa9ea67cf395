package com.alverel.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.telephony.TelephonyManager
import com.alverel.activity.BaseApplication
import java.io.File

object AppUtils {

    /**
     * A package with no version name gives "".
     */
    fun versionName(ctx: Context): String = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""

    /**
     * The device id (IMEI) of the phone; the Android id where the system gives none or the
     * READ_PHONE_STATE permission is missing.
     */
    @get:JvmName("imei")
    val IMEI: String
        @SuppressLint("MissingPermission", "HardwareIds")
        get() {
            val ctx = BaseApplication.instance
            // Without READ_PHONE_STATE, deviceId throws SecurityException. Here that leads on to
            // the Android id.
            val id = try {
                @Suppress("DEPRECATION")
                (ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
            } catch (e: SecurityException) {
                null
            }
            // Order: device id, then Android id, then "" when both are null.
            return id ?: Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        }

    fun getIMEI() = IMEI

    /**
     * Opens the system installer on the APK at [apkPath], shared through the FileProvider [authority].
     */
    fun install(ctx: Context, authority: String, apkPath: String) {
        // Throws IllegalArgumentException when the file is not under a path shared by the provider
        // for authority.
        val uri = FileProvider.getUriForFile(ctx, authority, File(apkPath))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // NEW_TASK lets a non-activity context start the installer. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        ctx.startActivity(intent)
    }
}
