/*
 * Binds cached talks to row_talk_list rows through RowAdapter; every row holder gets both click
 * handlers and the showDay flag.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory.TalkListAdapter

import android.content.Context
import android.view.View

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

class TalkListAdapter(
    items: ArrayList<TalkDTOLocal>,
    val onDetails: OnRowClick,
    val onLike: OnRowClick,
    context: Context?,
    val showDay: Boolean
) : RowAdapter<TalkDTOLocal, TalkListItemViewHolder>(items, R.layout.row_talk_list) {

    /**
     * A holder is made for each inflated row, with analytics(view) for that row.
     */
    override fun holder(view: View) = TalkListItemViewHolder(view, onDetails, onLike, showDay, analytics(view))

    override fun bind(holder: TalkListItemViewHolder, item: TalkDTOLocal) = holder.bind(item)

    fun setItens(talks: List<TalkDTOLocal>) = setItems(talks)
}
