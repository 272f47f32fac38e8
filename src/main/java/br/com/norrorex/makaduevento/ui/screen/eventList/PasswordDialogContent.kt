package br.com.norrorex.makaduevento.ui.screen.eventList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.LinearLayout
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
        val event: EventDTOLocal = this.event
        val inflater: LayoutInflater =
            AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(customView), 0)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root: ViewGroup? = null
        val viewI = inflater.inflate(R.layout.password_dialog, root) as LinearLayout
        with(viewI.findViewById<TextView>(R.id.tv_password_box_title)) {
            setText(R.string.str_event_password)
        }
        with(viewI.findViewById<TextView>(R.id.tv_password_box_disclaimer)) {
            hide()
        }
        val text = viewI.findViewById<TextInputEditText>(R.id.et_psw)
        val listener = (View.OnClickListener {
            if ((text.text.toString()).contentEquals(event.password)) {
                activity.eventClick(event)
            } else {
                Toast.makeText(activity, R.string.str_error_message_password_incorrect, Toast.LENGTH_SHORT).show()
            }
        } as View.OnClickListener)
        val btn = viewI.findViewById<Button>(R.id.btn_ok)
        btn!!.setOnClickListener(listener)
        AnkoInternals.addView(customView, viewI)
    }
}
