/*
 * Opens ChatActivity with JOAO as the partner after signIn, and waits for the two seeded messages
 * and for every server row to be marked seen. It then checks that a whitespace-only draft is
 * refused with the required-field snackbar. A typed draft is stored, listed and cleared.
 */
package br.com.norrorex.makaduevento.ui.screen.chat

import br.com.norrorex.makaduevento.JOAO
import br.com.norrorex.makaduevento.click
import br.com.norrorex.makaduevento.rows
import br.com.norrorex.makaduevento.snack
import br.com.norrorex.makaduevento.text
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.AppTest
import br.com.norrorex.makaduevento.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class ChatActivityTest : AppTest() {

    @Test
    fun conversationIsListedMarkedSeenAndATypedMessageSentButNotABlankOne() {
        signIn()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("userIdChat", JOAO)).setup().get()
        val list = chat.findViewById<RecyclerView>(R.id.rv_chat_messages_list)
        val messages = server.rows("chatMessages")
        idleUntil { list.rows().size == 2 && messages.all { it["seen"].asBoolean } }
        val draft = chat.findViewById<EditText>(R.id.et_post_to_forum)
        // Two spaces count as empty: the snackbar shows and nothing is sent, as the later count of
        // three rows confirms.
        draft.setText("  ")
        chat.click(R.id.iv_post_question_talk_detail)
        assertEquals(app.getString(R.string.str_message_required_field), chat.snack())
        draft.setText("Até logo")
        chat.click(R.id.iv_post_question_talk_detail)
        idleUntil { list.rows().size == 3 }
        // The sender is the signed-in USER and the target is JOAO; the server count goes from 2 to
        // 3.
        assertEquals(listOf(USER, JOAO, "Até logo", 3), messages.last().let { listOf(it["senderId"].asString, it["targetUserId"].asString, it["message"].asString, messages.size) })
        assertEquals(listOf("Até logo", ""), listOf(list.rows()[2].text(R.id.tv_chat_message_text), draft.text.toString()))
    }
}
