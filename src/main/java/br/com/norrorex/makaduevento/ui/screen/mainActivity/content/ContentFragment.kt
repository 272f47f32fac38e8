/*
 * Builds the content screen as a ViewPager paired with a TabLayout, with one
 * ContentCategoryFragment per tab. When its view is created it makes a ContentPresenter, shows the
 * two fixed tabs, then calls loadContent, and the presenter calls setCategoryItems back with the
 * contents. The tab list is rebuilt only when its (name, id) pairs change, and a rebuild keeps the
 * page that is on screen.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory.ContentCategoryFragment
import br.com.norrorex.makaduevento.utils.defaultContext
import com.google.android.material.tabs.TabLayout

/** The content library: tabs general, bookmarks and one per media type present. */
class ContentFragment : BaseFragment(), ContentViewContract {
    companion object {
        fun getInstance(bundle: Bundle? = null) = ContentFragment().apply { arguments = bundle }
    }

    lateinit var contentPresenter: ContentPresenterContract
    // (category name, category id) per tab; the id is empty for general and bookmarks.
    private var tabs: List<Pair<String, String>> = emptyList()

    override fun returnTag(): String = "frag_content_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset because the fragment can outlive its view: a new view needs a new adapter even
        // when the categories are unchanged.
        tabs = emptyList()
        contentPresenter = ContentPresenter(this)
        // The two fixed tabs appear before any content arrives.
        setCategoryItems(emptyList())
        contentPresenter.loadContent()
    }

    /** Rebuilds the tabs when the categories change; "openMyContent" starts on bookmarks. */
    override fun setCategoryItems(items: List<ContentLocal>) {
        // A callback that arrives after the view is destroyed is dropped.
        if (view == null) return
        // Example: media types (v, Video), (v, Video), (p, PDF) give General, Bookmarks, Video
        // with id v and PDF with id p; the first name seen for an id wins.
        val categories = listOf(getString(R.string.str_general_tab) to "", getString(R.string.str_bookmarks_tab) to "") +
            items.map { it.mediaType }.distinctBy { it.id }.map { it.name to it.id }
        if (categories == tabs) return
        val pager = rootView.findViewById<ViewPager>(R.id.vp_content_categories)
        // Read before tabs is replaced: only the first build, while tabs is still empty, can jump
        // to index 1, the bookmarks tab.
        val page = if (tabs.isEmpty() && arguments?.getBoolean("openMyContent") == true) 1 else pager.currentItem
        tabs = categories
        // Every tab stays loaded, not only the neighbours of the current page.
        pager.offscreenPageLimit = tabs.size
        pager.adapter = CategoryPagerAdapter(childFragmentManager, tabs)
        rootView.findViewById<TabLayout>(R.id.tl_content_categories).setupWithViewPager(pager)
        pager.currentItem = page
    }

    override fun returnContext(): Context = defaultContext()

    override fun getRoot(): View? = view

    /**
     * Only the shown page's fragment is resumed; the others stay started.
     */
    class CategoryPagerAdapter(fragmentManager: FragmentManager, val categories: List<Pair<String, String>>) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment = ContentCategoryFragment.getInstance(Bundle().apply {
            putString("contentCategory", categories[position].first)
            putString("contentId", categories[position].second)
        })

        override fun getCount(): Int = categories.size

        override fun getPageTitle(position: Int): CharSequence = categories[position].first

        // A stable id per category: a rebuilt pager keeps each tab's fragment.
        override fun getItemId(position: Int): Long = categories[position].hashCode().toLong()
    }
}
