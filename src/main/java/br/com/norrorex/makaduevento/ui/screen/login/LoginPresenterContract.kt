/*
 * The single action a login screen asks of its presenter.
 */
package br.com.norrorex.makaduevento.ui.screen.login

interface LoginPresenterContract {
    fun login(email: String, password: String)
}
