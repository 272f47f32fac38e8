/*
 * Shows the timeline forum. It derives a discussion id from the selected event and the white-label
 * settings. When there is one, it embeds a DiscussionForumFragment for that id and lets the button
 * open NewPostActivity.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.timeline

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.repository.post.timelineDiscussionId
import br.com.norrorex.makaduevento.data.repository.post.timelineDiscussionType
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.custom.components.discussionForum.DiscussionForumFragment
import br.com.norrorex.makaduevento.ui.screen.newPost.NewPostActivity
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.whiteLabel
import kotlinx.android.synthetic.main.fragment_timeline.*

/** The forum of the selected event (white-label type 2 with no event: the institution's). */
class TimelineFragment : BaseFragment() {

    companion object {
        fun getInstance(): TimelineFragment = TimelineFragment()
    }

    override fun returnTag(): String = "frag_timeline_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_timeline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventId = getSelectedEventId(view.context)
        val discussionId = timelineDiscussionId(eventId, whiteLabel?.typeId, whiteLabel?.institution?.id)
        // An empty id means there is no forum: the new-post button is hidden, and neither the
        // listener nor the forum is set up.
        if (discussionId.isEmpty()) return btn_new_post_timeline.hide()
        btn_new_post_timeline.setOnClickListener { startActivity(Intent(view.context, NewPostActivity::class.java)) }
        // The child fragment manager restores its fragments when the view is rebuilt; adding one
        // only when the container is empty keeps a single forum.
        if (childFragmentManager.findFragmentById(R.id.fl_timeline_forum_container) == null) {
            val args = Bundle()
            args.putString("discussionId", discussionId)
            // The type is derived from the event id alone, while the id also depends on the
            // white-label type and institution.
            args.putInt("discussionType", timelineDiscussionType(eventId))
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_timeline_forum_container, DiscussionForumFragment.getInstance(args)).commit()
        }
    }
}
