package br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Taps the side-menu item of a new MainActivity (after [beforeTap]); answers the view of the screen it opens. */
internal fun AppTest.openFromMenu(label: String, beforeTap: () -> Unit = {}): View {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    var item: View? = null
    idleUntil {
        item = main.findViewById<RecyclerView>(R.id.rv_hamburguer_menu).texts(R.id.tv_hamburguer_item_text).firstOrNull { it.text == label }
        item != null
    }
    beforeTap()
    item!!.performClick()
    idleUntil { main.supportFragmentManager.findFragmentById(R.id.fl_main_activity_container)?.view != null }
    return main.supportFragmentManager.findFragmentById(R.id.fl_main_activity_container)!!.requireView()
}

/** The TextViews with this id in the list's rows. */
internal fun RecyclerView.texts(id: Int): List<TextView> {
    measure(0, 0)
    layout(0, 0, 1080, 5000)
    return (0 until childCount).map { getChildAt(it).findViewById(id) }
}

class GeneralInfoFragmentTest : AppTest() {

    private fun View.titles() = (this as RecyclerView).texts(R.id.tv_general_info_title).map { it.text.toString() }

    @Test
    fun showsTheTypeItemsInOrderFromTheServerThenFromTheCache() {
        signIn()
        var screen = openFromMenu("Informações gerais")
        idleUntil { screen.titles() == listOf("Local", "Credenciamento") }
        screen = openFromMenu("Informações gerais") { server.stop() }
        assertEquals(listOf("Local", "Credenciamento"), screen.titles())
    }

    @Test
    fun institutionAppWithNoEventShowsTheInstitutionItems() {
        signIn(typeId = 2, eventId = "")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = GeneralInfoFragment.getInstance(Bundle().apply { putString("hamburguerItem", "3650deb5-a1e1-4d76-a7ed-cd76d238e67d") })
        main.supportFragmentManager.beginTransaction().replace(R.id.fl_main_activity_container, screen).commitNow()
        idleUntil { screen.requireView().titles() == listOf("Sobre o instituto") }
    }
}
