package br.com.norrorex.makaduevento.ui.screen.mainActivity.schedule.category.SubCategory

import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v2.TalkDTOLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.OnRowClick

interface ScheduleSubCategoryPresenterContract {
    /** A row opens the talk's detail screen. */
    fun handleTalkDetails(): OnRowClick
    /** The heart toggles the bookmark; in the bookmarks tab an unbookmarked talk leaves the list. */
    fun handleLikeTalk(isBookmarks: Boolean): OnRowClick
    /** The talks of one day (yyyy-MM-dd) of a category tab, by start time. */
    fun getSubCategoriesByV2(subCategory: String, category: String): List<TalkDTOLocal>
}
