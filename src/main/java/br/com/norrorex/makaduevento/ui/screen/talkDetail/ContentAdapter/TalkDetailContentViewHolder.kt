/*
 * Binds one content row: the speaker name, the description, the video length and the like icon.
 * Taps on the video area and on the like toggle go to two separate row callbacks, each given the
 * adapter position. The holder registers itself as the click listener, and ClickTracked forwards
 * clicks to callOnclick, which dispatches by view id.
 */
package br.com.norrorex.makaduevento.ui.screen.talkDetail.ContentAdapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.handleLike

import com.google.firebase.analytics.FirebaseAnalytics

import java.lang.ref.WeakReference

class TalkDetailContentViewHolder(
    itemView: View,
    onLikeClick: OnRowClick,
    onItemClick: OnRowClick,
    override val firebaseAnalytics: FirebaseAnalytics
) : RecyclerView.ViewHolder(itemView), ClickTracked {

    /**
     * Both callbacks are held weakly. Once one is collected, get() returns null and its taps are
     * silently ignored.
     */
    private val weakReferenceOnItemClick = WeakReference(onItemClick)
    private val weakReferenceOnLikeClick = WeakReference(onLikeClick)

    init {
        itemView.findViewById<RelativeLayout>(R.id.rl_video_talk_detail).setOnClickListener(this)
        itemView.findViewById<View>(R.id.inc_slide_content_like_share_item)
            .findViewById<ImageView>(R.id.iv_toggle_like).setOnClickListener(this)
    }

    /**
     * A null view or an unknown id falls through the when and does nothing. adapterPosition is
     * read at click time, so the callback sees the row's current position rather than the one it
     * had when bound.
     */
    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.rl_video_talk_detail -> {
                weakReferenceOnItemClick.get()?.onPositionClicked(adapterPosition)
            }

            R.id.iv_toggle_like -> {
                weakReferenceOnLikeClick.get()?.onPositionClicked(adapterPosition)
            }
        }
    }

    fun bind(content: ContentLocal) {
        itemView.apply {
            findViewById<TextView>(R.id.tv_slide_content_owner_item).text = content.speaker.name
            findViewById<TextView>(R.id.tv_slide_content_description_item).text = content.description
            // Both branches set the text, so a recycled view never keeps the previous row's
            // length.
            if (content.videoLength.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_length_time_talk_detail).text = content.videoLength
            } else findViewById<TextView>(R.id.tv_length_time_talk_detail).text = ""
            // The like icon is looked up inside the included like/share layout, the same view that
            // init registered for clicks.
            handleLike(
                findViewById<View>(R.id.inc_slide_content_like_share_item)
                    .findViewById<ImageView>(R.id.iv_toggle_like),
                content.favorited,
                context
            )
        }
    }
}
