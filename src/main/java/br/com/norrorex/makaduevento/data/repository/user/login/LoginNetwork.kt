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

/** Signs in with email and password; refused credentials (401) go back to the screen. */
class LoginNetwork(val root: ViewGroup, val context: Context) {

    @Suppress("DEPRECATION")
    fun login(loginDTO: LoginDTO, viewContract: LoginActivityViewContract) {
        val consumer = SocialLoginConsumerOnSuccess<DefaultWrapperPOST<UserResponseDTO>>(
            ProgressDialog(context), true, R.string.str_message_loading_login
        )
        getApi(context).login(loginDTO)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer) { error ->
                if (error is HttpException && error.code() == 401) {
                    consumer.progressDialog.dismiss()
                    viewContract.showLoginRefused()
                } else {
                    ErrorConsumer(consumer.progressDialog, root).accept(error)
                }
            }
    }
}
