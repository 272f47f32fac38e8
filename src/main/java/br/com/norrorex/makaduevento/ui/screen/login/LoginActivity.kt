package br.com.norrorex.makaduevento.ui.screen.login

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.utils.snack
import com.google.firebase.analytics.FirebaseAnalytics

/** Sign-in with email and password; success takes the same path as the social sign-in. */
class LoginActivity : BaseActivity(), LoginActivityViewContract, ClickTracked {

    lateinit var loginPresenterContract: LoginPresenterContract

    override lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun activityName(): String = LoginActivity::class.java.simpleName

    override fun hasBackButton(): Boolean = true

    override fun getRoot(): ViewGroup = findViewById<LinearLayout>(R.id.ll_root_login)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_login))
        setActionBarBackArrow()

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        findViewById<Button>(R.id.btn_enter_login).setOnClickListener(this)

        setPresenter(LoginPresenter(this))
    }

    override fun callOnclick(v: View?) {
        if (v?.id == R.id.btn_enter_login) {
            loginPresenterContract.login(
                findViewById<EditText>(R.id.et_email_login).text.toString(),
                findViewById<EditText>(R.id.et_password_login).text.toString()
            )
        }
    }

    override fun showRequiredFields() {
        snack(getRoot(), getString(R.string.str_message_login_required_fields))
    }

    override fun showLoginRefused() {
        snack(getRoot(), getString(R.string.str_message_login_refused))
    }

    override fun setPresenter(presenter: LoginPresenterContract) {
        loginPresenterContract = presenter
    }

    override fun returnContext(): Context = this
}
