package br.com.norrorex.makaduevento.ui.custom.components.discussionForum

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.discussionForum.PostLocal
import br.com.norrorex.makaduevento.data.repository.post.PostRepository
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.commentList.CommentListActivity
import br.com.norrorex.makaduevento.ui.screen.userProfile.UserProfileActivity

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults

import kotlinx.android.synthetic.main.fragment_discussion_forum.*

/**
 * A discussion's posts ("discussionId", "discussionType"), shown from the cache, newest first.
 * The server's answer goes into the cache, and the list follows the cache.
 */
class DiscussionForumFragment : BaseFragment() {

    companion object {
        fun getInstance(bundle: Bundle): DiscussionForumFragment {
            val fragment = DiscussionForumFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val repository = PostRepository()
    private lateinit var realm: Realm
    private lateinit var posts: RealmResults<PostLocal>
    private lateinit var adapter: DiscussionForumAdapter

    private val discussionId: String get() = arguments?.getString("discussionId").orEmpty()
    private val discussionType: Int get() = arguments?.getInt("discussionType") ?: 0

    override fun returnTag(): String = "frag_discussion_forum_component"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_discussion_forum, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        realm = Realm.getDefaultInstance()
        posts = repository.loadFromCache(realm, discussionId)
        adapter = DiscussionForumAdapter(posts, requireContext(), onLike(), onComment(), onUser(), onReport())
        rv_discussion_forum.layoutManager = LinearLayoutManager(requireContext())
        rv_discussion_forum.adapter = adapter
        posts.addChangeListener(RealmChangeListener { adapter.setItems(it) })
    }

    override fun onResume() {
        super.onResume()
        refreshForum()
    }

    override fun onDestroyView() {
        posts.removeAllChangeListeners()
        realm.close()
        super.onDestroyView()
    }

    /** Loads the posts again; does nothing while the fragment has no view. */
    fun refreshForum() {
        val root = view ?: return
        repository.loadForum(discussionId, discussionType, root.context, root)
    }

    private fun onLike() = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            if (position < 0) return
            repository.toggleLike(adapter.getItemAt(position), requireContext(), view)
        }
    }

    private fun onComment() = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            if (position < 0) return
            startActivity(Intent(requireContext(), CommentListActivity::class.java)
                .putExtra("postId", adapter.getItemAt(position).id))
        }
    }

    private fun onUser() = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            if (position < 0) return
            startActivity(Intent(requireContext(), UserProfileActivity::class.java)
                .putExtra("userId", adapter.getItemAt(position).userId))
        }
    }

    private fun onReport() = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            if (position < 0) return
            repository.reportPost(adapter.getItemAt(position).id, requireContext(), view)
        }
    }
}
