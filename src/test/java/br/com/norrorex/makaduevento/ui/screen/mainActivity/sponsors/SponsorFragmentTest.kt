/*
 * Opens the sponsors screen from the menu after signing in and checks that its list shows the two
 * sponsor names in server order.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.sponsors

import br.com.norrorex.makaduevento.openFromMenu
import br.com.norrorex.makaduevento.texts
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.R
import org.junit.Test

class SponsorFragmentTest : AppTest() {

    @Test
    fun listsTheEventSponsors() {
        signIn()
        val list = openFromMenu("Patrocinadores") as RecyclerView
        idleUntil { list.texts(R.id.tv_sponsor_name).map { it.text } == listOf("Patrocinador Ouro", "Patrocinador Prata") }
    }
}
