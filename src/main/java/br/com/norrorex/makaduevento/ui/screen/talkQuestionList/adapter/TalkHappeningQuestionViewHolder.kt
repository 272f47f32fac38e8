/*
 * Binds a ScheduleTalkLocal to a list row that shows its title, room and an "HH:mm - HH:mm" time
 * range, and can tint the row background. Taps on the row's root layout are forwarded as the
 * holder's adapter position to an OnRowClick, reached through a weak reference.
 */
package br.com.norrorex.makaduevento.ui.screen.talkQuestionList.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.ScheduleTalkLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

import java.lang.ref.WeakReference

import org.joda.time.DateTime

class TalkHappeningQuestionViewHolder(itemView: View,
    override val firebaseAnalytics: FirebaseAnalytics,
    val onItemClick: OnRowClick):
    RecyclerView.ViewHolder(itemView), ClickTracked {
    /**
     * get() returns null once this reference is cleared, and the tap in callOnclick is then
     * dropped.
     */
    val onItemClicked = WeakReference(onItemClick)
    init {
        itemView.findViewById<LinearLayout>(R.id.ll_root_shortcut_generic_list).setOnClickListener(this)
    }

    override fun callOnclick(v: View?) {
        when (v?.id) {
            // adapterPosition is read at tap time, so it gives the row's current place in the
            // adapter and can be RecyclerView.NO_POSITION (-1) during layout changes.
            R.id.ll_root_shortcut_generic_list -> onItemClicked.get()?.onPositionClicked(adapterPosition)
        }
    }

    fun bind(talk: ScheduleTalkLocal) {
        // Only a non-empty featuredColor is parsed, e.g. "#FF0000". An empty one leaves the
        // background as it is, and Color.parseColor throws on text it cannot parse.
        if(talk.featuredColor.isNotEmpty()) itemView.setBackgroundColor(Color.parseColor(talk.featuredColor))
        itemView.findViewById<TextView>(R.id.tv_shortcut_generic_name).text = talk.title
        itemView.findViewById<TextView>(R.id.tv_shortcut_generic_room).text = talk.room
        // Joda DateTime formats in the default time zone with 24-hour HH:mm, so the row reads e.g.
        // "09:00 - 10:30".
        val startDate = DateTime(talk.startDate).toString("HH:mm")
        val endDate = DateTime(talk.endDate).toString("HH:mm")
        itemView.findViewById<TextView>(R.id.tv_shortcut_generic_date).text = "$startDate - $endDate"
    }
}
