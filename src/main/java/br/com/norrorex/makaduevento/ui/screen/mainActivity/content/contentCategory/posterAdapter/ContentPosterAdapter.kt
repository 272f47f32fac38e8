/*
 * Content rows in row_content_item drawn by ContentPosterViewHolder, which gets the like and row
 * callbacks plus the adapter's analytics instance.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.posterAdapter

import android.content.Context
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.ContentRowsAdapter

/**
 * ContentPosterViewHolder::bind is an unbound reference, so each bind calls holder.bind(item).
 */
class ContentPosterAdapter(items: ArrayList<ContentLocal>, onLike: OnRowClick, context: Context, onClick: OnRowClick) :
    ContentRowsAdapter<ContentPosterViewHolder>(items, context, R.layout.row_content_item,
        { row, analytics -> ContentPosterViewHolder(row, onLike, onClick, analytics) }, ContentPosterViewHolder::bind)
