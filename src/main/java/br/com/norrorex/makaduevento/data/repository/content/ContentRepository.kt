/*
 * Loads an event's or an institution's contents. load returns what Realm already holds for that
 * owner, starts the request, and when the answer comes it drops that owner's cached rows missing
 * from the answer, upserts the rest and sends the new cached list to the view. A favourite flips
 * in the cache before the request and is then set to the server's answer.
 */
package br.com.norrorex.makaduevento.data.repository.content

import android.content.Context
import android.view.View
import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.data.remote.ask
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.ui.screen.mainActivity.content.ContentViewContract
import br.com.norrorex.makaduevento.utils.inRealm
import io.reactivex.Single
import io.realm.Realm

class ContentRepository {

    /**
     * The first argument must be the ContentLocal field that holds the owner id, since both the
     * delete query and cached() filter on it.
     */
    fun loadEventContent(eventId: String, viewContract: ContentViewContract) =
        load("eventId", eventId, getApi(viewContract.returnContext()).loadEventContent(eventId), viewContract)

    fun loadInstitutionContent(institutionId: String, viewContract: ContentViewContract) =
        load("institutionId", institutionId, getApi(viewContract.returnContext()).loadInstitutionContent(institutionId), viewContract)

    /** The cached contents now; the server's list replaces them and reaches the view when it arrives. */
    private fun load(
        field: String, value: String, request: Single<DefaultWrapperGET<List<ContentLocal>>>, viewContract: ContentViewContract
    ): List<ContentLocal> {
        request.ask(viewContract.returnContext(), viewContract.getRoot()) { answer ->
            val ids = answer.response.map { it.id }.toTypedArray()
            inRealm {
                // Example: cached ids a, b, c and answer ids b, d leave a and c deleted, b updated
                // and d inserted.
                it.where(ContentLocal::class.java).equalTo(field, value).not().`in`("id", ids).findAll().deleteAllFromRealm()
                it.insertOrUpdate(answer.response)
            }
            viewContract.setCategoryItems(cached(field, value))
        }
        return cached(field, value)
    }

    /** Flips the favourite in the cache at once, then keeps the server's answer. */
    fun toggleFavorite(content: ContentLocal, context: Context, root: View?) {
        // The optimistic flip also changes the passed object, so the caller sees the new state
        // without reloading.
        setFavorite(content, !content.favorited)
        getApi(context).toggleContentFavorite(content.id).ask(context, root) {
            setFavorite(content, it.response)
        }
    }

    private fun setFavorite(content: ContentLocal, favorited: Boolean) = inRealm {
        content.favorited = favorited
        // The cached row is found by id and set as well; when no row has that id, this step is
        // skipped.
        it.where(ContentLocal::class.java).equalTo("id", content.id).findFirst()?.favorited = favorited
    }

    private fun cached(field: String, value: String): List<ContentLocal> {
        val realm = Realm.getDefaultInstance()
        val contents = realm.where(ContentLocal::class.java).equalTo(field, value).findAll().toList()
        realm.close()
        return contents
    }
}
