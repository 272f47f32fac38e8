/*
 * Lists what the social sign-in screen must give its presenter: its root view, its context, a
 * Google sign-in error display and presenter wiring.
 */
package br.com.norrorex.makaduevento.ui.screen.socialLogin

import android.content.Context
import android.view.ViewGroup

interface SocialLoginActivityViewContract {
    fun getRoot(): ViewGroup
    fun showGoogleLoginError()
    fun setPresenter(presenter: SocialLoginPresenterContract)
    fun returnContext(): Context
}
