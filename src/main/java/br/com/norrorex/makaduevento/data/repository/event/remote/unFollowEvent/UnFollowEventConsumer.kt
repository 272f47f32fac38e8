/*
 * Handles the reply to an unfollow-event request whose payload is a boolean. It logs just the
 * response value and changes no local state. The dialog, lock flag and loading message go
 * unchanged to NorrorexConsumer.
 */
package br.com.norrorex.makaduevento.data.repository.event.remote.unFollowEvent

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.utils.logD

class UnFollowEventConsumer<T : DefaultWrapperPOST<Boolean>>(
    progressDialog: ProgressDialog,
    lockScreen: Boolean = false,
    resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    override fun onAccept(t: T) {
        logD("event unfollowed ${t.response}")
    }
}
