/*
 * The calls a chat screen makes on its presenter. In ChatPresenter, onStart and onFinish do
 * nothing, and sendMessage refuses a null or empty token.
 */
package br.com.norrorex.makaduevento.ui.screen.chat

import br.com.norrorex.makaduevento.data.model.backendDTO.response.chat.ChatMessageDTOLocal

interface ChatPresenterContract {
    fun onStart()
    fun onFinish()
    fun loadImageUserMessage()
    fun loadMessages(userId: String)
    fun seeMessages(userId: String, list: List<ChatMessageDTOLocal>)
    fun sendMessage(message: String, targetUserId: String, userToken: String?)
}
