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

    /** A content that is not cached comes back empty, with no url. */
    override fun loadContent(contentId: String): ContentLocal =
        realm.where(ContentLocal::class.java).equalTo("id", contentId).findFirst() ?: ContentLocal()
}
