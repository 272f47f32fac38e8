/*
 * Presenter side of a schedule category: lifecycle hooks, tab titles looked up by category id, and
 * the talks of the category or of one of its days, as mutable lists.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category

import android.content.Context

import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal

interface ScheduleCategoryPresenterContract {
    fun onStart()
    fun onFinish()
    fun getTitle(categoryId: String, context: Context): String?
    fun getSubCategoriesCategoriesV2(): MutableList<TalkDTOLocal>
    fun getSubCategoriesV2(category: String): MutableList<TalkDTOLocal>
    fun getSubCategoriesByV2(subCategory: String, category: String): MutableList<TalkDTOLocal>
}
