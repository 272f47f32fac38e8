/*
 * Checks where the splash screen sends the user. Each case builds the splash with Robolectric,
 * waits until it has started another activity, and compares that activity's class name. A new user
 * goes to social login, and a signed-in user goes by the typeId of the first whiteLabels row on
 * the server. Logout empties the stored token and event id and opens the splash again.
 */
package br.com.norrorex.makaduevento.ui.screen.splashScreen

import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import br.com.norrorex.makaduevento.ui.screen.socialLogin.SocialLoginActivity
import br.com.norrorex.makaduevento.utils.getWhiteLabel
import br.com.norrorex.makaduevento.utils.logout
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashScreenActivityTest : AppTest() {

    private fun openedBySplash(): String {
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        var next: String? = null
        // Robolectric's nextStartedActivity takes the intent off its queue. It is read inside the
        // wait because the splash may start its next screen only after background work; the loop
        // stops at the first non-null class name.
        idleUntil { next = shadowOf(app).nextStartedActivity?.component?.className; next != null }
        return next!!
    }

    @Test
    fun newUserGoesToSocialLogin() {
        assertEquals(SocialLoginActivity::class.java.name, openedBySplash())
        assertEquals(1, getWhiteLabel()!!.typeId)
    }

    @Test
    fun loggedUserGoesByWhiteLabelType() {
        signIn()
        assertEquals(EventListActivity::class.java.name, openedBySplash())
        // typeId 2 opens MainActivity, while 1 and 3 open EventListActivity. Each openedBySplash
        // builds a new splash, so each one reads the row as it was just changed.
        server.rows("whiteLabels")[0].add("typeId", JsonPrimitive(2))
        assertEquals(MainActivity::class.java.name, openedBySplash())
        server.rows("whiteLabels")[0].add("typeId", JsonPrimitive(3))
        assertEquals(EventListActivity::class.java.name, openedBySplash())
    }

    @Test
    fun logoutClearsUserAndEventAndReturnsToSplash() {
        signIn()
        logout(app)
        assertEquals("", getUserToken(app))
        assertEquals("", getSelectedEventId(app))
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
