/*
 * Plain chat message, used both as the chat routes' answer and as the body of sendChatMessage.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.chat

import java.util.Date

class ChatMessageDTOLocal(
    var id: String = "",
    var senderId: String = "",
    var targetUserId: String = "",
    var message: String = "",
    var dateSent: Date? = null,
    var seen: Boolean = false
)
