package br.com.norrorex.makaduevento.data.repository.chat

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.chat.ChatMessageDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/** Chat messages live on the server only; the signed-in user travels as the UserToken header. */
class ChatRepository(val context: Context, val root: View?) {

    fun loadMessages(userId: String, onLoaded: (List<ChatMessageDTOLocal>) -> Unit) {
        getApi(context).loadChatMessages(userId).deliver(object : NorrorexConsumer<DefaultWrapperGET<List<ChatMessageDTOLocal>>>(
            ProgressDialog(context), false, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperGET<List<ChatMessageDTOLocal>>) = onLoaded(t.response)
        }, root)
    }

    fun seeMessages(userId: String) {
        getApi(context).seeChatMessages(userId).deliver(object : NorrorexConsumer<DefaultWrapperPOST<Int>>(
            ProgressDialog(context), false, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperPOST<Int>) {}
        }, root)
    }

    fun sendMessage(message: ChatMessageDTOLocal, onSent: () -> Unit, onError: () -> Unit) {
        val progressDialog = ProgressDialog(context)
        getApi(context).sendChatMessage(message.targetUserId, message)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NorrorexConsumer<DefaultWrapperPOST<ChatMessageDTOLocal>>(
                progressDialog, false, R.string.str_message_loading_default
            ) {
                override fun onAccept(t: DefaultWrapperPOST<ChatMessageDTOLocal>) = onSent()
            }, Consumer {
                progressDialog.dismiss()
                onError()
            })
    }
}
