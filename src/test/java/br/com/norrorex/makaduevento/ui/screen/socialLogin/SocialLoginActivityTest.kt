/*
 * Tests the social login screen and the email login it leads to. open() stores a white label with
 * the given type id and the institution before starting SocialLoginActivity. answer() replies to
 * the activity's last start-for-result request, and opened() returns the class of the next
 * activity the app started. Google and Facebook sign-ins are checked for success and failing
 * results, email login for empty fields, a wrong password and the right one, and the terms link
 * for a view intent.
 */
package br.com.norrorex.makaduevento.ui.screen.socialLogin

import br.com.norrorex.makaduevento.assertSnack
import br.com.norrorex.makaduevento.click
import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.InstitutionDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.WhiteLabelDTO
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivity
import br.com.norrorex.makaduevento.ui.screen.login.LoginActivity
import br.com.norrorex.makaduevento.ui.screen.mainActivity.MainActivity
import br.com.norrorex.makaduevento.utils.getUser
import br.com.norrorex.makaduevento.utils.storeWhiteLabel
import com.google.android.material.R.id.snackbar_text
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

class SocialLoginActivityTest : AppTest() {

    private fun open(typeId: Int): SocialLoginActivity {
        // In these tests type 1 with Google and type 3 with email reach EventListActivity, and
        // type 2 with Facebook reaches MainActivity.
        storeWhiteLabel(WhiteLabelDTO(typeId, null, InstitutionDTO(INSTITUTION, null)))
        return Robolectric.buildActivity(SocialLoginActivity::class.java).setup().get()
    }

    private fun Activity.answer(resultCode: Int, data: Intent?) =
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, resultCode, data)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun opened(): String {
        var next: String? = null
        // nextStartedActivity removes the intent it returns, so the name is saved in next; the
        // condition holds once any activity has started.
        idleUntil { next = shadowOf(app).nextStartedActivity?.component?.className; next != null }
        return next!!
    }

    @Test
    fun googleSignInLinksTheAccountAndOpensTheEventList() {
        val screen = open(1)
        screen.click(R.id.btn_google_social_login)
        // A result with id, name and email links g-1 to the server's first user, whose id becomes
        // the token and whose stored surname is Souza.
        screen.answer(RESULT_OK, Intent().putExtra("id", "g-1").putExtra("name", "Maria").putExtra("email", "maria@example.com"))
        assertEquals(EventListActivity::class.java.name, opened())
        assertEquals(USER, getUserToken(app))
        assertEquals("Souza", getUser(USER)!!.surname)
        assertTrue("\"g-1\"" in server.rows("users")[0]["socialNetworks"].toString())
        screen.click(R.id.btn_google_social_login)
        // An OK result with no extras gives the Google error string; a cancel gives the plain
        // fallback text.
        screen.answer(RESULT_OK, Intent())
        assertSnack(screen, app.getString(R.string.str_message_error_login_with_google))
        screen.click(R.id.btn_google_social_login)
        screen.answer(RESULT_CANCELED, null)
        assertSnack(screen, "Houve um problema ao logar com o Google, faça login com email")
    }

    @Test
    fun facebookSignInCreatesTheUserAndOpensTheMainScreen() {
        val screen = open(2)
        fun facebook(resultCode: Int, data: Intent?) {
            // The Facebook flow starts through the presenter, not a button click.
            screen.socialLoginPresenterContract.loginWithFacebook()
            screen.answer(resultCode, data)
        }
        facebook(RESULT_CANCELED, null)
        assertSnack(screen, app.getString(R.string.str_message_facebook_login_canceled))
        // An "error" extra on an OK result is reported as a Facebook login error.
        facebook(RESULT_OK, Intent().putExtra("error", "x"))
        assertSnack(screen, app.getString(R.string.str_message_facebook_login_error))
        // A new Facebook user is added as the last server row, and its id becomes the token.
        facebook(RESULT_OK, Intent().putExtra("userId", "fb-1").putExtra("name", "Ana").putExtra("email", "ana@example.com"))
        assertEquals(MainActivity::class.java.name, opened())
        val user = server.rows("users").last()
        assertEquals("ana@example.com", user["email"].asString)
        assertEquals(user["id"].asString, getUserToken(app))
    }

    @Test
    fun emailLoginChecksTheFieldsAndThePassword() {
        open(3).click(R.id.tv_enter_with_email_social_login)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        fun enter(password: String) {
            login.findViewById<EditText>(R.id.et_email_login).setText("maria@example.com")
            login.findViewById<EditText>(R.id.et_password_login).setText(password)
            login.click(R.id.btn_enter_login)
        }
        // An empty password fails the required-fields check; a wrong one is refused and leaves the
        // token empty.
        enter("")
        assertSnack(login, app.getString(R.string.str_message_login_required_fields))
        enter("errada")
        assertSnack(login, app.getString(R.string.str_message_login_refused))
        assertEquals("", getUserToken(app))
        enter("senha123")
        assertEquals(EventListActivity::class.java.name, opened())
        assertEquals(USER, getUserToken(app))
        // The home menu item finishes LoginActivity.
        login.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(login.isFinishing)
    }

    @Test
    fun userTermsOpenInTheBrowser() {
        open(1).click(R.id.tv_user_terms)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://terms.example/user-terms", intent.dataString!!.trim())
    }
}
