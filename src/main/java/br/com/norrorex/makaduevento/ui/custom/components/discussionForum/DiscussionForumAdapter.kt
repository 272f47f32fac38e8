package br.com.norrorex.makaduevento.ui.custom.components.discussionForum

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.discussionForum.PostLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

import com.google.firebase.analytics.FirebaseAnalytics

class DiscussionForumAdapter(
    private var items: List<PostLocal>,
    context: Context,
    val onLikeClick: OnRowClick,
    val onCommentClick: OnRowClick,
    val onUserClick: OnRowClick,
    val onReportItemClicked: OnRowClick
) : RecyclerView.Adapter<DiscussionPostViewHolder>() {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    // The row's menu offers no edit or delete here.
    private val noAction = object : OnRowClick {
        override fun onPositionClicked(position: Int) {}
    }

    fun setItems(posts: List<PostLocal>) {
        items = posts
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): PostLocal = items[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DiscussionPostViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_discussion_post, parent, false),
        firebaseAnalytics, onLikeClick, onCommentClick, onUserClick, onReportItemClicked, noAction, noAction
    )

    override fun onBindViewHolder(holder: DiscussionPostViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
