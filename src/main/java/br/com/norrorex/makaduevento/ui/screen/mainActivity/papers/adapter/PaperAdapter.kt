package br.com.norrorex.makaduevento.ui.screen.mainActivity.papers.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

class PaperAdapter(val items: MutableList<PaperLocal>, val context: Context, val onItemClick: OnRowClick) :
    RecyclerView.Adapter<PaperAdapter.PaperViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PaperViewHolder(
        LayoutInflater.from(context).inflate(R.layout.row_paper, parent, false),
        FirebaseAnalytics.getInstance(context),
        onItemClick
    )

    override fun onBindViewHolder(holder: PaperViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    fun getItemAt(position: Int) = items[position]

    fun setItems(papers: List<PaperLocal>) {
        items.clear()
        items.addAll(papers)
        notifyDataSetChanged()
    }

    class PaperViewHolder(itemView: View, override val firebaseAnalytics: FirebaseAnalytics, val onItemClick: OnRowClick) :
        RecyclerView.ViewHolder(itemView), ClickTracked {

        init {
            itemView.findViewById<View>(R.id.ll_paper_root).setOnClickListener(this)
        }

        override fun callOnclick(v: View?) {
            if (v?.id == R.id.ll_paper_root) onItemClick.onPositionClicked(adapterPosition)
        }

        fun bind(paper: PaperLocal) {
            itemView.findViewById<TextView>(R.id.tv_paper_title).text = paper.title
            itemView.findViewById<TextView>(R.id.tv_paper_unique_id).text = paper.uniqueId
            itemView.findViewById<TextView>(R.id.tv_paper_place).text = paper.presentationPlace
        }
    }
}
