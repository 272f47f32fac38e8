/*
 * Checks that the accreditation screen, opened from the "Credenciamento" menu entry, shows the
 * subscribed text for the signed-in user and the not-subscribed text once the server's
 * subscriptions rows are cleared.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.accreditation

import br.com.norrorex.makaduevento.openFromMenu
import android.view.ViewGroup
import android.widget.TextView
import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.R
import org.junit.Test

class AccreditationFragmentTest : AppTest() {

    private fun status() = ((openFromMenu("Credenciamento") as ViewGroup).getChildAt(0) as TextView)

    @Test
    fun tellsWhetherTheUserEmailIsSubscribedToTheEvent() {
        signIn()
        var status = status()
        idleUntil { status.text == app.getString(R.string.str_accreditation_subscribed) }
        server.rows("subscriptions").clear()
        // The screen is opened again after clearing, so the status is read from a new view rather
        // than the old one.
        status = status()
        idleUntil { status.text == app.getString(R.string.str_accreditation_not_subscribed) }
    }
}
