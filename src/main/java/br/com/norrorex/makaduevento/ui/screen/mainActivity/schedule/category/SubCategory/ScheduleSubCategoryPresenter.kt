/*
 * Serves one day page of a schedule category. It reads that day's talks from the Realm cache and
 * builds the talk list's two row click handlers: one opens the talk's details, and one toggles its
 * bookmark through the talk repository.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory

import android.content.Intent

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.data.repository.talk.TalkRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick
import br.com.norrorex.makaduevento.ui.screen.talkDetail.TalkDetailActivity

import io.realm.Realm

import org.joda.time.DateTime

class ScheduleSubCategoryPresenter(val view: ScheduleSubCategoryViewContract) :
    ScheduleSubCategoryPresenterContract {

    override fun handleTalkDetails() = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            // A position outside the adapter's rows, or a detached view with no context, makes the
            // click do nothing.
            val talk = view.getAdapter().rows.getOrNull(position) ?: return
            val context = view.returnContext() ?: return
            context.startActivity(Intent(context, TalkDetailActivity::class.java).putExtra("talkId", talk.id))
        }
    }

    /** In the bookmarks tab a talk no longer bookmarked leaves the list. */
    override fun handleLikeTalk(isBookmarks: Boolean) = object : OnRowClick {
        override fun onPositionClicked(position: Int) {
            val talk = view.getAdapter().rows.getOrNull(position) ?: return
            TalkRepository(view.returnContext() ?: return, view.getRoot()).toggleFavoriteTalk(talk.id) { favorited ->
                if (isBookmarks && !favorited) view.getAdapter().rows.remove(talk)
                view.getAdapter().notifyDataSetChanged()
            }
        }
    }

    /** The talks of one day (yyyy-MM-dd) of a category tab, by start time. */
    override fun getSubCategoriesByV2(subCategory: String, category: String): List<TalkDTOLocal> {
        val context = view.returnContext() ?: return listOf()
        val realm = Realm.getDefaultInstance()
        val eventTalks = realm.where(TalkDTOLocal::class.java).equalTo("eventId", context.getSelectedEventId())
        // category is a tab title, not an id. The two fixed titles are matched against string
        // resources, and any other title filters on the talk's linked category.
        val query = when (category) {
            context.getString(R.string.str_general_tab) -> eventTalks
            context.getString(R.string.str_bookmarks_tab) -> eventTalks.equalTo("favorited", true)
            else -> eventTalks.equalTo("categories.category", category)
        }
        // The day is compared in memory after the query. Each start date is turned into its
        // calendar day in the default time zone, so a talk near midnight falls on the day its
        // local time shows.
        return query.findAll()
            .filter { DateTime(it.startDate.time).toString("yyyy-MM-dd") == subCategory }
            .sortedBy { it.startDate }
            .also { realm.close() }
    }
}
