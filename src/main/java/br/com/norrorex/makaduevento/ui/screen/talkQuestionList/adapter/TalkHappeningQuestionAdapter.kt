package br.com.norrorex.makaduevento.ui.screen.talkQuestionList.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.ScheduleTalkLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

class TalkHappeningQuestionAdapter(
    val items: ArrayList<ScheduleTalkLocal>,
    val context: Context,
    val onItemClick: OnRowClick
) : RecyclerView.Adapter<TalkHappeningQuestionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TalkHappeningQuestionViewHolder(
        LayoutInflater.from(context).inflate(R.layout.row_shortcut_generic_list, parent, false),
        FirebaseAnalytics.getInstance(context),
        onItemClick
    )

    override fun onBindViewHolder(holder: TalkHappeningQuestionViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    fun getItemAt(position: Int) = items[position]

    fun setItems(talks: List<ScheduleTalkLocal>) {
        items.clear()
        items.addAll(talks)
        notifyDataSetChanged()
    }
}
