/*
 * Plain view helpers: snackbars, showing and hiding, image loading, popups, like icons, list
 * dividers, keyboard hiding, striped rows and dialogs.
 */
package br.com.norrorex.makaduevento.utils

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar

// Extensions.kt holds the receiver forms of these.

/** SnackbarManager holds a snackbar waiting behind the shown one only weakly: this keeps it until dismissed. */
private var latestSnack: Snackbar? = null

fun snack(view: View, text: String) {
    // Each call makes the new bar the latest. The callback clears the reference only if the
    // dismissed bar is still the latest, so an older bar closing doesn't drop a newer one that is
    // waiting.
    latestSnack = Snackbar.make(view, text, Snackbar.LENGTH_SHORT).addCallback(object : Snackbar.Callback() {
        override fun onDismissed(bar: Snackbar, event: Int) { if (latestSnack === bar) latestSnack = null }
    }).apply { show() }
}

fun show(view: View) {
    view.visibility = View.VISIBLE
}

fun hide(view: View) {
    // GONE, not INVISIBLE, so the view also gives up its layout space.
    view.visibility = View.GONE
}

fun hideViews(views: Array<out View>) = views.forEach { hide(it) }

/**
 * Needs at least one view; the rest go through the array overload.
 */
fun hideViews(first: View, vararg others: View) {
    hide(first)
    hideViews(others)
}

fun loadImage(url: String?, view: ImageView, context: Context) {
    // Shows the placeholder drawable while the image loads.
    Glide.with(context).load(url).placeholder(R.drawable.ic_placeholder_picture).into(view)
}

fun showPopup(context: Context, anchor: View, menuRes: Int, listener: PopupMenu.OnMenuItemClickListener) {
    PopupMenu(context, anchor).apply {
        inflate(menuRes)
        setOnMenuItemClickListener(listener)
        show()
    }
}

fun handleLike(view: ImageView, liked: Boolean, context: Context, drawableRes: Int = R.drawable.ic_heart_white) {
    // Liked always shows the red heart; otherwise drawableRes, which is the white heart unless a
    // caller passes another.
    view.setImageDrawable(ContextCompat.getDrawable(context, if (liked) R.drawable.ic_heart_red else drawableRes))
}

fun RecyclerView.setDecorator(context: Context, drawableRes: Int, orientation: Int) {
    val divider = DividerItemDecoration(context, orientation)
    // The !! throws if the drawable resource can't be loaded.
    divider.setDrawable(ContextCompat.getDrawable(context, drawableRes)!!)
    addItemDecoration(divider)
}

fun RecyclerView.setDecoratorVertical(context: Context, drawableRes: Int) =
    setDecorator(context, drawableRes, DividerItemDecoration.VERTICAL)

/**
 * Asks the input method to hide the keyboard shown for this view's window.
 */
fun View.hideKeyboard(context: Context) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Even positions get a translucent dark tint and odd ones none, so rows 0, 2 and 4 are shaded. A
 * holder with no position (-1) gets none, since -1 % 2 is -1.
 */
fun turnToStripped(holder: RecyclerView.ViewHolder) {
    holder.itemView.setBackgroundColor(if (holder.adapterPosition % 2 == 0) Color.parseColor("#1F000000") else Color.TRANSPARENT)
}

/**
 * which is the index of the tapped entry in the items array.
 */
fun Context.buildAlertOptions(titleRes: Int, itemsArrayRes: Int, onClick: (DialogInterface, Int) -> Unit): AlertDialog =
    AlertDialog.Builder(this).setTitle(titleRes).setItems(itemsArrayRes) { dialog, which -> onClick(dialog, which) }.create()

/**
 * Not cancelable: Back and taps outside don't close it, so one of the two buttons must be chosen.
 */
fun buildAlertFinishEvaluation(
    context: Context,
    ok: DialogInterface.OnClickListener,
    reevaluate: DialogInterface.OnClickListener
): AlertDialog = AlertDialog.Builder(context)
    .setTitle(R.string.str_title_finish_evaluation)
    .setMessage(R.string.str_message_finish_evaluation)
    .setPositiveButton(R.string.btn_finish_evaluation, ok)
    .setNegativeButton(R.string.btn_reevaluate, reevaluate)
    .setCancelable(false)
    .create()
