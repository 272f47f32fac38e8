/*
 * Shows one content item as a slide in a RecyclerView and forwards taps on the slide or its like
 * icon to position callbacks. The init block registers the holder on both views. onClick defers to
 * ClickTracked's default implementation, and callOnclick chooses the like callback or the item
 * callback by view id. bind first picks a thumbnail source, then fills the description, owner and
 * like state.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.slidesAdapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.handleLike
import br.com.norrorex.makaduevento.utils.loadImage
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Unlike the poster holder, this holder keeps its callbacks as strong references for its whole
 * life.
 */
class ContentSlidesViewHolder(
    itemView: View,
    override val firebaseAnalytics: FirebaseAnalytics,
    val onLikeClicked: OnRowClick,
    val onItemClicked: OnRowClick
) :
    RecyclerView.ViewHolder(itemView),
    View.OnClickListener,
    ClickTracked {

    //- region Initialization
    init {
        itemView.apply {
            findViewById<ConstraintLayout>(R.id.cl_slide_root).setOnClickListener(this@ContentSlidesViewHolder)
            findViewById<ImageView>(R.id.iv_toggle_like_content).setOnClickListener(this@ContentSlidesViewHolder)
        }
    }
    //- endregion

    override fun onClick(view: View?) {
        super<ClickTracked>.onClick(view)
    }

    override fun callOnclick(v: View?) {
        // A null view or any other view id is ignored. adapterPosition is read when the tap
        // happens, so it reflects the item's position at that moment.
        when (v?.id) {
            R.id.iv_toggle_like_content -> {
                onLikeClicked.onPositionClicked(adapterPosition)
            }
            R.id.cl_slide_root -> {
                onItemClicked.onPositionClicked(adapterPosition)
            }
        }
    }

    fun bind(contentLocal: ContentLocal) {
        // A thumbnail is loaded only for items with children; others get the placeholder. An
        // explicit thumbnailUrl wins, otherwise the first child's url is used.
        if (contentLocal.children.isNotEmpty()) {
            if (contentLocal.thumbnailUrl.isNullOrBlank()) {
                // For an item with children but no usable thumbnailUrl, the first child's url
                // drives the image; a blank string counts as missing, just like null.
                contentLocal.children[0]?.url!!.loadImage(
                    itemView.findViewById<ImageView>(R.id.iv_slide_content_thumbnail_content),
                    itemView.context
                )
            } else {
                contentLocal.thumbnailUrl.loadImage(
                    itemView.findViewById<ImageView>(R.id.iv_slide_content_thumbnail_content),
                    itemView.context
                )
            }
        } else loadImage(null, itemView.findViewById(R.id.iv_slide_content_thumbnail_content), itemView.context)

        itemView.findViewById<TextView>(R.id.tv_slide_content_description_item).text = contentLocal.description
        // Both branches write the owner text, so a recycled slide shows no leftover speaker name
        // from an earlier item.
        if (contentLocal.speaker.name.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_slide_content_owner_item).text = contentLocal.speaker.name
        } else itemView.findViewById<TextView>(R.id.tv_slide_content_owner_item).text = ""
        // Like state is reapplied from favorited on each bind, so a reused slide never shows the
        // previous item's like icon.
        itemView.findViewById<ImageView>(R.id.iv_toggle_like_content).handleLike(
            contentLocal.favorited,
            itemView.context
        )
    }
}
