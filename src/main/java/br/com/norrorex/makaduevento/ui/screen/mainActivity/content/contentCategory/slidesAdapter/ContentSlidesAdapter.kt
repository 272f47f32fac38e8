/*
 * Same rows and layout as the poster adapter, but drawn by ContentSlidesViewHolder, which takes
 * analytics before the like and row callbacks.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.slidesAdapter

import android.content.Context
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.ContentRowsAdapter

/**
 * Only the holder differs; inflation, data and counting come from ContentRowsAdapter.
 */
class ContentSlidesAdapter(items: ArrayList<ContentLocal>, onLike: OnRowClick, context: Context, onClick: OnRowClick) :
    ContentRowsAdapter<ContentSlidesViewHolder>(items, context, R.layout.row_content_item,
        { row, analytics -> ContentSlidesViewHolder(row, analytics, onLike, onClick) }, ContentSlidesViewHolder::bind)
