/*
 * Shows the happening-now talks in a generic shortcut row. Each holder gets its view,
 * analytics(view) and the click handler, and binding hands the talk to the holder.
 */
package br.com.norrorex.makaduevento.ui.screen.talkQuestionList.adapter

import android.content.Context
import android.view.View

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.ScheduleTalkLocal
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

/**
 * onItemClick is a property of the adapter, which hands it to every holder it creates.
 */
class TalkHappeningQuestionAdapter(items: ArrayList<ScheduleTalkLocal>, context: Context, val onItemClick: OnRowClick) :
    RowAdapter<ScheduleTalkLocal, TalkHappeningQuestionViewHolder>(items, R.layout.row_shortcut_generic_list) {

    override fun holder(view: View) = TalkHappeningQuestionViewHolder(view, analytics(view), onItemClick)

    override fun bind(holder: TalkHappeningQuestionViewHolder, item: ScheduleTalkLocal) = holder.bind(item)
}
