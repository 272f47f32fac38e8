package br.com.norrorex.makaduevento.ui.screen.commentList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.repository.comment.CommentRepository
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.commentList.adapter.CommentAdapter
import br.com.norrorex.makaduevento.ui.screen.userProfile.UserProfileActivity
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.show

import kotlinx.android.synthetic.main.activity_comment_list.*

/** The comments of a post ("postId"): like, open the author's profile, delete. */
class CommentListActivity : BaseActivity() {

    private lateinit var postId: String
    private lateinit var adapter: CommentAdapter
    private lateinit var repository: CommentRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_list)
        setSupportActionBar(t_comment_list)
        setActionBarBackArrow()
        postId = intent.getStringExtra("postId").orEmpty()

        adapter = CommentAdapter(emptyList(), this, onLike(), onProfile(), onDelete())
        rv_comment_list.layoutManager = LinearLayoutManager(this)
        rv_comment_list.adapter = adapter

        repository = CommentRepository(root, this) { comments ->
            adapter.setItems(comments)
            if (comments.isEmpty()) show(tv_comment_list_empty) else hide(tv_comment_list_empty)
        }
        repository.loadComments(postId)
    }

    override fun onDestroy() {
        repository.close()
        super.onDestroy()
    }

    private fun onLike() = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            if (position >= 0) repository.toggleLike(adapter.getItemAt(position))
        }
    }

    private fun onProfile() = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            if (position < 0) return
            startActivity(Intent(this@CommentListActivity, UserProfileActivity::class.java)
                .putExtra("userId", adapter.getItemAt(position).userId))
        }
    }

    private fun onDelete() = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            if (position >= 0) repository.deleteComment(adapter.getItemAt(position))
        }
    }

    override val root: View get() = ll_comment_list_root

    override fun returnContext(): Context = this

    override fun activityName(): String = "CommentListActivity"

    override fun hasBackButton(): Boolean = true
}
