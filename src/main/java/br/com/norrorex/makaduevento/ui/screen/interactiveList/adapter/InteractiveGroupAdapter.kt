package br.com.norrorex.makaduevento.ui.screen.interactiveList.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveGroupDTO
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

class InteractiveGroupAdapter(
    val items: ArrayList<InteractiveGroupDTO>,
    val context: Context,
    val onItemClick: OnRowClick
) : RecyclerView.Adapter<InteractiveViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = InteractiveViewHolder(
        LayoutInflater.from(context).inflate(R.layout.row_shortcut_generic_list, parent, false),
        FirebaseAnalytics.getInstance(context),
        onItemClick
    )

    override fun onBindViewHolder(holder: InteractiveViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    fun getItemAt(position: Int) = items[position]

    fun setItems(groups: List<InteractiveGroupDTO>) {
        items.clear()
        items.addAll(groups)
        notifyDataSetChanged()
    }
}
