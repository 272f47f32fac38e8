// Stand-in for the Anko helpers (not served): alert { customView(...) }.show() and browse(url).
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout

class AlertBuilder(val ctx: Context) {
    var customView: View? = null

    fun show(): AlertDialog = AlertDialog.Builder(ctx).setView(customView).show()
}

fun Context.alert(init: AlertBuilder.() -> Unit) = AlertBuilder(this).apply(init)

/** The block adds the dialog's content to a frame. */
fun AlertBuilder.customView(dsl: ViewManager.() -> Unit) {
    customView = FrameLayout(ctx).apply(dsl)
}

fun Context.browse(url: String): Boolean = try {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    true
} catch (e: ActivityNotFoundException) {
    false
}
