package br.com.norrorex.makaduevento.data.repository.chat

import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.data.model.backendDTO.response.chat.ChatMessageDTOLocal
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.repository.user.profile.request

/** Chat messages live on the server only; the signed-in user travels as the UserToken header. */
class ChatRepository(val context: Context, val root: View?) {

    fun loadMessages(userId: String, onLoaded: (List<ChatMessageDTOLocal>) -> Unit) =
        getApi(context).loadChatMessages(userId).request(context, root) { onLoaded(it.response) }

    fun seeMessages(userId: String) = getApi(context).seeChatMessages(userId).request(context, root) {}

    fun sendMessage(message: ChatMessageDTOLocal, onSent: () -> Unit) =
        getApi(context).sendChatMessage(message.targetUserId, message).request(context, root) { onSent() }
}
