package br.com.norrorex.makaduevento.ui.screen.mainActivity.sponsors.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.SponsorDTO
import br.com.norrorex.makaduevento.utils.loadImage

class SponsorAdapter(private var sponsors: List<SponsorDTO>) :
    RecyclerView.Adapter<SponsorAdapter.SponsorViewHolder>() {

    fun updateItems(items: List<SponsorDTO>) {
        sponsors = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sponsors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SponsorViewHolder =
        SponsorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_sponsor, parent, false))

    override fun onBindViewHolder(holder: SponsorViewHolder, position: Int) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.tv_sponsor_name).text = sponsors[position].name
            loadImage(sponsors[position].logoUrl, findViewById<ImageView>(R.id.iv_sponsor_logo), context)
        }
    }

    class SponsorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
