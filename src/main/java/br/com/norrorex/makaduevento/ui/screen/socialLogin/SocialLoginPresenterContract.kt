/*
 * Declares the social sign-in presenter: the context and the Google and Facebook clients it holds,
 * lifecycle hooks, and the actions for email, Facebook and Google sign-in.
 */
package br.com.norrorex.makaduevento.ui.screen.socialLogin

import android.content.Context
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInResult

interface SocialLoginPresenterContract {
    var context: Context
    var googleApiClient: GoogleSignInClient
    var callbackManager: CallbackManager

    fun onStart()
    fun onFinish()
    fun callEmailScreen()
    fun loginWithFacebook()
    fun socialLoginGoogle(signInGoogleResult: GoogleSignInResult?)
}
