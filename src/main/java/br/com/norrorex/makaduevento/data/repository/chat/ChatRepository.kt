/*
 * Starts each chat call with getApi(context) and passes it to ask with the context and root; the
 * callbacks receive only the answer's response. seeMessages starts its call and ignores the
 * answer.
 */
package br.com.norrorex.makaduevento.data.repository.chat

import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.data.model.backendDTO.response.chat.ChatMessageDTOLocal
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.remote.ask

/** Chat messages live on the server only; the signed-in user travels as the UserToken header. */
class ChatRepository(val context: Context, val root: View?) {

    /**
     * The list goes to onLoaded as the server sent it; nothing is cached.
     */
    fun loadMessages(userId: String, onLoaded: (List<ChatMessageDTOLocal>) -> Unit) =
        getApi(context).loadChatMessages(userId).ask(context, root) { onLoaded(it.response) }

    fun seeMessages(userId: String) = getApi(context).seeChatMessages(userId).ask(context, root) {}

    fun sendMessage(message: ChatMessageDTOLocal, onSent: () -> Unit) =
        getApi(context).sendChatMessage(message.targetUserId, message).ask(context, root) { onSent() }
}
