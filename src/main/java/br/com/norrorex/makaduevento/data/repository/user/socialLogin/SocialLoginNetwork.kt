/*
 * Sends the social login request through deliver with a SocialLoginConsumerOnSuccess, the login
 * loading message and the root view. Unlike LoginNetwork, it has no separate 401 branch, so no
 * failure here calls a screen method.
 */
package br.com.norrorex.makaduevento.data.repository.user.socialLogin

import android.app.ProgressDialog
import android.content.Context
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.request.SocialLoginDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserResponseDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.repository.user.socialLogin.socialLoginConsumer.SocialLoginConsumerOnSuccess

class SocialLoginNetwork(val root: ViewGroup, val context: Context) {

    fun socialLogin(socialLoginDTO: SocialLoginDTO) {
        getApi(context).socialLogin(socialLoginDTO).deliver(
            SocialLoginConsumerOnSuccess<DefaultWrapperPOST<UserResponseDTO>>(ProgressDialog(context), true, R.string.str_message_loading_login),
            root
        )
    }
}
