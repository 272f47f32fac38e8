/*
 * Shows one schedule category as day tabs over a ViewPager, with one sub-category page per
 * distinct talk date. After the activity is created, setSubTabsV2 reads the "talkCategory"
 * argument and asks the presenter for the matching talks. It then builds the sorted day list into
 * dates and wires up the adapter, the page listener and the tab views. onResume restores the page
 * from ScheduleFragment.selectedSubPages, keyed by category, and falls back to today's tab on the
 * first show. Page changes are written back to that map.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.ScheduleFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory.ScheduleSubCategoryFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory.ScheduleSubCategoryPagerAdapter
import br.com.norrorex.makaduevento.utils.defaultContext
import br.com.norrorex.makaduevento.utils.isNull

import com.google.android.material.tabs.TabLayout

import java.text.SimpleDateFormat
import java.util.Calendar

import org.joda.time.DateTime

class ScheduleCategoryFragment : BaseFragment(), ScheduleCategoryViewContract {

    /**
     * Day keys in "yyyy-MM-dd" form, sorted, one per tab; empty until setSubTabsV2 runs, and
     * getSavedPage searches it for today.
     */
    var dates = arrayListOf<String>()
    /**
     * Limits the jump to today's tab to the first getSavedPage call on this instance.
     */
    var firstTime: Boolean = true

    companion object {
        /**
         * Arguments are set only when a bundle is given, but category and onActivityCreated read
         * "talkCategory" with !!, so a call without one throws once those run.
         */
        fun getInstance(bundle: Bundle? = null): ScheduleCategoryFragment {
            val fragment = ScheduleCategoryFragment()

            if (bundle != null)
                fragment.arguments = bundle
            return fragment
        }
    }

    val title: String
        get() = category

    val categoryPresenter: ScheduleCategoryPresenterContract by lazy {
        ScheduleCategoryPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs after onActivityCreated has set the adapter, and jumps without animation.
        view!!.findViewById<ViewPager>(R.id.vp_schedule_sub_category)
            .setCurrentItem(getSavedPage(), false)
    }

    lateinit var subCategoryAdapter: ScheduleSubCategoryPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setView(inflater,container)
        return rootView
    }

    override fun setView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_schedule_category, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setSubTabsV2(arguments!!.getString("talkCategory"))
    }

    override fun setSubTabsV2(currentCategory: String?) {
        if (isAdded && !currentCategory.isNull()) {
            // General tab gives every talk of the selected event, bookmarks gives those with
            // favorited set, and any other name gives talks linked to that category.
            var subCategories = when (currentCategory) {
                getString(R.string.str_general_tab) -> categoryPresenter.getSubCategoriesCategoriesV2()
                getString(R.string.str_bookmarks_tab) -> categoryPresenter.getSubCategoriesCategoriesV2().filter { talk ->
                    talk.favorited
                }.toMutableList()
                else -> categoryPresenter.getSubCategoriesV2(currentCategory!!)
            }

            // Talks are reduced to one per day, sorted by start and mapped to day keys; talks
            // starting on day B, day A and day B again yield the tabs A, B.
            var subCategoryFragments = arrayListOf<ScheduleSubCategoryFragment>()

            // One tab per distinct day, in chronological order
            subCategories.distinctBy { talk -> DateTime(talk.startDate.time).toString("yyyy-MM-dd") }.
                sortedBy { talk -> talk.startDate }.
                map { talk -> DateTime(talk.startDate.time).toString("yyyy-MM-dd") }
                .also { dates = it as ArrayList<String> }
                .forEach { subCategoryName ->
                    subCategoryFragments.add(
                        ScheduleSubCategoryFragment.getInstance(
                            Bundle().apply {
                                // The day key becomes the page's "talkSubCategory", in the same
                                // format getSubCategoriesByV2 compares against.
                                putString("talkSubCategory", subCategoryName)
                                putString("talkCategory", currentCategory)
                            }
                        )
                    )
                    }

            subCategoryAdapter = ScheduleSubCategoryPagerAdapter(subCategoryFragments, this)

            view!!.findViewById<ViewPager>(R.id.vp_schedule_sub_category).adapter = subCategoryAdapter
            // Only onPageSelected acts, recording the chosen position through saveCurrentPage.
            view!!.findViewById<ViewPager>(R.id.vp_schedule_sub_category).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(pos: Int) {

                }
                override fun onPageScrolled(pos: Int, posOffset: Float, posOffsetPixels: Int) {
                }
                override fun onPageSelected(pos: Int) {
                    view!!.findViewById<ViewPager>(R.id.vp_schedule_sub_category).setCurrentItem(pos,true)
                    saveCurrentPage(pos)

                }
            })

            // setupWithViewPager builds the tabs from the adapter, so custom views can only be set
            // afterwards in the loop below.
            view!!.findViewById<TabLayout>(R.id.tl_schedule_days_sub_category).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.vp_schedule_sub_category))

            for (i in 0 until view!!.findViewById<TabLayout>(R.id.tl_schedule_days_sub_category).tabCount) {
                val tab = view!!.findViewById<TabLayout>(R.id.tl_schedule_days_sub_category).getTabAt(i)
                // getTabAt can return null, and the safe call skips such a tab.
                tab?.customView = subCategoryAdapter.getTabView(i)
            }
        }
    }



    /**
     * Read on first use; throws if the arguments or the "talkCategory" key are missing.
     */
    val category: String by lazy { arguments!!.getString("talkCategory")!! }
    /**
     * A category "Workshops" gives the tag "Workshops_TAG_FRAGMENT".
     */
    override fun returnTag(): String = category + "_TAG_FRAGMENT"

    override fun returnFragmentManager(): FragmentManager = childFragmentManager

    override fun returnContext(): Context = defaultContext()

    // On the first display without a saved page, jump to today's tab
    fun getSavedPage(): Int {
        // A stored 0 and a missing entry both give 0, so either one allows the today lookup on the
        // first call.
        var nPage = ScheduleFragment.selectedSubPages.get(category) ?: 0
        if (nPage == 0 && firstTime) {
            firstTime = false
            var currentDate = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
            // With dates [A, today, C] this gives 1; it gives -1 when no tab matches today.
            nPage = dates.indexOf(currentDate)
        }
        return nPage
    }

    fun saveCurrentPage(page: Int) {
        // Kept in a map reached through the ScheduleFragment class, keyed by category name, so
        // another instance for the same category reads it back.
        ScheduleFragment.selectedSubPages.set(category, page)
    }

    override fun setPresenter(presenter: ScheduleCategoryPresenterContract) {
    }

}
