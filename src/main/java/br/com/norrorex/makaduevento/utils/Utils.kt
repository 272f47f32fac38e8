/*
 * Shared helpers for value checks, decimal formatting, a private preferences store, logout and
 * SHA-256 hex hashing. Every preference read and write opens the same named store through
 * initSharedPreferences, and logout clears two entries there before relaunching the splash screen.
 */
package br.com.norrorex.makaduevento.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.Toast
import androidx.fragment.app.Fragment
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.ui.screen.splashScreen.SplashScreenActivity
import java.security.MessageDigest

/**
 * Ints count only when positive, strings only when non-blank, anything else when non-null, so 0
 * and "  " both give false.
 */
fun <T> hasValue(value: T): Boolean {
    return when (value) {
        is Int -> value > 0
        is String -> value.isNotBlank()
        else -> value != null
    }
}

fun <T> isNull(value: T): Boolean {
    return value == null
}

fun Fragment.defaultContext(): Context {
    return this.context ?: this.activity!!.baseContext
}

/**
 * Uses the default locale, e.g. 3.14159.format(2) gives "3.14".
 */
fun Double.format(digits: Int): String {
    return String.format("%.${digits}f", this)
}

private fun initSharedPreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences(
        "M_SP_PVT_KEY1c0c78e7-c0a0-4627-9044-a1b7a133b9d2release",
        Context.MODE_PRIVATE
    )
}

fun getStringSharedPreferences(context: Context, tag: String): String {
    return initSharedPreferences(context).getString(tag, "")!!
}

/**
 * apply() writes in the background, while the sync variant below blocks on commit() and returns
 * its success.
 */
fun updateSharedPreferences(context: Context, tag: String, value: String) {
    initSharedPreferences(context).edit().putString(tag, value).apply()
}

fun updateSyncSharedPreferences(context: Context, tag: String, value: String): Boolean {
    return initSharedPreferences(context).edit().putString(tag, value).commit()
}

fun logout(context: Context, showMessage: Boolean = false) {
    if (showMessage) {
        Toast.makeText(
            context,
            R.string.str_message_warning_please_log_in_again,
            Toast.LENGTH_SHORT
        ).show()
    }

    // Synchronous writes store the cleared entries before the new task starts.
    updateSyncSharedPreferences(
        context,
        "M_SP_LOGGED_USER1c0c78e7-c0a0-4627-9044-a1b7a133b9d2release",
        ""
    )

    updateSyncSharedPreferences(
        context,
        "M_SP_EVENT_SELECTED_ID1c0c78e7-c0a0-4627-9044-a1b7a133b9d2release",
        ""
    )

    val intent = Intent(context, SplashScreenActivity::class.java)
    // CLEAR_TASK with NEW_TASK drops the back stack, leaving only the splash screen.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
}

fun hashSHA256(input: String): String {
    return hashString("SHA-256", input)
}

private fun hashString(type: String, input: String): String {
    val hexChars = "0123456789ABCDEF"
    val bytes = MessageDigest
        .getInstance(type)
        .digest(input.toByteArray(Charsets.UTF_8))
    val result = StringBuilder(bytes.size * 2)
    for (byte in bytes) {
        val bytesInt = byte.toInt()
        // For byte -85, shr 4 gives -6, masked to 10 ('A'), and the low nibble is 11 ('B'), giving
        // "AB".
        result.append(hexChars[bytesInt shr 4 and 0x0f])
        result.append(hexChars[bytesInt and 0x0f])
    }
    return result.toString()
}
