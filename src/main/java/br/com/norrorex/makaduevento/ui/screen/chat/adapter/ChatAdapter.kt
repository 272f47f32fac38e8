/*
 * Adapter for a chat conversation. Each bind places a row at the end or the start by comparing the
 * message's senderId with the stored user token, then writes the message text and its formatted
 * time. The item list is shared with whoever passed it in and is refilled in place.
 */
package br.com.norrorex.makaduevento.ui.screen.chat.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.chat.ChatMessageDTOLocal
import br.com.norrorex.makaduevento.services.providers.getUserToken
import org.joda.time.DateTime

/** A conversation; the signed-in user's own messages on the right. */
class ChatAdapter(private val items: ArrayList<ChatMessageDTOLocal>) : RecyclerView.Adapter<ChatAdapter.ChatMessageViewHolder>() {

    class ChatMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChatMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_chat_message, parent, false))

    override fun onBindViewHolder(holder: ChatMessageViewHolder, position: Int) {
        val message = items[position]
        val row = holder.itemView as LinearLayout
        /**
         * Gravity is set on every bind because rows are recycled. Without this, a reused row would
         * keep the side of the message it showed before.
         */
        row.gravity = if (message.senderId == getUserToken(row.context)) Gravity.END else Gravity.START
        row.findViewById<TextView>(R.id.tv_chat_message_text).text = message.message
        /**
         * Formatted as day/month and then 24-hour time. A null dateSent sets null text, which
         * leaves the field empty.
         */
        row.findViewById<TextView>(R.id.tv_chat_message_date).text = message.dateSent?.let { DateTime(it).toString("dd/MM HH:mm") }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Refills the constructor's ArrayList in place and then redraws every row.
     */
    fun setItems(list: List<ChatMessageDTOLocal>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
