/*
 * Screen listing a post's comments. onCreate wires the list and builds a CommentRepository whose
 * callback fills the adapter and toggles the empty-state text, then asks it for the post's
 * comments. Row taps reach three OnRowClick fields, each of which maps a position to its comment
 * and then calls the repository or opens the author's profile. The callbacks read repository only
 * when tapped, after onCreate has set it, and onDestroy closes it.
 */
package br.com.norrorex.makaduevento.ui.screen.commentList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.comment.CommentDTOLocal
import br.com.norrorex.makaduevento.data.repository.comment.CommentRepository
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.commentList.adapter.CommentViewHolder
import br.com.norrorex.makaduevento.ui.screen.userProfile.UserProfileActivity
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.show
import kotlinx.android.synthetic.main.activity_comment_list.*

/** The comments of a post ("postId"): like, open the author's profile, delete. */
class CommentListActivity : BaseActivity() {

    // Assigned in onCreate before the comments load. The row callbacks read it only when a row is
    // tapped.
    private lateinit var repository: CommentRepository

    // The holders keep their callbacks weakly: these fields hold them.
    private val onLike = onComment { repository.toggleLike(it) }
    // Opens the comment author's profile, passing the author's userId.
    private val onProfile = onComment { startActivity(Intent(this, UserProfileActivity::class.java).putExtra("userId", it.userId)) }
    private val onDelete = onComment { repository.deleteComment(it) }

    // Starts with an empty list, which the repository callback fills through setItems.
    private val adapter = object : RowAdapter<CommentDTOLocal, CommentViewHolder>(mutableListOf(), R.layout.item_comment) {
        // The holder receives all three callbacks and an analytics instance for the row.
        override fun holder(view: View) = CommentViewHolder(view, onLike, onProfile, onDelete, analytics(view))
        override fun bind(holder: CommentViewHolder, item: CommentDTOLocal) = holder.bind(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_list)
        setSupportActionBar(t_comment_list)
        setActionBarBackArrow()
        rv_comment_list.layoutManager = LinearLayoutManager(this)
        rv_comment_list.adapter = adapter
        // The callback can deliver more than once, and each delivery replaces the whole list.
        repository = CommentRepository(root, this) { comments ->
            adapter.setItems(comments)
            // The empty-state text is shown for an empty list and hidden otherwise, on every
            // delivery.
            if (comments.isEmpty()) show(tv_comment_list_empty) else hide(tv_comment_list_empty)
        }
        repository.loadComments(intent.getStringExtra("postId").orEmpty())
    }

    override fun onDestroy() {
        // Closed before super.onDestroy, and this is the only place this class releases the
        // repository.
        repository.close()
        super.onDestroy()
    }

    private fun onComment(action: (CommentDTOLocal) -> Unit): OnRowClick = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            // A position of -1 (RecyclerView.NO_POSITION) means the row is no longer bound. The
            // tap is dropped instead of indexing the list.
            if (position >= 0) action(adapter.getItemAt(position))
        }
    }

    override val root: View get() = ll_comment_list_root

    override fun returnContext(): Context = this

    override fun activityName(): String = "CommentListActivity"

    override fun hasBackButton(): Boolean = true
}
