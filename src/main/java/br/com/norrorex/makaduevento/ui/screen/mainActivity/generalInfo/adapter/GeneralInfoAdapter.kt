package br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.GeneralInfoDTOLocal

class GeneralInfoAdapter(private var items: MutableList<GeneralInfoDTOLocal>) :
    RecyclerView.Adapter<GeneralInfoAdapter.GeneralInfoViewHolder>() {

    fun updateItems(newItems: MutableList<GeneralInfoDTOLocal>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralInfoViewHolder =
        GeneralInfoViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_general_info, parent, false)
        )

    override fun onBindViewHolder(holder: GeneralInfoViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_general_info_title).text = items[position].title
        holder.itemView.findViewById<TextView>(R.id.tv_general_info_description).text =
            items[position].description
    }

    class GeneralInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
