package br.com.norrorex.makaduevento.data.repository.event.remote.loadEvents

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.repository.event.local.EventRepositoryLocal
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivityViewContract

import io.realm.Realm

/**
 * Replaces the cached events with the server's list (keeping the local followed flag), then shows
 * the new cache.
 */
class LoadEventsConsumer(
    val viewContract: EventListActivityViewContract,
    progressDialog: ProgressDialog,
    lockScreen: Boolean = false,
    resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<DefaultWrapperGET<List<EventDTOLocal>>>(progressDialog, lockScreen, resMessage) {

    override fun onAccept(t: DefaultWrapperGET<List<EventDTOLocal>>) {
        val realm = Realm.getDefaultInstance()
        val followedIds = EventRepositoryLocal().loadFollowedEvents().map { it.id }

        realm.executeTransaction { bgRealm ->
            bgRealm.where(EventDTOLocal::class.java).findAll().deleteAllFromRealm()
            t.response.forEach { it.followedEvent = it.followedEvent || it.id in followedIds }
            bgRealm.insertOrUpdate(t.response)
        }
        realm.close()

        viewContract.setAdapterContent(EventRepositoryLocal().loadFromCache(), false)
    }
}
