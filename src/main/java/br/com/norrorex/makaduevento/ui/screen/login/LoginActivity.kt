/*
 * Login screen. The enter button uses this activity as its ClickTracked listener, and a click
 * passes the typed email and password to the presenter. The view contract's two messages, for
 * missing fields and for a refused login, appear as snackbars on the root layout.
 */
package br.com.norrorex.makaduevento.ui.screen.login

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.utils.snack
import com.google.firebase.analytics.FirebaseAnalytics

class LoginActivity : BaseActivity(), LoginActivityViewContract, ClickTracked {

    lateinit var loginPresenterContract: LoginPresenterContract

    override lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun activityName(): String = "LoginActivity"

    override fun hasBackButton(): Boolean = true

    override fun getRoot(): ViewGroup = findViewById(R.id.ll_root_login)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_login))
        setActionBarBackArrow()
        // Assigned before the button gets this activity as its listener, so it is in place before
        // any click arrives.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        findViewById<View>(R.id.btn_enter_login).setOnClickListener(this)
        // Set after the listener, but clicks are only handled after onCreate returns, so the
        // presenter is ready by then.
        setPresenter(LoginPresenter(this))
    }

    override fun callOnclick(v: View?) {
        // Both fields are sent exactly as typed, without trimming, and no check is made here.
        loginPresenterContract.login(
            findViewById<EditText>(R.id.et_email_login).text.toString(),
            findViewById<EditText>(R.id.et_password_login).text.toString()
        )
    }

    override fun showRequiredFields() = snack(getRoot(), getString(R.string.str_message_login_required_fields))

    override fun showLoginRefused() = snack(getRoot(), getString(R.string.str_message_login_refused))

    override fun setPresenter(presenter: LoginPresenterContract) {
        loginPresenterContract = presenter
    }

    override fun returnContext(): Context = this
}
