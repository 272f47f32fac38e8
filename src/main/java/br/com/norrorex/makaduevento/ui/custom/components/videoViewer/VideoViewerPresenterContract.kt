/*
 * In VideoViewerPresenter, onStart opens the Realm that loadContent queries and onFinish closes
 * it, so loadContent works only between those two calls.
 */
package br.com.norrorex.makaduevento.ui.custom.components.videoViewer

import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal

interface VideoViewerPresenterContract {
    fun onStart()
    fun onFinish()
    fun loadContent(contentId: String): ContentLocal
}
