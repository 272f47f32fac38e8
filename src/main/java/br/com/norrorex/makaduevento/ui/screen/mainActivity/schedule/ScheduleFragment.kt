/*
 * Builds the schedule screen. Once the talk repository has finished loading the selected event's
 * talks, setUpTabs reads them from Realm, collects their distinct category ids, and creates one
 * ScheduleCategoryFragment per fixed tab and per id, each given its title in the "talkCategory"
 * argument. A ViewPager shows these fragments, with a TabLayout bound to it. Whenever a page is
 * selected, or the screen resumes, refreshCategory rebuilds that category's day pages and moves
 * its day pager to getSavedPage(). categoryFragments links setup, paging and refresh, and it stays
 * empty until the load callback has run.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.data.repository.talk.TalkRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.ScheduleCategoryFragment

import com.google.android.material.tabs.TabLayout

import io.realm.Realm

/** The event's schedule: general ("001"), bookmarks ("002"), then one tab per talk category. */
class ScheduleFragment : BaseFragment() {

    /**
     * Companion state is shared by every ScheduleFragment instance and outlives any one fragment
     * and its views for the life of the process.
     */
    companion object {
        /** The day page last shown in each category, by category title. */
        val selectedSubPages = mutableMapOf<String, Int>()

        /**
         * Any bundle given becomes the arguments; setUpTabs reads its "openOnSchedule" flag and
         * then removes it.
         */
        fun getInstance(bundle: Bundle? = null) = ScheduleFragment().apply { arguments = bundle }
    }

    /**
     * Filled by setUpTabs in tab order; while it is empty, refreshCategory does nothing.
     */
    var categoryFragments = listOf<ScheduleCategoryFragment>()

    override fun returnTag() = "frag_schedule_view"

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_schedule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventId = requireContext().getSelectedEventId()
        // The tabs are built from the cache once the server's talks are in it (or the load failed).
        TalkRepository(requireContext(), rootView).loadEventTalks(eventId) {
            // The load can finish after the view is destroyed; without this check, setUpTabs would
            // call requireContext and look up views that no longer exist.
            if (getView() != null) setUpTabs(eventId)
        }
    }

    override fun onResume() {
        super.onResume()
        // The view can exist before the tabs do; refreshCategory ignores a position that has no
        // fragment yet.
        view?.findViewById<ViewPager>(R.id.vp_schedule_categories)?.let { refreshCategory(it.currentItem) }
    }

    /** A category shown again builds its days anew, so bookmarks made elsewhere show in it. */
    fun refreshCategory(position: Int) = categoryFragments.getOrNull(position)?.run {
        // A category whose own view is not created yet has no day pager to rebuild.
        if (view != null) {
            setSubTabsV2(category)
            view!!.findViewById<ViewPager>(R.id.vp_schedule_sub_category).setCurrentItem(getSavedPage(), false)
        }
    }

    fun setUpTabs(eventId: String) {
        val realm = Realm.getDefaultInstance()
        // The ids are copied into a plain list before the Realm is closed. Example: talks in
        // categories A and B, plus another talk in A, give [A, B], so the tabs are 001, 002, A, B.
        val categoryIds = realm.where(TalkDTOLocal::class.java).equalTo("eventId", eventId).findAll()
            .flatMap { it.categories }.map { it.eventTalkCategoryLanguageId }.distinct()
        realm.close()
        val context = requireContext()
        categoryFragments = (listOf("001", "002") + categoryIds).map { categoryId ->
            ScheduleCategoryFragment.getInstance(Bundle()).apply {
                // An id with no title gives an empty tab title instead of null.
                arguments!!.putString("talkCategory", categoryPresenter.getTitle(categoryId, context).orEmpty())
            }
        }
        val pager = rootView.findViewById<ViewPager>(R.id.vp_schedule_categories)
        // Every category stays alive, so none is rebuilt with stale day pages.
        pager.offscreenPageLimit = categoryFragments.size
        // With this behaviour only the selected category is resumed; the others stay started.
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = categoryFragments[position]
            override fun getCount() = categoryFragments.size
            override fun getPageTitle(position: Int) = categoryFragments[position].title
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                refreshCategory(position)
            }
        })
        rootView.findViewById<TabLayout>(R.id.tl_schedule_categories).setupWithViewPager(pager)
        // The flag is removed after use, so a later setUpTabs on a rebuilt view does not jump to
        // the second tab again.
        if (arguments?.getBoolean("openOnSchedule") == true) {
            arguments?.remove("openOnSchedule")
            pager.setCurrentItem(1, false)
        }
    }
}
