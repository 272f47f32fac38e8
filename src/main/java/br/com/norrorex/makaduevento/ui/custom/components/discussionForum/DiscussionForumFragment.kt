/*
 * Opens its own Realm when the view is created, binds the adapter to the discussion's live cached
 * posts and refreshes from the server on every resume; the repository's writes then reach the list
 * through the change listener. onDestroyView removes the listener and closes the Realm, so both
 * last exactly as long as the view.
 */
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
import br.com.norrorex.makaduevento.ui.custom.components.rowAdapter.RowAdapter
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.commentList.CommentListActivity
import br.com.norrorex.makaduevento.ui.screen.userProfile.UserProfileActivity
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlinx.android.synthetic.main.fragment_discussion_forum.*

/** A discussion's posts ("discussionId", "discussionType"): the server's answer goes into the cache, the list follows the cache. */
class DiscussionForumFragment : BaseFragment() {

    companion object {
        /**
         * The bundle should carry discussionId and discussionType; a missing id reads as empty and
         * a missing type as 0.
         */
        fun getInstance(bundle: Bundle): DiscussionForumFragment {
            val fragment = DiscussionForumFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val repository = PostRepository()
    private lateinit var realm: Realm
    private lateinit var posts: RealmResults<PostLocal>

    // The row's menu offers no edit or delete here.
    private val adapter = object : RowAdapter<PostLocal, DiscussionPostViewHolder>(mutableListOf(), R.layout.item_discussion_post) {
        // Like and report go to the repository, whose answers update the cache and therefore this
        // list; comments and the author's profile open their screens with the post id or the
        // author id.
        override fun holder(view: View) = DiscussionPostViewHolder(view, analytics(view),
            onPost { repository.toggleLike(it, requireContext(), rootView) },
            onPost { startActivity(Intent(requireContext(), CommentListActivity::class.java).putExtra("postId", it.id)) },
            onPost { startActivity(Intent(requireContext(), UserProfileActivity::class.java).putExtra("userId", it.userId)) },
            onPost { repository.reportPost(it.id, requireContext(), rootView) },
            onPost {}, onPost {})

        override fun bind(holder: DiscussionPostViewHolder, item: PostLocal) = holder.bind(item)
    }

    override fun returnTag(): String = "frag_discussion_forum_component"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_discussion_forum, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        realm = Realm.getDefaultInstance()
        posts = repository.loadFromCache(realm, requireArguments().getString("discussionId").orEmpty())
        adapter.setItems(posts)
        rv_discussion_forum.layoutManager = LinearLayoutManager(requireContext())
        rv_discussion_forum.adapter = adapter
        // Any Realm write to these posts, such as a like answer, reaches the adapter here without
        // another query.
        posts.addChangeListener(RealmChangeListener { adapter.setItems(it) })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, the first one included, so coming back from comments or a profile
        // reloads the posts.
        refreshForum()
    }

    override fun onDestroyView() {
        // The listener is removed before the Realm closes; posts can't be used afterwards.
        posts.removeAllChangeListeners()
        realm.close()
        super.onDestroyView()
    }

    /** Loads the posts again; does nothing while the fragment has no view. */
    fun refreshForum() {
        // view is null before the view exists and after it is destroyed, so calls made then send
        // no request.
        val root = view ?: return
        val args = requireArguments()
        repository.loadForum(args.getString("discussionId").orEmpty(), args.getInt("discussionType"), root.context, root)
    }

    private fun onPost(action: (PostLocal) -> Unit): OnRowClick = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            // Negative positions are ignored.
            if (position >= 0) action(adapter.getItemAt(position))
        }
    }
}
