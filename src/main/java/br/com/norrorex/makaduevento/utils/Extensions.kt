/*
 * Adds receiver-style shortcuts that forward to the plain helper functions, plus a relative time
 * formatter for posts and an accent stripper.
 */
package br.com.norrorex.makaduevento.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import org.joda.time.DateTime
import org.joda.time.Minutes
import java.text.Normalizer

// The receiver forms of ViewUtils.kt / Utils.kt functions (same JVM signatures, so another file).

fun View.snack(text: String) = snack(this, text)

fun View.show() = show(this)

fun View.hide() = hide(this)

/**
 * A null string is passed on to loadImage as it is.
 */
fun String?.loadImage(view: ImageView, context: Context) = loadImage(this, view, context)

fun Context.showPopup(anchor: View, menuRes: Int, listener: PopupMenu.OnMenuItemClickListener) =
    showPopup(this, anchor, menuRes, listener)

fun ImageView.handleLike(liked: Boolean, context: Context) = handleLike(this, liked, context)

fun <T> T.hasValue(): Boolean = hasValue(this)

fun <T> T.isNull(): Boolean = this == null

fun defaultContext(fragment: Fragment): Context = fragment.defaultContext()

/** "5 min atrás", "3 h atrás", "2 d atrás"; a month or older: the date. */
fun DateTime.toPostView(ago: String): String {
    // Times in the future clamp to 0. With ago "atrás", 59 minutes gives "59 min atrás", 150 gives
    // "2 h atrás", 2000 gives "1 d atrás", and 43200 (30 days) gives the date.
    val minutes = Minutes.minutesBetween(this, DateTime.now()).minutes.coerceAtLeast(0)
    return when {
        minutes < 60 -> "$minutes min $ago"
        minutes < 60 * 24 -> "${minutes / 60} h $ago"
        minutes < 60 * 24 * 30 -> "${minutes / (60 * 24)} d $ago"
        else -> toString("dd/MM/yyyy")
    }
}

/** Drops accents: "São" -> "Sao". */
fun String.removeSpecialCharacters(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")
