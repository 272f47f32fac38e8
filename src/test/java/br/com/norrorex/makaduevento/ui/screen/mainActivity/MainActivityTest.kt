/*
 * Signs in with a chosen white label type and event, opens MainActivity and drives its side menu,
 * floating fast menu and back button. Menu labels are read from the laid-out drawer list and
 * compared with the server's menus rows owned by EVENT. tap() and openDrawer() advance the looper
 * clock so drawer and fragment changes finish. Tests stop and restart the server to tell cached
 * menus from fetched ones, and a Realm change listener shows when a server answer was written.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager.findFragment
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.*
import br.com.norrorex.makaduevento.data.model.localStorage.*
import br.com.norrorex.makaduevento.ui.custom.components.floatingButtonMenu.MenuFloatingButtonFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.ContentFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.papers.PaperFragment
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivity
import br.com.norrorex.makaduevento.utils.getHamburguer
import br.com.norrorex.makaduevento.utils.getSupportUserId
import br.com.norrorex.makaduevento.utils.storeWhiteLabel
import br.com.norrorex.makaduevento.data.model.backendDTO.response.WhiteLabelDTO
import io.realm.Realm
import io.realm.RealmChangeListener
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.*
import server.StubServer
import java.time.Duration

private const val PAPERS = "454e98e9-3646-492e-95fd-733d26ab010e"

class MainActivityTest : AppTest() {

    private lateinit var main: MainActivity

    private fun open(type: Int = 1, event: String = EVENT) {
        signIn(type, event)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun items() = main.findViewById<RecyclerView>(R.id.rv_hamburguer_menu).rows()

    private fun labels() = items().map { it.text(R.id.tv_hamburguer_item_text) }

    /**
     * Clicks the item's text and advances one second so the drawer and fragment changes run.
     */
    private fun tap(label: String) {
        items()[labels().indexOf(label)].click(R.id.tv_hamburguer_item_text)
        advance(1)
    }

    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.fl_main_activity_container)!!

    private fun drawerOpen() = main.findViewById<DrawerLayout>(R.id.dl_timeline_root_view).isDrawerOpen(Gravity.START)

    /**
     * Null when the fast menu fragment is not attached.
     */
    private fun fastMenu() = main.supportFragmentManager.fragments.filterIsInstance<MenuFloatingButtonFragment>().firstOrNull()?.requireView()

    private fun openDrawer() {
        // The home item opens the drawer.
        main.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        advance(1)
        main.findViewById<View>(R.id.dl_timeline_root_view).computeScroll() // Robolectric draws no frames
        advance(1)
    }

    /**
     * Labels of the server's menus for EVENT, in the server's row order.
     */
    private val serverMenu get() = server.rows("menus").filter { it["ownerId"].asString == EVENT }.map { it["label"].asString }

    @Test
    fun sideMenuShowsTheCacheThenTheServerAndRefreshesWhenOpened() {
        Realm.getDefaultInstance().executeTransaction {
            it.insertOrUpdate(listOf(HamburguerLocal(PAPERS, "Trabalhos", EVENT, "avaliador", "avaliador", 6), HamburguerLocal("old", "Antigo", EVENT)))
        }
        // With no server, the drawer shows the two cached items, Antigo first, and the header
        // takes the signed-in user's name.
        server.stop()
        open()
        assertEquals(listOf("Antigo", "Trabalhos"), labels())
        assertEquals("Maria Souza", main.findViewById<TextView>(R.id.tv_hamburguer_user_name).text)
        server = StubServer().start(8089)
        // Opening the drawer fetches again, and the server's labels replace the cache.
        openDrawer()
        assertTrue(drawerOpen())
        idleUntil { labels() == serverMenu }
        // The papers item keeps the typed password avaliador after the server answer has replaced
        // the cached menu.
        assertEquals("avaliador", Realm.getDefaultInstance().where(HamburguerLocal::class.java).equalTo("id", PAPERS).findFirst()!!.typedPassword)
        // The header starts an activity with USER as userId.
        main.click(R.id.ll_hamburguer_header)
        assertEquals(USER, shadowOf(app).nextStartedActivity.getStringExtra("userId"))
    }

    @Test
    fun institutionMenuOutlivesTheServerAnswerAndComesBackFromAnEvent() {
        open(2, "")
        val institutionMenu = listOf("Linha do tempo", "Conteúdos", "Sair")
        var answered = false
        // The listener sets answered on each change to the institution's cached menu; it is reset
        // once three items are cached, so only a later write counts.
        val cached = getHamburguer(Realm.getDefaultInstance(), INSTITUTION).findAll()
        cached.addChangeListener(RealmChangeListener { answered = true })
        idleUntil { cached.size == 3 }
        answered = false
        openDrawer()
        assertEquals(institutionMenu, labels())
        // After the server's answer is written, the institution menu stays the same.
        idleUntil { answered }
        assertEquals(institutionMenu, labels())
        val events = Robolectric.buildActivity(EventListActivity::class.java).setup().get()
        idleUntil { events.findViewById<RecyclerView>(R.id.rv_event_list).rows().size == 2 }
        (events.findViewById<RecyclerView>(R.id.rv_event_list).texts(R.id.tv_event_title).first { it.text == "Congresso Brasileiro de Eventos" }.parent as View).performClick()
        // Picking Congresso there started a new MainActivity for that event, which follow builds.
        main = follow(MainActivity::class.java)
        idleUntil { labels() == serverMenu }
        server.stop() // only the cache can show the institution's menu now
        // Starts MainActivity again, this time for the institution.
        tap("Voltar à instituição")
        main = follow(MainActivity::class.java)
        openDrawer()
        assertEquals(institutionMenu, labels())
    }

    @Test
    fun backToInstitutionInAnEventAppOnlyWarns() {
        open()
        idleUntil { labels() == serverMenu }
        // In an event app this only shows a toast; the selected event and the menu stay as they
        // were.
        tap("Voltar à instituição")
        assertEquals(app.getString(R.string.hamb_no_entity), ShadowToast.getTextOfLatestToast())
        assertEquals(EVENT, getSelectedEventId(app))
        openDrawer()
        assertEquals(serverMenu, labels())
    }

    @Test
    fun anInstitutionAppWithoutItsInstitutionOpensWithNoMenu() {
        signIn(2, "")
        // A type 2 white label with no institution leaves the side menu empty.
        storeWhiteLabel(WhiteLabelDTO(2, "Instituto Makadu", null))
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf<String>(), labels())
    }

    @Test
    fun menuItemsOpenTheirScreensAndAProtectedOneAsksOnce() {
        open()
        idleUntil { labels() == serverMenu }
        tap("Conteúdos")
        assertEquals(listOf("Conteúdos", false, true), listOf(main.title, drawerOpen(), shown() is ContentFragment))
        tap("Trabalhos")
        // The protected item opens a password dialog whose custom view holds an EditText.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val input = dialog.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText
        // A wrong password keeps the dialog open; the right one closes it and shows the papers
        // screen.
        for (typed in listOf("errada", "avaliador")) {
            assertTrue(dialog.isShowing)
            input.setText(typed)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        advance(1)
        assertTrue(!dialog.isShowing && shown() is PaperFragment)
        tap("Conteúdos")
        tap("Trabalhos")
        // The unlock is remembered: the same dialog is still the latest, and no new one has
        // opened.
        assertTrue(ShadowDialog.getLatestDialog() === dialog && shown() is PaperFragment)
        tap("Suporte")
        // Suporte opens the chat with the support user as partner.
        assertEquals(getSupportUserId(), shadowOf(app).nextStartedActivity.getStringExtra("userIdChat"))
    }

    @Test
    fun fastMenuOptionsCloseItAndOpenTheirScreens() {
        open()
        val fab = main.findViewById<View>(R.id.fab_fast_menu)
        // Each option hides the fab while the menu is open and brings it back once chosen. The
        // library option sets the title, and the voting option starts an activity with eventId.
        for (option in listOf(R.id.ll_hit_box_my_library, R.id.ll_hit_box_my_interactive_voting, R.id.fab_close_modal)) {
            fab.performClick()
            advance(1)
            assertNotEquals(View.VISIBLE, fab.visibility)
            fastMenu()!!.click(option)
            advance(1)
            assertEquals(listOf(View.VISIBLE, null), listOf(fab.visibility, fastMenu()))
        }
        assertEquals(listOf("Minha biblioteca", true), listOf(main.title, shown().requireArguments().getBoolean("openMyContent")))
        assertEquals(EVENT, shadowOf(app).nextStartedActivity.getStringExtra("eventId"))
    }

    @Test
    fun fastMenuHeaderAndForumFollowTheWhiteLabelType() {
        Realm.getDefaultInstance().executeTransaction { it.insertOrUpdate(EventDTOLocal(EVENT, "Congresso")) }
        // Each row gives the white label type, the selected event, whether the fab shows, and the
        // drawer header's name.
        for ((type, event, fab, header) in listOf(
            listOf(1, EVENT, true, "Congresso"), listOf(2, "", false, "Instituto Makadu"),
            listOf(2, EVENT, true, "Congresso"), listOf(3, EVENT, false, "Congresso")
        )) {
            open(type as Int, event as String)
            assertEquals(fab, main.findViewById<View>(R.id.fab_fast_menu).visibility == View.VISIBLE)
            assertEquals(header, main.findViewById<TextView>(R.id.tv_hamburguer_entity_name).text)
            val forum = findFragment<Fragment>(main.findViewById(R.id.rv_discussion_forum))
            // The forum discusses the event, or INSTITUTION when no event is selected.
            assertEquals(event.ifEmpty { INSTITUTION }, forum.requireArguments()["discussionId"])
        }
    }

    @Test
    fun backReturnsToTheTimelineThenWarnsThenCloses() {
        open()
        idleUntil { labels() == serverMenu }
        tap("Participantes")
        // Back from another screen returns to the timeline fragment.
        main.onBackPressed()
        advance(1)
        assertEquals("frag_timeline_view", shown().tag)
        main.onBackPressed()
        assertEquals(app.getString(R.string.str_message_info_press_again_to_close), ShadowToast.getTextOfLatestToast())
        // After four seconds the earlier press no longer counts, so this press warns again and
        // only the next one closes.
        advance(4)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
