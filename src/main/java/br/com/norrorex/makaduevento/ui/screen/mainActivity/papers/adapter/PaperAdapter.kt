/*
 * Paper rows from row_paper: the holder comes from clickable, which ties taps to onItemClick, and
 * bind fills the title, unique id and presentation place.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.papers.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

class PaperAdapter(items: MutableList<PaperLocal>, val onItemClick: OnRowClick) :
    RowAdapter<PaperLocal, RecyclerView.ViewHolder>(items, R.layout.row_paper) {

    override fun holder(view: View) = clickable(view, onItemClick)

    /**
     * with(holder.itemView) makes the lookups run on the row's view; they repeat on every bind
     * because the holder caches nothing.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: PaperLocal) = with(holder.itemView) {
        findViewById<TextView>(R.id.tv_paper_title).text = item.title
        findViewById<TextView>(R.id.tv_paper_unique_id).text = item.uniqueId
        findViewById<TextView>(R.id.tv_paper_place).text = item.presentationPlace
    }
}
