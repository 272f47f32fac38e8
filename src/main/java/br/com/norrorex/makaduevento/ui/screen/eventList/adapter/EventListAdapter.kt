/*
 * Adapter for the event list. Each row shows the event's title and its start and end dates.
 * Holders are inner classes, so they can read the adapter's analytics instance and click callback.
 * A tap reports the row's position to onItemClick, and the caller looks the event up again with
 * getItemAt.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat

class EventListAdapter(
    private var events: MutableList<EventDTOLocal>,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val onItemClick: OnRowClick
) : RecyclerView.Adapter<EventListAdapter.EventViewHolder>() {

    /**
     * Keeps the given list itself, not a copy, and then redraws every row.
     */
    fun updateItems(items: MutableList<EventDTOLocal>) {
        events = items
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int) = events[position]

    override fun getItemCount() = events.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EventViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_event_list, parent, false))

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val event = events[position]
        // A new date format is built on every bind and produces day/month/year.
        val format = SimpleDateFormat("dd/MM/yyyy")
        holder.itemView.findViewById<TextView>(R.id.tv_event_title).text = event.title
        // Null dates are dropped. With both dates the text is "start - end", with one date it is
        // that date alone, and with neither it is empty.
        holder.itemView.findViewById<TextView>(R.id.tv_event_dates).text =
            listOfNotNull(event.startDate, event.endDate).joinToString(" - ") { format.format(it) }
    }

    /**
     * Declared inner so it can reach the adapter's firebaseAnalytics and onItemClick.
     */
    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ClickTracked {
        override val firebaseAnalytics get() = this@EventListAdapter.firebaseAnalytics

        init {
            // The holder is also the row's click listener.
            itemView.setOnClickListener(this)
        }

        /**
         * adapterPosition is -1 once the row is no longer bound, and it is forwarded unchanged.
         */
        override fun callOnclick(v: View?) = onItemClick.onPositionClicked(adapterPosition)
    }
}
