/*
 * Builds the body of the event password dialog as the function that Anko's customView calls with
 * the dialog's ViewManager. invoke inflates password_dialog, sets the title text, hides the
 * disclaimer and wires the OK button, then adds the inflated view to the dialog through
 * AnkoInternals.addView.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.utils.hide

import com.google.android.material.textfield.TextInputEditText

import org.jetbrains.anko.internals.AnkoInternals

internal class PasswordDialogContent(
    private val event: EventDTOLocal,
    private val activity: EventListActivity
) : Function1<ViewManager, Unit> {
    override fun invoke(customView: ViewManager) {
        val inflater: LayoutInflater =
            AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(customView), 0)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.password_dialog, null)
        with(dialogView.findViewById<TextView>(R.id.tv_password_box_title)) {
            setText(R.string.str_event_password)
        }
        with(dialogView.findViewById<TextView>(R.id.tv_password_box_disclaimer)) {
            hide()
        }
        val passwordField = dialogView.findViewById<TextInputEditText>(R.id.et_psw)
        val listener = View.OnClickListener {
            // Exact, case-sensitive comparison with the event password; a match hands the event to
            // EventListActivity.eventClick, which follows it and opens MainActivity, and anything
            // else shows a short error toast.
            if (passwordField.text.toString().contentEquals(event.password)) {
                activity.eventClick(event)
            } else {
                Toast.makeText(activity, R.string.str_error_message_password_incorrect, Toast.LENGTH_SHORT).show()
            }
        }
        dialogView.findViewById<Button>(R.id.btn_ok).setOnClickListener(listener)
        AnkoInternals.addView(customView, dialogView)
    }
}
