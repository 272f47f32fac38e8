/*
 * What a content tab's presenter drives: setScreenData gets the filtered list, returnContext and
 * getRootView serve likes and playback, and the rest handle sub tabs, a featured item and the
 * presenter.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory

import android.content.Context
import android.view.ViewGroup
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal

interface ContentCategoryViewContract {
    fun getRootView(): ViewGroup
    fun setSubTabs(category: String, categoryId: String)
    fun setScreenData(cache: List<ContentLocal>)
    fun inflateFeaturedContentFragment(contentId: String, contentRoot: Boolean)
    fun returnContext(): Context
    fun setPresenter(presenter: ContentCategoryPresenterContract)
}
