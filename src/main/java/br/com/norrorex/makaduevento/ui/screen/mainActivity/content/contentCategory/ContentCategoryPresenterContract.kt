package br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory

import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal

interface ContentCategoryPresenterContract {
    fun onStart()
    fun onFinish()
    /** An empty categoryId picks the tab by name (general or bookmarks), else by media type id. */
    fun load(eventId: String?, category: String, categoryId: String = "")
    fun loadContent(contentId: String): ContentLocal?
    fun toggleLikedContent(content: ContentLocal)
    fun playFeaturedVideo(contentId: String)
}
