/*
 * What the chat presenter needs from its screen: a context and root for each repository, setData
 * for loaded messages, triggerReload after a send, and an error when no token is given.
 */
package br.com.norrorex.makaduevento.ui.screen.chat

import android.content.Context
import android.view.ViewGroup
import br.com.norrorex.makaduevento.data.model.backendDTO.response.chat.ChatMessageDTOLocal

interface ChatViewContract {
    fun fillNewQuestionImage(profilePicture: String)
    fun getRoot(): ViewGroup
    fun returnContext(): Context
    fun setData(list: List<ChatMessageDTOLocal>)
    fun scrollBottom()
    fun triggerReload()
    fun showSendingMessageError()
    fun setPresenter(presenter: ChatPresenterContract)
}
