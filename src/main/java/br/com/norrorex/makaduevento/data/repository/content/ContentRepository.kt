package br.com.norrorex.makaduevento.data.repository.content

import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.repository.content.remote.ContentRepositoryNetwork
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.ContentViewContract
import io.realm.Realm

class ContentRepository {

    /** The cached contents of the event now; the server's list reaches the view when it arrives. */
    fun loadEventContent(eventId: String, viewContract: ContentViewContract): List<ContentLocal> {
        val cache = loadFromCache("eventId", eventId)
        val context = viewContract.returnContext()
        ContentRepositoryNetwork(context, viewContract.getRoot())
            .loadContent(getApi(context).loadEventContent(eventId)) { contents ->
                updateCache("eventId", eventId, contents)
                viewContract.setCategoryItems(loadFromCache("eventId", eventId))
            }
        return cache
    }

    fun loadInstitutionContent(institutionId: String, viewContract: ContentViewContract): List<ContentLocal> {
        val cache = loadFromCache("institutionId", institutionId)
        val context = viewContract.returnContext()
        ContentRepositoryNetwork(context, viewContract.getRoot())
            .loadContent(getApi(context).loadInstitutionContent(institutionId)) { contents ->
                updateCache("institutionId", institutionId, contents)
                viewContract.setCategoryItems(loadFromCache("institutionId", institutionId))
            }
        return cache
    }

    /** Flips the favourite in the cache at once, then keeps what the server answers. */
    fun toggleFavorite(content: ContentLocal, context: Context, root: View?) {
        val favorited = !(findCached(content.id) ?: content).favorited
        setFavorite(content, favorited)
        ContentRepositoryNetwork(context, root).toggleFavorite(content.id) { serverFavorited ->
            if (serverFavorited != favorited) setFavorite(content, serverFavorited)
        }
    }

    private fun setFavorite(content: ContentLocal, favorited: Boolean) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { bgRealm ->
            val cached = bgRealm.where(ContentLocal::class.java).equalTo("id", content.id).findFirst()
            cached?.favorited = favorited
            content.favorited = favorited
        }
        realm.close()
    }

    private fun findCached(contentId: String): ContentLocal? {
        val realm = Realm.getDefaultInstance()
        val content = realm.where(ContentLocal::class.java).equalTo("id", contentId).findFirst()
        realm.close()
        return content
    }

    private fun loadFromCache(field: String, value: String): List<ContentLocal> {
        val realm = Realm.getDefaultInstance()
        val contents = realm.where(ContentLocal::class.java).equalTo(field, value).findAll().toList()
        realm.close()
        return contents
    }

    /** Replaces the cached contents of one event or institution by the server's list. */
    private fun updateCache(field: String, value: String, contents: List<ContentLocal>) {
        contents.forEach { if (field == "eventId") it.eventId = value else it.institutionId = value }
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { bgRealm ->
            bgRealm.where(ContentLocal::class.java).equalTo(field, value)
                .not().`in`("id", contents.map { it.id }.toTypedArray())
                .findAll().deleteAllFromRealm()
            bgRealm.insertOrUpdate(contents)
        }
        realm.close()
    }
}
