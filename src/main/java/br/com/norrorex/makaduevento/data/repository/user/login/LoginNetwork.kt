/*
 * Sends the login request on the io scheduler and observes it on the main thread. A success goes
 * to the same SocialLoginConsumerOnSuccess type that the social login uses, and every error goes
 * to ErrorConsumer.
 */
package br.com.norrorex.makaduevento.data.repository.user.login

import android.app.ProgressDialog
import android.content.Context
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.request.LoginDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserResponseDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.ErrorConsumer
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.repository.user.socialLogin.socialLoginConsumer.SocialLoginConsumerOnSuccess
import br.com.norrorex.makaduevento.ui.screen.login.LoginActivityViewContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class LoginNetwork(val root: ViewGroup, val context: Context) {

    /** Refused credentials (401) go back to the screen. */
    fun login(loginDTO: LoginDTO, viewContract: LoginActivityViewContract) {
        // The consumer is built first so the error branch can reach its progress dialog.
        val consumer = SocialLoginConsumerOnSuccess<DefaultWrapperPOST<UserResponseDTO>>(ProgressDialog(context), true, R.string.str_message_loading_login)
        getApi(context).login(loginDTO)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer) { error ->
                val refused = error is HttpException && error.code() == 401
                // A 401 gives ErrorConsumer no root and then calls showLoginRefused. Any other
                // HTTP code or a network failure keeps the root and skips showLoginRefused.
                ErrorConsumer(consumer.progressDialog, if (refused) null else root).accept(error)
                if (refused) viewContract.showLoginRefused()
            }
    }
}
