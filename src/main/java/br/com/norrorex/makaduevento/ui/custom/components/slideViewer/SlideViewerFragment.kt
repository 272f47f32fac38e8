/*
 * Reads one cached content from Realm in onViewCreated and turns it into a list of image urls. It
 * then sets up the fragment's own RecyclerView with a horizontal LinearLayoutManager and a
 * PagerSnapHelper, so that scrolling settles on one slide at a time. The click callback captures
 * slides and slideList, so its behaviour depends on the host activity at the moment of the tap.
 */
package br.com.norrorex.makaduevento.ui.custom.components.slideViewer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.ui.custom.components.slideViewer.slideAdapter.SlideViewerAdapter
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.mediaViewer.MediaViewerActivity
import com.google.firebase.analytics.FirebaseAnalytics
import io.realm.Realm

/**
 * Pages through a cached deck ("contentId"): its children's images, or with "contentRoot" its own.
 * A tap opens the deck in the media viewer, or there turns the page.
 */
class SlideViewerFragment : BaseFragment() {
    companion object {
        /**
         * The bundle becomes the arguments read in onViewCreated: the string "contentId" and the
         * boolean "contentRoot".
         */
        fun getInstance(bundle: Bundle? = null) = SlideViewerFragment().apply { arguments = bundle }
    }

    override fun returnTag(): String = "frag_slide_view_component"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_slide_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentId = arguments?.getString("contentId").orEmpty()
        val realm = Realm.getDefaultInstance()
        val content = realm.where(ContentLocal::class.java).equalTo("id", contentId).findFirst()
        realm.close()
        // The cases are checked in order. Missing content gives no slides. "contentRoot" set to
        // true gives one slide, the content's own url. A missing or false flag gives one slide per
        // child, in child order. For example, a deck with three children and no flag gives three
        // slides.
        val slides = when {
            content == null -> emptyList()
            arguments?.getBoolean("contentRoot") == true -> listOf(content.url)
            else -> content.children.map { it.url }
        }
        // The inflated root must itself be a RecyclerView, or this cast throws ClassCastException.
        val slideList = view as RecyclerView
        slideList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // After each fling the scroll snaps so that one whole slide fills the view.
        PagerSnapHelper().attachToRecyclerView(slideList)
        slideList.adapter = SlideViewerAdapter(slides, FirebaseAnalytics.getInstance(requireContext()), object : OnRowClick {
            override fun onPositionClicked(position: Int) {
                // Outside MediaViewerActivity, a tap opens the same contentId there. Inside it, a
                // tap scrolls to the next slide and does nothing on the last one. For example,
                // with 3 slides a tap at 1 goes to 2, while at 2 the check 3 < 3 fails.
                if (activity !is MediaViewerActivity) {
                    startActivity(Intent(requireContext(), MediaViewerActivity::class.java).putExtra("contentId", contentId))
                } else if (position + 1 < slides.size) slideList.smoothScrollToPosition(position + 1)
            }
        })
    }
}
