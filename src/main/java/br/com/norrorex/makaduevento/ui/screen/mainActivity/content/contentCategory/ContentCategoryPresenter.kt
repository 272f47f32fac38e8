/*
 * Feeds one content tab from the local Realm cache. A Realm opens with the presenter and is closed
 * by onFinish. The tab's query is kept as a lambda, so the listener added in onStart reruns the
 * same filter on every cache change and hands the result to setScreenData. load sets the filter
 * and shows it at once, loadContent reads one cached item, and playFeaturedVideo opens
 * MediaViewerActivity.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.content.contentCategory

import android.content.Intent
import androidx.fragment.app.Fragment
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.data.repository.content.ContentRepository
import br.com.norrorex.makaduevento.ui.screen.mediaViewer.MediaViewerActivity
import br.com.norrorex.makaduevento.utils.getEmptyGUID
import br.com.norrorex.makaduevento.utils.getWhiteLabel
import io.realm.Realm
import io.realm.RealmChangeListener

class ContentCategoryPresenter(val viewContract: ContentCategoryViewContract) : ContentCategoryPresenterContract {
    private val realm: Realm = Realm.getDefaultInstance()
    // Any change of the cached contents (a like, the server's list) redraws the tab.
    private val cachedContents = realm.where(ContentLocal::class.java).findAll()
    /**
     * Until load runs, any redraw shows an empty list.
     */
    private var selection: () -> List<ContentLocal> = { emptyList() }

    override fun onStart() {
        cachedContents.addChangeListener(RealmChangeListener { showSelection() })
    }

    override fun onFinish() {
        realm.close()
    }

    /** The event's contents (no event: the institution's), filtered by the tab. */
    override fun load(eventId: String?, category: String, categoryId: String) {
        val bookmarks = categoryId.isEmpty() && category == viewContract.returnContext().getString(R.string.str_bookmarks_tab)
        // The general and bookmarks tabs, or a media id equal to getEmptyGUID() in any letter
        // case, match all media types.
        val allTypes = categoryId.isEmpty() || categoryId.equals(getEmptyGUID(), ignoreCase = true)
        val institutionId = getWhiteLabel()?.institution?.id
        // Example: the bookmarks tab with event e1 gives e1's liked items of any type; tab id m2
        // gives e1's items whose mediaType.id is m2, liked or not.
        selection = {
            val query = realm.where(ContentLocal::class.java)
            when {
                !eventId.isNullOrEmpty() -> query.equalTo("eventId", eventId).findAll()
                institutionId != null -> query.equalTo("institutionId", institutionId).findAll()
                else -> emptyList<ContentLocal>()
            }.filter { (!bookmarks || it.favorited) && (allTypes || it.mediaType.id == categoryId) }
        }
        showSelection()
    }

    private fun showSelection() {
        // Redraws happen only while the tab, cast as a Fragment, has a view.
        if ((viewContract as? Fragment)?.view != null) viewContract.setScreenData(selection())
    }

    override fun loadContent(contentId: String): ContentLocal? =
        realm.where(ContentLocal::class.java).equalTo("id", contentId).findFirst()

    override fun toggleLikedContent(content: ContentLocal) =
        ContentRepository().toggleFavorite(content, viewContract.returnContext(), viewContract.getRootView())

    override fun playFeaturedVideo(contentId: String) {
        val context = viewContract.returnContext()
        context.startActivity(Intent(context, MediaViewerActivity::class.java).putExtra("contentId", contentId))
    }
}
