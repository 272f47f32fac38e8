/*
 * Presenter for the social login screen. It builds the Google and Facebook login helpers, opens
 * the email login screen, and turns a Google sign-in result into a SocialLoginDTO that
 * SocialLoginNetwork submits. onStart must run before loginWithFacebook or any use of
 * callbackManager. Where the platform APIs need an activity, it casts context to BaseActivity.
 */
package br.com.norrorex.makaduevento.ui.screen.socialLogin

import android.content.Context

import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.base.BaseIntent
import br.com.norrorex.makaduevento.data.model.backendDTO.request.SocialLoginDTO
import br.com.norrorex.makaduevento.data.model.enum_.SocialNetworkType
import br.com.norrorex.makaduevento.data.repository.user.socialLogin.FacebookLoginConnection
import br.com.norrorex.makaduevento.data.repository.user.socialLogin.SocialLoginNetwork
import br.com.norrorex.makaduevento.ui.screen.login.LoginActivity
import br.com.norrorex.makaduevento.utils.emptyGUID

import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult

class SocialLoginPresenter(
        override var context: Context,
        val socialLoginView: SocialLoginActivityViewContract
) : SocialLoginPresenterContract {

    override lateinit var googleApiClient: GoogleSignInClient

    override lateinit var callbackManager: CallbackManager

    override fun onStart() {
        val googleSignInOptions: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .build()

        // Each call replaces both lateinit fields, so the objects from an earlier call are
        // dropped.
        googleApiClient = GoogleSignIn.getClient(context, googleSignInOptions)
        callbackManager = CallbackManager.Factory.create()
    }

    override fun onFinish() {
    }

    override fun callEmailScreen() {
        // context must be a BaseActivity, otherwise the cast throws ClassCastException.
        context.startActivity(
                BaseIntent(
                        socialLoginView.returnContext(),
                        LoginActivity::class.java,
                        context as BaseActivity
                )
        )
    }

    override fun loginWithFacebook() {
        val instance: LoginManager = LoginManager.getInstance()

        instance.logInWithReadPermissions(
                context as BaseActivity,
                arrayListOf(
                        "public_profile",
                        "email"
                )
        )

        // The callback is registered on the same callbackManager that the activity forwards
        // onActivityResult to, and that is how FacebookLoginConnection receives the outcome.
        instance.registerCallback<LoginResult>(
                callbackManager,
                FacebookLoginConnection(
                        context,
                        socialLoginView
                )
        )
    }

    override fun socialLoginGoogle(signInGoogleResult: GoogleSignInResult?) {
        // A null result and a failed one both end in showGoogleLoginError. Inside this branch the
        // result is smart-cast to non-null.
        if (signInGoogleResult?.isSuccess == true) {

            val account: GoogleSignInAccount? = signInGoogleResult.signInAccount

            // Missing account fields fall back instead of failing. A null id becomes emptyGUID,
            // and a null name or email becomes an empty string. A null photoUrl gives an empty
            // pictureUrl, so an account without a photo sends pictureUrl "".
            val socialLoginDTO = SocialLoginDTO(
                    id = account?.id ?: emptyGUID,
                    name = account?.displayName ?: "",
                    email = account?.email ?: "",
                    socialNetworkTypeId = SocialNetworkType.GOOGLE.id,
                    pictureUrl = account?.photoUrl?.toString().orEmpty()
            )

            SocialLoginNetwork(
                    root = socialLoginView.getRoot(),
                    context = socialLoginView.returnContext()
            ).socialLogin(
                    socialLoginDTO
            )

        } else {
            socialLoginView.showGoogleLoginError()
        }
    }
}
