package br.com.norrorex.makaduevento.ui.custom.components.videoViewer

import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import io.realm.Realm

class VideoViewerPresenter : VideoViewerPresenterContract {
    private lateinit var realm: Realm

    override fun onStart() {
        realm = Realm.getDefaultInstance()
    }

    override fun onFinish() {
        realm.close()
    }

    /** The cached content; one that is not cached comes back empty, with no url to play. */
    override fun loadContent(contentId: String): ContentLocal =
        realm.where(ContentLocal::class.java).equalTo("id", contentId).findFirst() ?: ContentLocal()
}
