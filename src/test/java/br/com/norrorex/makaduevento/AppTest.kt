/*
 * Gives every test class a fresh StubServer on port 8089, an emptied default Realm and no white
 * label, plus extension helpers for driving screens under Robolectric. signIn must come before any
 * screen that needs a user. Network answers arrive on the main looper, so waits go through
 * idleUntil or advance. The list helpers lay a RecyclerView out into a fixed 1080 by 5000 box,
 * since no frames are drawn, and return only the rows that fit.
 */
package br.com.norrorex.makaduevento

import android.app.Application
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import com.google.android.material.R.id.snackbar_text
import org.robolectric.Robolectric
import java.time.Duration
import android.app.ProgressDialog
import android.os.Looper
import br.com.norrorex.makaduevento.data.model.backendDTO.response.InstitutionDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.WhiteLabelDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserResponseDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.repository.user.socialLogin.socialLoginConsumer.SocialLoginConsumerOnSuccess
import br.com.norrorex.makaduevento.services.providers.updateSelectedEvent
import br.com.norrorex.makaduevento.utils.storeWhiteLabel
import com.google.gson.Gson
import io.realm.Realm
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** Shared set-up of the tests: the stand-in server in-process, an empty cache, no white label. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * Replaced in each test; a test that stops the server assigns a new one here, so stopServer
     * stops the instance that is running.
     */
    lateinit var server: StubServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer().start(8089)
        // Otherwise cached events, menus and users from earlier tests would show first.
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        // A signIn in an earlier test leaves its white label in the process-wide store.
        storeWhiteLabel(null)
    }

    @After
    fun stopServer() = server.stop()

    /** Signs the seeded user in through the app's own login success path, under a white label. */
    fun signIn(typeId: Int = 1, eventId: String = EVENT) {
        storeWhiteLabel(WhiteLabelDTO(typeId, "Instituto Makadu", InstitutionDTO(INSTITUTION, "Instituto Makadu")))
        updateSelectedEvent(app, eventId, true)
        // The first users row of the server's seed becomes the signed-in user.
        val user = Gson().fromJson(server.rows("users")[0], UserResponseDTO::class.java)
        // The login success consumer does what a real login does with the answer; it needs a
        // ProgressDialog built on the application.
        SocialLoginConsumerOnSuccess<DefaultWrapperPOST<UserResponseDTO>>(ProgressDialog(app))
            .accept(DefaultWrapperPOST(user))
        // Drops whatever the login path started, so a test's nextStartedActivity checks see only
        // its own starts.
        shadowOf(app).clearNextStartedActivities()
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    fun idleUntil(condition: () -> Boolean) {
        // 250 rounds with 20 ms sleeps, about five seconds, then the test fails.
        repeat(250) {
            // Idling before the check runs callbacks already posted, so an answer that is ready is
            // seen in the first round.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("condition not met in time")
    }

    companion object {
        const val USER = "5b0f3a52-8d1e-4c47-9a52-3e4f1c2d7a01"
        const val EVENT = "a1f0c3d2-1b2c-4d5e-8f90-0a1b2c3d4e01"
        const val INSTITUTION = "5b0e7c2a-3f1d-4c8e-9a6b-1d2e3f4a5b6c"
    }
}

fun RecyclerView.rows(): List<View> {
    // Zero measure specs followed by a fixed layout make the RecyclerView create children without
    // a drawn frame; rows beyond 5000 pixels are not returned.
    measure(0, 0)
    layout(0, 0, 1080, 5000)
    return (0 until childCount).map { getChildAt(it) }
}

/** Binds the holder of row [from] to row [to], as a list does when it recycles a row. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.rebind(from: Int, to: Int): View {
    // Fails if row from is not laid out, so call rows() first.
    val holder = findViewHolderForAdapterPosition(from)!!
    (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, to)
    return holder.itemView
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

fun View.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/**
 * Advances the main looper's clock and runs every post that falls due within that span.
 */
fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/**
 * performItemClick with a null view and id 0 picks row position in the newest popup's list.
 */
fun pickFromPopup(position: Int) =
    (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView).performItemClick(null, position, 0)

const val P2 = "d4a3b2c1-7e8f-4a90-8b01-6a7b8c9d0e02"
internal const val JOAO = "5b0f3a52-8d1e-4c47-9a52-3e4f1c2d7a02"

/** Taps the side-menu item of a new MainActivity (after [beforeTap]); answers the view of the screen it opens. */
fun AppTest.openFromMenu(label: String, beforeTap: () -> Unit = {}): View {
    // Builds a new MainActivity on each call; the side menu fills only after network answers, so
    // the label search retries inside idleUntil.
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    var item: View? = null
    idleUntil {
        // Matches on exact text; the first matching item wins.
        item = main.findViewById<RecyclerView>(R.id.rv_hamburguer_menu).texts(R.id.tv_hamburguer_item_text).firstOrNull { it.text == label }
        item != null
    }
    beforeTap()
    item!!.performClick()
    // The tapped screen's fragment gets its view only after pending transactions run on the
    // looper.
    idleUntil { main.supportFragmentManager.findFragmentById(R.id.fl_main_activity_container)?.view != null }
    return main.supportFragmentManager.findFragmentById(R.id.fl_main_activity_container)!!.requireView()
}

/** The TextViews with this id in the list's rows. */
fun RecyclerView.texts(id: Int): List<TextView> {
    measure(0, 0)
    layout(0, 0, 1080, 5000)
    return (0 until childCount).map { getChildAt(it).findViewById(id) }
}

/**
 * Always signs in first with the default type and event; String extras use the String overload,
 * and any other value must be Parcelable or the cast throws.
 */
fun <T : Activity> AppTest.launch(type: Class<T>, vararg extras: Pair<String, Any>): T = signIn().let {
    Robolectric.buildActivity(type, Intent(app, type).apply {
        extras.forEach { (key, value) -> if (value is String) putExtra(key, value) else putExtra(key, value as Parcelable) }
    }).setup().get()
}

/**
 * nextStartedActivity removes the oldest recorded start, so each follow consumes one.
 */
fun <T : Activity> AppTest.follow(type: Class<T>): T = Robolectric.buildActivity(type, shadowOf(app).nextStartedActivity).setup().get()

fun AppTest.host(fragment: BaseFragment) = launch(MainActivity::class.java).changeFragment(fragment, "")

fun Activity.list(id: Int) = findViewById<RecyclerView>(id).rows()

/**
 * Idles first so a pending snackbar is added; with no snackbar the result is the text "null",
 * since toString runs on a null text.
 */
fun Activity.snack() = shadowOf(mainLooper).idle().let { window.decorView.findViewById<TextView>(snackbar_text)?.text.toString() }

/** Waits for a snackbar with this text on the screen. */
fun AppTest.assertSnack(screen: Activity, text: String) = idleUntil {
    // Visibility is not checked, so any snackbar view in the tree with this text passes.
    fun texts(v: View): List<String> = if (v.id == snackbar_text) listOf((v as TextView).text.toString())
    else (0 until ((v as? ViewGroup)?.childCount ?: 0)).flatMap { texts((v as ViewGroup).getChildAt(it)) }
    text in texts(screen.window.decorView)
}
