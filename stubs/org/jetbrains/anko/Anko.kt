// Stand-in for the Anko helpers (not served): alert { customView(...) }.show() and browse(url).
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context
    var customView: View?
    fun show(): D
}

private class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    override var customView: View? = null
    override fun show(): AlertDialog = AlertDialog.Builder(ctx).setView(customView).show()
}

/** Takes the view the block adds as its only child. */
internal class DialogViewManager(val ctx: Context) : ViewManager {
    var view: View? = null
    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        this.view = view
    }
    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams?) {}
    override fun removeView(view: View) {
        if (this.view === view) this.view = null
    }
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this).apply(init)

fun AlertBuilder<*>.customView(dsl: ViewManager.() -> Unit) {
    customView = DialogViewManager(ctx).apply(dsl).view
}

/** Opens the URL with ACTION_VIEW; false when no app can open it. */
fun Context.browse(url: String, newTask: Boolean = false): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
