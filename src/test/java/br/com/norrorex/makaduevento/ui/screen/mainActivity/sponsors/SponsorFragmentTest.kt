package br.com.norrorex.makaduevento.ui.screen.mainActivity.sponsors

import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo.openFromMenu
import br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo.texts
import org.junit.Test

class SponsorFragmentTest : AppTest() {

    @Test
    fun listsTheEventSponsors() {
        signIn()
        val list = openFromMenu("Patrocinadores") as RecyclerView
        idleUntil { list.texts(R.id.tv_sponsor_name).map { it.text } == listOf("Patrocinador Ouro", "Patrocinador Prata") }
    }
}
