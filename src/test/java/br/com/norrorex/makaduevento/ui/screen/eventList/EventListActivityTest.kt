/*
 * Checks EventListActivity against the cache and the server. Cached events show first, then the
 * server list replaces them. Institution apps list their own events and open a lone one at once,
 * and search ignores case and accents. A password-protected event must be unlocked before it is
 * followed and selected. Screens are reopened with open() after the server or cache changes, and
 * opened() consumes one recorded start per call.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList

import br.com.norrorex.makaduevento.assertSnack
import br.com.norrorex.makaduevento.rows
import br.com.norrorex.makaduevento.texts
import android.app.ProgressDialog
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.repository.event.local.EventRepositoryLocal
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import com.miguelcatalan.materialsearchview.MaterialSearchView
import io.realm.Realm
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import java.lang.ref.WeakReference
import java.util.Date

class EventListActivityTest : AppTest() {

    private fun open() = Robolectric.buildActivity(EventListActivity::class.java).setup().get()

    private fun EventListActivity.rows() = findViewById<RecyclerView>(R.id.rv_event_list).texts(R.id.tv_event_title)

    private fun EventListActivity.titles() = rows().map { it.text.toString() }

    /**
     * The click goes to the title's parent view, treated here as the row.
     */
    private fun EventListActivity.choose(title: String) = (rows().first { it.text == title }.parent as View).performClick()

    /** The topic operations FirebaseMessaging queued: "U!left", "S!joined" (no push service to reach here). */
    private fun topicOperations(): String {
        // Reads a private field by reflection, on whatever class the object has.
        fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        // The static weak reference may be null or cleared; the chain then yields the text "null",
        // which no endsWith check matches.
        val store = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredField("topicsStoreWeakReference")
            .apply { isAccessible = true }.get(null) as WeakReference<*>?
        return store?.get()?.field("topicOperationsQueue")?.field("internalQueue").toString()
    }

    private fun opened() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun cachedEventsShowAtOnceThenTheServerListReplacesThem() {
        signIn()
        Realm.getDefaultInstance().executeTransaction {
            it.insertOrUpdate(listOf(EventDTOLocal(EVENT, "Primeiro"), EventDTOLocal("gone", "Removido", Date(0))))
            // Uses the same key as the first insert, so this Antigo row with Date(1) and the
            // follow flag replaces Primeiro.
            it.insertOrUpdate(EventDTOLocal(EVENT, "Antigo", Date(1), followedEvent = true))
        }
        // With no server, the list comes from the cache alone, no progress dialog opens and an
        // error snackbar appears.
        server.stop()
        // The cache: one row per primary key, the latest start first.
        var screen = open()
        assertEquals(listOf("Antigo", "Removido"), screen.titles())
        assertNull(ShadowDialog.getLatestDialog())
        assertSnack(screen, app.getString(R.string.str_message_error_default))
        server = StubServer().start(8089)
        screen = open()
        // The server list replaces the cached one, dropping Removido.
        idleUntil { screen.titles() == listOf(SIMPOSIO, CONGRESSO, ENCONTRO) }
        assertNull(ShadowDialog.getLatestDialog())
        // The follow flag from the cache survives the server replacing the rows.
        assertEquals(listOf(EVENT), EventRepositoryLocal().loadFollowedEvents().map { it.id })
        // With an empty cache, a progress dialog opens and is dismissed once the three events
        // arrive.
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        screen = open()
        idleUntil { screen.titles().size == 3 }
        assertFalse((ShadowDialog.getLatestDialog() as ProgressDialog).isShowing)
    }

    @Test
    fun institutionAppListsItsEventsAndASingleOneIsChosenAtOnce() {
        // Type 2 with no selected event is an institution app, which lists two of the three
        // events.
        signIn(typeId = 2, eventId = "")
        val screen = open()
        idleUntil { screen.titles() == listOf(SIMPOSIO, CONGRESSO) }
        assertNull(opened())
        // With one event left, the screen selects it and opens MainActivity without a tap.
        server.rows("events").removeIf { it["id"].asString != EVENT }
        open()
        idleUntil { opened() == MainActivity::class.java.name }
        assertEquals(EVENT, getSelectedEventId(app))
    }

    @Test
    fun searchFiltersTitlesIgnoringCaseAndAccents() {
        signIn()
        val screen = open()
        idleUntil { screen.titles().size == 3 }
        val search = screen.findViewById<MaterialSearchView>(R.id.msv_event_search).editText
        // Upper case without the accent still matches Simpósio.
        search.setText("SIMPOSIO")
        assertEquals(listOf(SIMPOSIO), screen.titles())
        // A blank query shows all three events again.
        search.setText(" ")
        assertEquals(3, screen.titles().size)
    }

    @Test
    fun choosingFollowsTheEventAndAProtectedOneAsksItsPassword() {
        signIn()
        val screen = open()
        idleUntil { screen.titles().size == 3 }
        screen.choose(SIMPOSIO)
        val dialog = ShadowDialog.getLatestDialog()
        fun password(text: String) {
            dialog.findViewById<EditText>(R.id.et_psw).setText(text)
            dialog.findViewById<View>(R.id.btn_ok).performClick()
        }
        // A wrong password shows a toast and opens nothing.
        password("errada")
        assertEquals(app.getString(R.string.str_error_message_password_incorrect), ShadowToast.getTextOfLatestToast())
        assertNull(opened())
        // The right password opens MainActivity, selects PROTECTED and leaves it as the only
        // locally followed event, so EVENT is no longer followed.
        password("makadu123")
        assertEquals(MainActivity::class.java.name, opened())
        assertEquals(PROTECTED, getSelectedEventId(app))
        assertEquals(listOf(PROTECTED), EventRepositoryLocal().loadFollowedEvents().map { it.id })
        idleUntil { server.rows("eventFollows").any { it["userId"].asString == USER && it["eventId"].asString == PROTECTED } }
        // The messaging topic queue ends with leaving EVENT's topic and joining PROTECTED's.
        idleUntil { topicOperations().endsWith("U!$EVENT, S!$PROTECTED]") }
        // Once unlocked, Simpósio opens without another dialog; Congresso, whose id is EVENT,
        // opens at once and ends as the selection.
        screen.choose(SIMPOSIO)
        screen.choose(CONGRESSO)
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals(listOf(MainActivity::class.java.name, MainActivity::class.java.name), listOf(opened(), opened()))
        assertEquals(EVENT, getSelectedEventId(app))
    }

    companion object {
        const val SIMPOSIO = "Simpósio de Inovação"
        const val CONGRESSO = "Congresso Brasileiro de Eventos"
        const val ENCONTRO = "Encontro Regional de Saúde"
        const val PROTECTED = "a1f0c3d2-1b2c-4d5e-8f90-0a1b2c3d4e02"
    }
}
