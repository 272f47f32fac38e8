/*
 * Checks that the general information screen lists its item titles in server order, and that
 * opening it again with the server stopped shows the same titles. An institution-type app with an
 * empty event id, hosted directly with a hamburguerItem argument, lists the institution item.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo

import br.com.norrorex.makaduevento.openFromMenu
import br.com.norrorex.makaduevento.texts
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

class GeneralInfoFragmentTest : AppTest() {

    /**
     * The screen's root view is the RecyclerView itself.
     */
    private fun View.titles() = (this as RecyclerView).texts(R.id.tv_general_info_title).map { it.text.toString() }

    @Test
    fun showsTheTypeItemsInOrderFromTheServerThenFromTheCache() {
        signIn()
        var screen = openFromMenu("Informações gerais")
        idleUntil { screen.titles() == listOf("Local", "Credenciamento") }
        // The block passed to openFromMenu stops the server, so the titles asserted right after
        // cannot come from it.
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
