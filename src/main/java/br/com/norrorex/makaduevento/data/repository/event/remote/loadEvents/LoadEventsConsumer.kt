/*
 * Takes the parsed event list from the requests started in EventRepositoryNetwork and does both
 * the cache rewrite and the view update. It opens and closes its own Realm for the write.
 */
package br.com.norrorex.makaduevento.data.repository.event.remote.loadEvents

import android.app.ProgressDialog
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.repository.event.local.EventRepositoryLocal
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivityViewContract
import io.realm.Realm

/** The server's list replaces the cache (keeping the local followed flags), then shows. */
class LoadEventsConsumer(val viewContract: EventListActivityViewContract, progressDialog: ProgressDialog, lockScreen: Boolean) :
    NorrorexConsumer<DefaultWrapperGET<List<EventDTOLocal>>>(progressDialog, lockScreen, R.string.str_message_loading_default) {

    override fun onAccept(t: DefaultWrapperGET<List<EventDTOLocal>>) {
        // Read before the transaction wipes the table; otherwise the follow state would be lost
        // with the old rows.
        val followedIds = EventRepositoryLocal().loadFollowedEvents().map { it.id }
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { bgRealm ->
            bgRealm.where(EventDTOLocal::class.java).findAll().deleteAllFromRealm()
            // An event counts as followed if either the server or the old cache says so. Example:
            // the server sends false but the id was followed locally, so it stays true.
            t.response.forEach { it.followedEvent = it.followedEvent || it.id in followedIds }
            bgRealm.insertOrUpdate(t.response)
        }
        realm.close()
        // The list is read back from the cache rather than taken from t.response, so it matches
        // what was stored.
        viewContract.setAdapterContent(EventRepositoryLocal().loadFromCache(), false)
    }
}
