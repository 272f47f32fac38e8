/*
 * The screen side of login: a context and root for requests, plus the two messages for missing
 * fields and a refused login.
 */
package br.com.norrorex.makaduevento.ui.screen.login

import android.content.Context
import android.view.ViewGroup

interface LoginActivityViewContract {
    fun getRoot(): ViewGroup
    fun showRequiredFields()
    fun showLoginRefused()
    fun setPresenter(presenter: LoginPresenterContract)
    fun returnContext(): Context
}
