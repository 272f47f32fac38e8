/*
 * Entry screen that offers Google sign-in, a switch to email login and a link to the user terms,
 * and leaves the login logic to SocialLoginPresenter. onCreate builds the Google API client and
 * installs the presenter. onResume calls the presenter's onStart, which creates the Facebook
 * CallbackManager, and onDestroy calls onFinish. Activity results come back here: each one is
 * first forwarded to that CallbackManager, then Google sign-in results are unpacked and passed to
 * the presenter, which reports failures through showGoogleLoginError.
 */
package br.com.norrorex.makaduevento.ui.screen.socialLogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.utils.logE
import br.com.norrorex.makaduevento.utils.requestGoogleSignIn
import br.com.norrorex.makaduevento.utils.snack

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.analytics.FirebaseAnalytics

import org.jetbrains.anko.browse

class SocialLoginActivity : BaseActivity(), SocialLoginActivityViewContract, ClickTracked, GoogleApiClient.OnConnectionFailedListener {

    lateinit var socialLoginPresenterContract: SocialLoginPresenterContract

    override lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun getRoot(): ViewGroup = findViewById<LinearLayout>(R.id.ll_root_social_login)
    override fun hasBackButton(): Boolean = false

    override fun activityName(): String = SocialLoginActivity::class.java.simpleName

    lateinit var googleApiClient: GoogleApiClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_social_login)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Email, id and profile are requested so that the returned account carries the fields the
        // presenter copies into its login request.
        val googleSignInOptions: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .build()

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends connection failures to onConnectionFailed below.
        googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build()

        findViewById<Button>(R.id.btn_google_social_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_enter_with_email_social_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_terms).setOnClickListener(this)

        setPresenter(SocialLoginPresenter(this, this))
    }

    override fun callOnclick(v: View?) {
        when (v?.id) {
            // Comparing against the ids of the looked-up views amounts to matching the layout ids.
            // Each branch matches one of the three listeners set in onCreate.
            findViewById<Button>(R.id.btn_google_social_login).id -> {
                val signInIntent: Intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)

                // requestGoogleSignIn is the code that onActivityResult uses to recognize the
                // returning sign-in.
                startActivityForResult(signInIntent, requestGoogleSignIn)
            }
            findViewById<TextView>(R.id.tv_enter_with_email_social_login).id -> {
                socialLoginPresenterContract.callEmailScreen()
            }
            findViewById<TextView>(R.id.tv_user_terms).id -> {
                browse("https://terms.example/user-terms ")
            }
        }

    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the presenter's Google client and CallbackManager are
        // rebuilt each time the screen comes back to the foreground.
        socialLoginPresenterContract.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()

        socialLoginPresenterContract.onFinish()
    }

    override fun showGoogleLoginError() {
        snack(getRoot(), getString(R.string.str_message_error_login_with_google))
    }

    override fun setPresenter(presenter: SocialLoginPresenterContract) {
        socialLoginPresenterContract = presenter
    }

    override fun returnContext(): Context = this

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        showGoogleLoginError()
        logE(connectionResult.errorMessage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded unconditionally so that a Facebook login result reaches its
        // registered callback. This requires the presenter's onStart to have already set
        // callbackManager.
        socialLoginPresenterContract.callbackManager.onActivityResult(requestCode, resultCode, data)

        if (requestCode == requestGoogleSignIn) {
            // When the intent is null, a fixed snackbar message is shown instead and the presenter
            // is not called.
            if (data != null) {
                val signInResultFromIntent: GoogleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data)

                socialLoginPresenterContract.socialLoginGoogle(signInResultFromIntent)
            } else {
                snack(getRoot(), "Houve um problema ao logar com o Google, faça login com email")
            }
        }
    }


}
