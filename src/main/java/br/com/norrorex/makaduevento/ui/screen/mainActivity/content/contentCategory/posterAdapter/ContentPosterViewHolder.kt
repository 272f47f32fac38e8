/*
 * Binds one content item into a poster row of a RecyclerView and turns taps on the row or its like
 * icon into position callbacks. The init block registers the holder as the click listener for both
 * views. onClick passes the event to ClickTracked's default handling, and callOnclick maps the
 * tapped view id to the like callback or the item callback. bind fills the thumbnail, description,
 * owner and like icon from a ContentLocal.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.posterAdapter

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
import java.lang.ref.WeakReference

class ContentPosterViewHolder(
    itemView: View,
    onLikeClick: OnRowClick,
    onItemClick: OnRowClick,
    override val firebaseAnalytics: FirebaseAnalytics
) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener,
    ClickTracked {
    //- region Definitions
    val onLikeWeakReference = WeakReference(onLikeClick)
    /**
     * Both callbacks are held weakly, so the holder does not keep its listeners alive; once a
     * listener is collected, the matching taps are dropped silently.
     */
    val onItemWeakReference = WeakReference(onItemClick)
    //- endregion

    //- region Initialization
    init {
        itemView.apply {
            findViewById<ConstraintLayout>(R.id.cl_slide_root).setOnClickListener(this@ContentPosterViewHolder)
            findViewById<ImageView>(R.id.iv_toggle_like_content).setOnClickListener(this@ContentPosterViewHolder)
        }
    }
    //- endregion

    override fun onClick(view: View?) {
        super<ClickTracked>.onClick(view)
    }

    override fun callOnclick(v: View?) {
        // A null view or any other view id matches no branch and is ignored.
        when (v?.id) {
            R.id.iv_toggle_like_content -> {
                // adapterPosition is read at tap time, not at bind time, so the callback gets the
                // item's current position even if the list has shifted since bind.
                onLikeWeakReference.get()?.onPositionClicked(adapterPosition)
            }
            R.id.cl_slide_root -> {
                onItemWeakReference.get()?.onPositionClicked(adapterPosition)
            }
        }
    }

    fun bind(contentLocal: ContentLocal) {
        contentLocal.url.loadImage(
            itemView.findViewById<ImageView>(R.id.iv_slide_content_thumbnail_content),
            itemView.context
        )
        itemView.findViewById<TextView>(R.id.tv_slide_content_description_item).text = contentLocal.description
        // Both branches set the owner text, so a recycled row never keeps the previous item's
        // speaker name.
        if (contentLocal.speaker.name.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_slide_content_owner_item).text = contentLocal.speaker.name
        } else itemView.findViewById<TextView>(R.id.tv_slide_content_owner_item).text = ""
        // The like icon is reset from favorited on every bind, which overwrites any state left by
        // the row's previous item.
        itemView.findViewById<ImageView>(R.id.iv_toggle_like_content).handleLike(
            contentLocal.favorited,
            itemView.context
        )
    }
}
