package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory.TalkListAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

class TalkListAdapter(
    val items: ArrayList<TalkDTOLocal>,
    val onDetails: OnRowClick,
    val onLike: OnRowClick,
    val context: Context?,
    val showDay: Boolean
) : RecyclerView.Adapter<TalkListItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TalkListItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_talk_list, parent, false)
        return TalkListItemViewHolder(
            view, onDetails, onLike, showDay, FirebaseAnalytics.getInstance(context ?: parent.context)
        )
    }

    override fun onBindViewHolder(holder: TalkListItemViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    fun setItens(talks: List<TalkDTOLocal>) {
        items.clear()
        items.addAll(talks)
        notifyDataSetChanged()
    }

    /** Null for a position no longer in the list (e.g. NO_POSITION during a change). */
    fun getItemAt(position: Int): TalkDTOLocal? = items.getOrNull(position)

    fun removeItem(talk: TalkDTOLocal) {
        val position = items.indexOf(talk)
        if (position >= 0) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun refreshItem(talk: TalkDTOLocal) {
        val position = items.indexOf(talk)
        if (position >= 0) notifyItemChanged(position)
    }
}
