/*
 * Renders one interactive group row, showing its name and place plus either its date label or a
 * start–end time range. Taps on the root layout go through the ClickTracked onClick. callOnclick
 * forwards them, with the row's adapter position, to the row listener held through a weak
 * reference.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveList.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveGroupDTO
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

import java.lang.ref.WeakReference

import org.joda.time.DateTime

class InteractiveViewHolder(itemView : View, override val firebaseAnalytics: FirebaseAnalytics, val onItemClick: OnRowClick) : RecyclerView.ViewHolder(itemView), ClickTracked {

    /**
     * get() may return null once the listener is collected, and the tap is then dropped.
     */
    val onItemClicked: WeakReference<OnRowClick> = WeakReference(onItemClick)

    init {
        itemView.findViewById<LinearLayout>(R.id.ll_root_shortcut_generic_list).setOnClickListener(this)
    }
    override fun onClick(view: View?)  {
        super<ClickTracked>.onClick(view)
    }

    override fun callOnclick(v: View?) {
        // Only the row's root layout triggers the row callback.
        if (v?.id == R.id.ll_root_shortcut_generic_list) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) if the row is no longer bound to an
            // item.
            onItemClicked.get()?.onPositionClicked(adapterPosition)
        }


    }


    fun bind(interactive: InteractiveGroupDTO) {
        itemView.findViewById<TextView>(R.id.tv_shortcut_generic_name).text = interactive.name
        itemView.findViewById<TextView>(R.id.tv_shortcut_generic_room).text = interactive.place
        // "HH:mm" gives 24-hour time, for example 09:30, in Joda's default time zone.
        val startTimeLabel = DateTime(interactive.startDate).toString("HH:mm")
        val endTimeLabel = DateTime(interactive.endDate).toString("HH:mm")
        // An empty label falls back to the range, for example "09:30 - 11:00"; otherwise the label
        // is shown as is.
        if (interactive.labelDate.isEmpty())
            itemView.findViewById<TextView>(R.id.tv_shortcut_generic_date).text = "$startTimeLabel - $endTimeLabel"
        else
            itemView.findViewById<TextView>(R.id.tv_shortcut_generic_date).text = interactive.labelDate
    }
}
