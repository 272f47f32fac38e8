/*
 * Renders one discussion forum post into a RecyclerView row and turns taps on it into position
 * callbacks. The constructor registers the holder itself as the click listener for the like area,
 * the comment area, the author picture and the author name, and callOnclick routes each of those
 * taps by view id to the matching OnRowClick with the current adapterPosition. bind fills the row
 * from a PostLocal and wires the overflow menu, whose report entry also reports the position. Each
 * like-icon, badge, picture and media choice in bind sets a state in both branches, so a recycled
 * row keeps nothing from the post it showed before.
 */
package br.com.norrorex.makaduevento.ui.custom.components.discussionForum

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.discussionForum.PostLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.hideViews
import br.com.norrorex.makaduevento.utils.loadImage
import br.com.norrorex.makaduevento.utils.show
import br.com.norrorex.makaduevento.utils.showPopup
import br.com.norrorex.makaduevento.utils.toPostView

import com.google.firebase.analytics.FirebaseAnalytics

import de.hdodenhof.circleimageview.CircleImageView

import org.joda.time.DateTime

class DiscussionPostViewHolder (
    itemView: View,
    override val firebaseAnalytics: FirebaseAnalytics,
    val onLikeClick: OnRowClick,
    val onCommentClick: OnRowClick,
    val onUserClick: OnRowClick,
    val onReportItemClicked: OnRowClick,
    val onEditItemClicked: OnRowClick,
    val onDeleteItemClicked: OnRowClick
) : RecyclerView.ViewHolder(itemView),ClickTracked {
    /**
     * Listeners are set once per holder rather than in bind, so recycling never stacks them; the
     * row position is read only when a tap happens.
     */
    init {
        itemView.findViewById<LinearLayout>(
            R.id.ll_like_hitbox
        )
            .setOnClickListener(this)
        itemView.findViewById<LinearLayout>(
            R.id.ll_comment_hitbox
        )
            .setOnClickListener(this)

        itemView.findViewById<CircleImageView>(
            R.id.civ_user_picture
        ).setOnClickListener(this)
        itemView.findViewById<TextView>(
            R.id.tv_user_name_post
        )
            .setOnClickListener(this)
    }
    fun bind(post : PostLocal) {
        hideViews(
            arrayOf(
                itemView.findViewById<ImageView>(
                    R.id.iv_pinned_icon_post
                )
            )
        )


        itemView.findViewById<TextView>(
            R.id.tv_post_body
        ).text = post.text

        // A liked post gets the red heart and any other the gray one.
        if (post.liked)
            itemView.findViewById<ImageView>(R.id.iv_cip_like_post).setImageDrawable(itemView.context.getDrawable(R.drawable.ic_heart_red))
        else
            itemView.findViewById<ImageView>(R.id.iv_cip_like_post).setImageDrawable(itemView.context.getDrawable(R.drawable.ic_heart_gray))

        if(post.userVerified){
            show (itemView.findViewById<ImageView>(R.id.iv_verified_user))
        } else{
            hide(itemView.findViewById<ImageView>(R.id.iv_verified_user))
        }

        // datePosted becomes a Joda DateTime, which toPostView formats with the localized "ago"
        // word.
        val time = DateTime(post.datePosted)
        val agoStr = itemView.context.getString(R.string.str_ago)

        itemView.findViewById<TextView>(
            R.id.tv_user_post_date
        ).text = time.toPostView(agoStr)

        itemView.findViewById<TextView>(
           R.id.tv_cip_like_count
        ).text = post.likeCount.toString()

        // A null or empty URL shows the placeholder drawable; otherwise the URL is loaded into the
        // picture inside the included author block. The "?: \"\"" only satisfies the nullable
        // type, since this branch is reached with a non-null value.
        if (post.userPicture.isNullOrEmpty()){
            itemView.findViewById<View>(
                R.id.inc_user_data_post
            ).findViewById<CircleImageView>(R.id.civ_user_picture).setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_placeholder_picture))
        }else{
        (post.userPicture ?: "").loadImage(itemView.findViewById<View>(
            R.id.inc_user_data_post
        ).findViewById<CircleImageView>(R.id.civ_user_picture), itemView.context)}

        itemView.findViewById<View>(
            R.id.inc_user_data_post
        ).findViewById<TextView>(
            R.id.tv_user_name_post
        ).text = post.userNamePosted

        itemView.findViewById<View>(
            R.id.inc_interaction_post
        ).findViewById<TextView>(
            R.id.tv_cip_like_count
        ).text = post.likeCount.toString()

        itemView.findViewById<View>(R.id.inc_interaction_post).findViewById<TextView>(R.id.tv_cip_comment_count).text = post.commentCount.toString()
        // Only the first media entry is shown: a post with three medias displays medias[0].url,
        // and an empty list hides the image.
        if(post.medias.size == 0){
            hide(itemView.findViewById<ImageView>(R.id.iv_post_image))
        } else {
            // Made visible explicitly because a recycled row may have hidden this view for a post
            // without media.
            itemView.findViewById<ImageView>(R.id.iv_post_image).visibility = View.VISIBLE
            post.medias[0].url.loadImage(itemView.findViewById<ImageView>(R.id.iv_post_image),itemView.context)
        }

        // The menu listener is replaced on every bind, so it always belongs to the post currently
        // shown.
        itemView.findViewById<ImageView>(R.id.iv_post_menu).setOnClickListener {
            itemView.context.showPopup(it, R.menu.post_actions_report, actionsPostMenu())
        }
    }

    /**
     * The listener returns true for every item, so each menu click counts as handled whatever its
     * id.
     */
    private fun actionsPostMenu(): PopupMenu.OnMenuItemClickListener{
        return PopupMenu.OnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.menu_report_post -> {
                    // adapterPosition is read when the item is chosen, not when the menu was
                    // opened.
                    onReportItemClicked.onPositionClicked(adapterPosition)
                }
                R.id.menu_edit_post -> {
                }
            }
            true
        }
    }

    /**
     * The picture and the name both lead to onUserClick; any other id is ignored.
     */
    override fun callOnclick(v: View?) {
        when (v?.id){
            R.id.civ_user_picture ->
                onUserClick.onPositionClicked(adapterPosition)

            R.id.tv_user_name_post ->
                onUserClick.onPositionClicked(adapterPosition)

            R.id.ll_like_hitbox ->
                onLikeClick.onPositionClicked(adapterPosition)

            R.id.ll_comment_hitbox ->
                onCommentClick.onPositionClicked(adapterPosition)
        }
    }

}
