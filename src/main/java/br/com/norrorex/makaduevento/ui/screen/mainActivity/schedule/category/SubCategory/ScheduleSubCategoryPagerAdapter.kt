package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentStatePagerAdapter

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.ScheduleCategoryFragment

/** The day pages of one category; a state adapter, so days built again get new pages. */
class ScheduleSubCategoryPagerAdapter(
    val fragments: ArrayList<ScheduleSubCategoryFragment>,
    val categoryFragment: ScheduleCategoryFragment
) : FragmentStatePagerAdapter(categoryFragment.returnFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /** The day's tab: the day of the month over the weekday. */
    fun getTabView(position: Int): View {
        val day = fragments[position].title
        val tab = LayoutInflater.from(categoryFragment.returnContext()).inflate(R.layout.tab_schedule_day, null)
        tab.findViewById<TextView>(R.id.tv_tab_schedule_day).text = day.toString("dd")
        tab.findViewById<TextView>(R.id.tv_tab_schedule_week_day).text = day.toString("EEE")
        return tab
    }
}
