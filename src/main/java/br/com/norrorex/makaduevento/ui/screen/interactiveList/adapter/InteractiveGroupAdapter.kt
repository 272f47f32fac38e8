/*
 * List of interactive groups built on RowAdapter with the generic shortcut row layout. Each holder
 * gets the row's analytics instance and the shared click callback, and filling a row is left to
 * the holder.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveList.adapter

import android.content.Context
import android.view.View

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveGroupDTO
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

/**
 * The given ArrayList becomes RowAdapter's rows, so setItems refills that same list.
 */
class InteractiveGroupAdapter(items: ArrayList<InteractiveGroupDTO>, context: Context, val onItemClick: OnRowClick) :
    RowAdapter<InteractiveGroupDTO, InteractiveViewHolder>(items, R.layout.row_shortcut_generic_list) {

    override fun holder(view: View) = InteractiveViewHolder(view, analytics(view), onItemClick)

    override fun bind(holder: InteractiveViewHolder, item: InteractiveGroupDTO) = holder.bind(item)
}
