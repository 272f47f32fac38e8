package br.com.norrorex.makaduevento.ui.custom.interfaces

import android.os.Bundle
import android.view.View

import com.google.firebase.analytics.FirebaseAnalytics

import org.joda.time.DateTime

interface ClickTracked : View.OnClickListener {
    val firebaseAnalytics: FirebaseAnalytics

    fun callOnclick(v: View?)

    /**
     * The screen's own handling runs first, then every tracked click logs M_button_click.
     */
    override fun onClick(v: View?) {
        callOnclick(v)

        val bundle = Bundle()
        // The date uses the device's default time zone. A null contentDescription is logged as the
        // text "null".
        bundle.putString(
            "M_clicked_date",
            DateTime.now().toString("dd/MM/yyyy HH:mm:ss")
        )

        // VALIDAR SE A TAG ESTÁ SENDO PREENCHIDA!
        bundle.putString(
            "M_button_name",
            v?.contentDescription.toString()
        )

        // send M_clicked_date and M_button_name with event name M_button_click (for all buttons)
        firebaseAnalytics.logEvent("M_button_click", bundle)
    }
}
