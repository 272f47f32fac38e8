/*
 * Presenter for the chat screen. It forwards loaded messages to the view, marks a sender's
 * messages as seen when needed, and reloads the view after a send. It keeps no state: every
 * request builds its repository from the view again, which is why onStart and onFinish are empty.
 */
package br.com.norrorex.makaduevento.ui.screen.chat

import br.com.norrorex.makaduevento.data.model.backendDTO.response.chat.ChatMessageDTOLocal
import br.com.norrorex.makaduevento.data.repository.chat.ChatRepository
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.utils.getUser

class ChatPresenter(val view: ChatViewContract) : ChatPresenterContract {

    /**
     * Builds a new ChatRepository on every call, so no repository is shared or kept between calls.
     */
    private fun repository() = ChatRepository(view.returnContext(), view.getRoot())

    override fun onStart() {
    }

    override fun onFinish() {
    }

    override fun loadImageUserMessage() {
        // If getUser returns null for the stored token, the picture is simply not filled.
        getUser(getUserToken(view.returnContext()))?.let { view.fillNewQuestionImage(it.profilePicture) }
    }

    override fun loadMessages(userId: String) = repository().loadMessages(userId) { view.setData(it) }

    /** Tells the server only when userId sent something not seen yet. */
    override fun seeMessages(userId: String, list: List<ChatMessageDTOLocal>) {
        // Example: with one seen and one unseen message from userId, the server is told once. If
        // every message from userId is seen, or all messages come from others, no request is made.
        if (list.any { it.senderId == userId && !it.seen }) repository().seeMessages(userId)
    }

    override fun sendMessage(message: String, targetUserId: String, userToken: String?) {
        // A null or empty token shows the error and returns before any request is made. Otherwise
        // the token itself becomes the message's senderId.
        if (userToken.isNullOrEmpty()) return view.showSendingMessageError()
        repository().sendMessage(ChatMessageDTOLocal(senderId = userToken, targetUserId = targetUserId, message = message)) {
            // After the send, the view reloads the conversation instead of adding the message to
            // the list locally.
            view.triggerReload()
        }
    }
}
