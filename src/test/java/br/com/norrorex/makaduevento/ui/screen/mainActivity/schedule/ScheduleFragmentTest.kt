/*
 * Exercises the schedule screen. schedule() clears the shared ScheduleFragment.selectedSubPages,
 * hosts a fragment built with the openOnSchedule flag and returns once four category pages exist.
 * Each category page holds a pager of days, and talks() reads the talk rows of one day's page. The
 * first test adds a talk for today and checks titles, day tabs, the default day, times, room and
 * that each category keeps its own day; the second hearts a talk and removes it from the
 * favourites category.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule

import android.app.Activity
import android.content.Intent
import android.os.*
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.com.norrorex.makaduevento.*
import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.ui.screen.mainActivity.*
import br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.ScheduleCategoryFragment
import com.google.gson.JsonParser
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ScheduleFragmentTest : AppTest() {

    private fun schedule(openOnSchedule: Boolean) = ScheduleFragment.getInstance(Bundle().apply { putBoolean("openOnSchedule", openOnSchedule) }).also {
        // selectedSubPages is reached through the class, so it outlives any one fragment; clearing
        // it keeps a day chosen in one test out of the next.
        ScheduleFragment.selectedSubPages.clear()
        host(it)
        idleUntil { it.categoryFragments.size == 4 }
    }

    private fun ScheduleFragment.show(category: Int) = requireView().findViewById<ViewPager>(R.id.vp_schedule_categories).setCurrentItem(category)
    private val ScheduleCategoryFragment.days get() = requireView().findViewById<ViewPager>(R.id.vp_schedule_sub_category)
    private fun ScheduleCategoryFragment.talks(day: Int) = subCategoryAdapter.fragments[day].requireView().findViewById<RecyclerView>(R.id.rv_talk_list).rows()

    @Test
    fun categoriesDaysAndTalks() {
        // Today at 18:00 in the server's date format; the talk belongs to category-2 and is
        // expected as the fourth day tab, which is selected by default.
        val today = DateTime.now().toString("yyyy-MM-dd'T'18:00:00.00'Z'")
        server.rows("talks").add(JsonParser().parse("""{"eventId":"$EVENT","startDate":"$today","endDate":"$today","categoryIds":["category-2"]}""").asJsonObject)
        val schedule = schedule(false)
        assertEquals(listOf("Geral", "Favoritos", "Palestras", "Workshops"), schedule.categoryFragments.map { it.title })
        val general = schedule.categoryFragments[0]
        // substring(8, 10) takes the day of month from that date string.
        assertEquals(listOf("01", "10", "11", today.substring(8, 10)), (0..3).map { general.subCategoryAdapter.getTabView(it).text(R.id.tv_tab_schedule_day) })
        assertEquals(3, general.days.currentItem)
        general.days.currentItem = 1
        val day = general.talks(1)
        assertEquals(listOf("09:00 - 10:00", "14:00 - 16:00"), day.map { it.text(R.id.tv_row_talk_list_date) })
        assertEquals("Sala 2", day[1].text(R.id.tv_row_talk_list_room))
        // Another category starts on its first day, and the general category still has day 1 when
        // shown again.
        schedule.show(2)
        assertEquals(0, schedule.categoryFragments[2].days.currentItem)
        schedule.show(0)
        assertEquals(1, general.days.currentItem)
    }

    @Test
    fun heartAndBookmarks() {
        val schedule = schedule(true)
        // With openOnSchedule true the favourites category, index 1, is the resumed page.
        assertEquals(1, schedule.categoryFragments.indexOfFirst { it.isResumed })
        schedule.show(0)
        // A lambda, so the heart view is looked up again each time it is read.
        val heart = { schedule.categoryFragments[0].talks(0)[0].findViewById<ImageView>(R.id.iv_row_talk_list_like) }
        heart().performClick()
        idleUntil { shadowOf(heart().drawable).createdFromResId == R.drawable.ic_heart_red }
        assertEquals("talk-4", server.rows("talkFavorites").single()["talkId"].asString)
        schedule.show(1)
        val bookmarks = schedule.categoryFragments[1]
        // Un-hearting the only bookmarked talk empties the favourites day list and the server's
        // talkFavorites.
        bookmarks.talks(0).single().click(R.id.iv_row_talk_list_like)
        idleUntil { bookmarks.talks(0).isEmpty() }
        assertEquals(0, server.rows("talkFavorites").size)
    }
}
