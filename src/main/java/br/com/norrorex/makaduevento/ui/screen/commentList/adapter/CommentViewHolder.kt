/*
 * Binds one comment row of a RecyclerView and turns taps on it into position callbacks. The init
 * block makes this holder the click listener for the like hitbox, user picture and user name, and
 * callOnclick maps the tapped view id to the like or profile callback with the row's adapter
 * position. bind fills the row from a CommentDTOLocal and uses the stored user token to pick which
 * popup menu, if any, the row offers. The delete item of that menu reports the position through a
 * third callback, and all three callbacks are held through weak references.
 */
package br.com.norrorex.makaduevento.ui.screen.commentList.adapter

import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.comment.CommentDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.utils.getUser
import br.com.norrorex.makaduevento.utils.handleLike
import br.com.norrorex.makaduevento.utils.hasValue
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.hideViews
import br.com.norrorex.makaduevento.utils.loadImage
import br.com.norrorex.makaduevento.utils.show
import br.com.norrorex.makaduevento.utils.showPopup
import br.com.norrorex.makaduevento.utils.toPostView

import com.google.firebase.analytics.FirebaseAnalytics

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference

import org.joda.time.DateTime

class CommentViewHolder(
    itemView: View,
    onLikeClicked: OnRowClick,
    onProfileClicked: OnRowClick,
    onMenuDeleteClicked: OnRowClick,
    override val firebaseAnalytics: FirebaseAnalytics
) : RecyclerView.ViewHolder(itemView), ClickTracked {

    /**
     * Held weakly so the holder does not keep the listener alive; once it is collected, get()
     * returns null and the tap is dropped.
     */
    val onLikeClickWeakReference = WeakReference(onLikeClicked)
    val onProfileClickWeakReference = WeakReference(onProfileClicked)
    val onMenuDeleteClickWeakReference = WeakReference(onMenuDeleteClicked)

    init {
        itemView.findViewById<LinearLayout>(R.id.ll_like_hitbox).setOnClickListener(this)
        itemView.findViewById<CircleImageView>(R.id.civ_user_picture).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.tv_user_name_post).setOnClickListener(this)
    }

    /**
     * Delegates to the ClickTracked default implementation; the per-view handling lives in
     * callOnclick below.
     */
    override fun onClick(v: View?) {
        super<ClickTracked>.onClick(v)
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.ll_like_hitbox -> {
                // adapterPosition can be RecyclerView.NO_POSITION when the row is no longer bound,
                // and that value is passed on unchanged.
                onLikeClickWeakReference.get()?.onPositionClicked(adapterPosition)
            }

            R.id.tv_user_name_post, R.id.civ_user_picture -> {
                onProfileClickWeakReference.get()?.onPositionClicked(adapterPosition)
            }
        }
    }

    fun bind(item: CommentDTOLocal) = with(itemView) {
        // Runs on every bind because holders are recycled, and a row may still carry view state
        // from the comment it showed before.
        hideViews(
            findViewById(R.id.iv_cip_comment),
            findViewById(R.id.v_separator),
            findViewById<TextView>(R.id.tv_cip_comment_count),
            findViewById<TextView>(R.id.tv_cip_comment),
            findViewById<ImageView>(R.id.iv_verified_user),
            findViewById<ImageView>(R.id.iv_pinned_icon_post)
        )

        findViewById<ImageView>(R.id.iv_cip_like_post).handleLike(item.liked, context)

        // Get current user token
        val currentUserToken = getUserToken(context)

        // Identify if is the currentUser
        val menuType = if (currentUserToken == item.userId) R.menu.comment_actions_edit_delete
        else {
            // This is someone else's comment: a verified current user gets the delete-only menu
            // and anyone else gets 0, so the author sees edit and delete, a verified reader sees
            // delete, and other readers see no menu.
            val user: UserLocal? = getUser(currentUserToken)
            if (user?.verified == true) R.menu.comment_actions_delete else 0
        }

        item.userPicture.loadImage(
            findViewById<View>(R.id.inc_user_data_comment).findViewById<CircleImageView>(R.id.civ_user_picture),
            context
        )

        with(findViewById<View>(R.id.inc_user_data_comment)) {
            findViewById<TextView>(R.id.tv_user_name_post).text = item.userNamePosted
            // dateCreated is wrapped in a Joda DateTime and turned into relative text by
            // toPostView, with the localised ago string passed in.
            findViewById<TextView>(R.id.tv_user_post_date).text = DateTime(item.dateCreated)
                .toPostView(
                    context.getString(R.string.str_ago)
                )
        }

        with(findViewById<View>(R.id.inc_interaction_comment)) {
            findViewById<TextView>(R.id.tv_cip_like_count).text = item.likeCount.toString()
        }

        findViewById<TextView>(R.id.tv_comment_body).text = item.text
        // Linkify runs after the text is set because it scans the current text for web URLs,
        // e-mail addresses, phone numbers and map addresses and turns them into links.
        Linkify.addLinks(findViewById<TextView>(R.id.tv_comment_body), Linkify.ALL)

        // Menu comment actions
        if (menuType.hasValue()) {
            findViewById<ImageView>(R.id.iv_post_menu).show()
            // The listener is set again on every bind, so a recycled row opens the menu computed
            // for its current comment; rows without a menu get the icon hidden instead.
            findViewById<ImageView>(R.id.iv_post_menu).setOnClickListener {
                showPopup(
                    context,
                    findViewById(R.id.iv_post_menu),
                    menuType,
                    actionsCommentMenu()
                )
            }
        } else findViewById<ImageView>(R.id.iv_post_menu).hide()
    }

    /**
     * Handles the comment popup menu actions.
     */
    private fun actionsCommentMenu(): PopupMenu.OnMenuItemClickListener =
        PopupMenu.OnMenuItemClickListener {
            // Only the delete item has an action, and it reports the row's position at tap time
            // through the weak delete callback.
            when (it?.itemId) {
                R.id.menu_delete_comment -> {
                    onMenuDeleteClickWeakReference.get()?.onPositionClicked(adapterPosition)
                }
            }
            // Returns true for any item, marking the click as handled.
            return@OnMenuItemClickListener true
        }
}
