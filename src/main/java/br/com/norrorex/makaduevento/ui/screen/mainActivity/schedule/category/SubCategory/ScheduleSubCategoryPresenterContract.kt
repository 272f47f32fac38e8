/*
 * Presenter side of a day page: the two row click handlers for its talk list, and the talks of one
 * day in a category tab.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory

import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

interface ScheduleSubCategoryPresenterContract {
    fun handleTalkDetails(): OnRowClick
    fun handleLikeTalk(isBookmarks: Boolean): OnRowClick
    fun getSubCategoriesByV2(subCategory: String, category: String): List<TalkDTOLocal>
}
