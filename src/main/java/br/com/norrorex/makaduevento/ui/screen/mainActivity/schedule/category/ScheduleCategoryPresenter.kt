/*
 * Loads talks for the schedule screens from the default Realm, filtered by the event id that the
 * view's context reports as selected. Each query opens a Realm instance, turns the results into a
 * list and closes the instance. getTitle maps two fixed ids to tab titles and looks up any other
 * id in TalkCategoryDTOLocal. getSubCategoriesByV2 narrows a category's talks to a single day key.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category

import android.content.Context

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkCategoryDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId

import io.realm.Realm

import org.joda.time.DateTime

class ScheduleCategoryPresenter constructor(val viewContract: ScheduleCategoryViewContract): ScheduleCategoryPresenterContract {
    override fun onStart() {

    }

    override fun onFinish() {

    }

    /**
     * "001" and "002" give the general and bookmarks titles; other ids return the matching
     * category name, or null when no row matches, with the realm closed after the read.
     */
    override fun getTitle(categoryId: String, context: Context): String? {
        return when (categoryId) {
            "001" -> context.getString(R.string.str_general_tab)
            "002" -> context.getString(R.string.str_bookmarks_tab)
            else -> Realm.getDefaultInstance().let { realm ->
                realm.where(TalkCategoryDTOLocal::class.java)
                    .equalTo("eventTalkCategoryLanguageId", categoryId)
                    .findFirst()?.category.also { realm.close() }
            }
        }
    }

    /**
     * Returns every talk of the selected event, closing the realm only after the results are
     * turned into a list.
     */
    override fun getSubCategoriesCategoriesV2(): MutableList<TalkDTOLocal> {
        val localRealm = Realm.getDefaultInstance()
        return localRealm
            .where(TalkDTOLocal::class.java)
            .equalTo("eventId", (viewContract.returnContext()).getSelectedEventId())
            .findAll()
            .toMutableList()
            .also {
                localRealm.close()
            }
    }

    /**
     * "categories.category" queries through the categories link, matching talks with any linked
     * category of that name.
     */
    override fun getSubCategoriesV2(category: String): MutableList<TalkDTOLocal> {
        val localRealm = Realm.getDefaultInstance()
        return localRealm
            .where(TalkDTOLocal::class.java)
            .equalTo("eventId", (viewContract.returnContext()).getSelectedEventId())
            .equalTo("categories.category", category)
            .findAll()
            .toMutableList()
            .also {
                localRealm.close()
            }
    }

    override fun getSubCategoriesByV2(subCategory: String, category: String): MutableList<TalkDTOLocal> {
        return this.getSubCategoriesV2(category)
            .filter {
                // The start date is formatted as "yyyy-MM-dd", the same form the fragment uses for
                // its tab keys.
                DateTime(it.startDate.time).toString("yyyy-MM-dd") == subCategory
            }.toMutableList()

    }
}
