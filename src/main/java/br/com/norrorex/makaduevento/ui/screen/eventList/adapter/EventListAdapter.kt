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
import java.util.Locale

class EventListAdapter(
    private var events: MutableList<EventDTOLocal>,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val onItemClick: OnRowClick
) : RecyclerView.Adapter<EventListAdapter.EventViewHolder>() {

    fun updateItems(items: MutableList<EventDTOLocal>) {
        events = items
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): EventDTOLocal = events[position]

    override fun getItemCount(): Int = events.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder =
        EventViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_event_list, parent, false),
            firebaseAnalytics,
            onItemClick
        )

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) =
        holder.bind(events[position])

    class EventViewHolder(
        itemView: View,
        override val firebaseAnalytics: FirebaseAnalytics,
        private val onItemClick: OnRowClick
    ) : RecyclerView.ViewHolder(itemView), ClickTracked {

        init {
            itemView.setOnClickListener(this)
        }

        override fun callOnclick(v: View?) {
            onItemClick.onPositionClicked(adapterPosition)
        }

        fun bind(event: EventDTOLocal) {
            val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            itemView.findViewById<TextView>(R.id.tv_event_title).text = event.title
            itemView.findViewById<TextView>(R.id.tv_event_dates).text =
                listOfNotNull(event.startDate, event.endDate).joinToString(" - ") { format.format(it) }
        }
    }
}
