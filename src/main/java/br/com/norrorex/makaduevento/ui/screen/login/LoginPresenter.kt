/*
 * Checks the login form, then sends a LoginDTO through LoginNetwork, which reports back to the
 * same view.
 */
package br.com.norrorex.makaduevento.ui.screen.login

import br.com.norrorex.makaduevento.data.model.backendDTO.request.LoginDTO
import br.com.norrorex.makaduevento.data.repository.user.login.LoginNetwork

class LoginPresenter(val view: LoginActivityViewContract) : LoginPresenterContract {

    override fun login(email: String, password: String) {
        if (email.isBlank() || password.isEmpty()) view.showRequiredFields()
        else LoginNetwork(view.getRoot(), view.returnContext()).login(LoginDTO(email.trim(), password), view)
    }
}
