/*
 * Keeps event data in step between the local Realm cache and the network layer, and picks the
 * network call from the white-label configuration's typeId. loadAndUpdateCache returns the cached
 * events at once and also starts a network load. That load locks the screen only when the cache
 * held nothing. followEvent moves the push topic subscription to the new event and records it as
 * selected. It then marks the cached record as followed and tells the backend. One Realm instance,
 * opened when the repository is built, serves the follow update.
 */
package br.com.norrorex.makaduevento.data.repository.event

import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.repository.event.local.EventRepositoryLocal
import br.com.norrorex.makaduevento.data.repository.event.remote.EventRepositoryNetwork
import br.com.norrorex.makaduevento.services.providers.updateSelectedEvent
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivityViewContract
import br.com.norrorex.makaduevento.ui.screen.mainActivity.accreditation.AccreditationViewContract
import br.com.norrorex.makaduevento.utils.getWhiteLabel
import br.com.norrorex.makaduevento.utils.subscribeToTopic
import br.com.norrorex.makaduevento.utils.unsubscribeFromCurrentTopic

import io.realm.Realm

class EventRepository(val viewGroup: ViewGroup, val context: Context) :
    IEventRepository {

    /**
     * Realm instances are bound to the thread that opened them, so the query and transaction in
     * followEvent must run on the thread that built this repository.
     */
    override var realm: Realm = Realm.getDefaultInstance()

    override fun loadFromNetwork(lockScreen: Boolean, viewContract: EventListActivityViewContract) {
        val whiteLabel = getWhiteLabel()

        // Nothing loads when there is no white-label config or its typeId is not 1, 2 or 3. Types
        // 1 and 3 load without an organization filter, and type 2 passes the institution id.
        whiteLabel?.let { whiteLabelConfig ->
            when (whiteLabelConfig.typeId) {
                1 -> {
                    EventRepositoryNetwork(viewGroup, context).loadFromNetwork(
                        lockScreen,
                        viewContract
                    )
                }
                2 -> {
                    // With typeId 2 and a null institution, no request is made at all.
                    whiteLabelConfig.institution?.let { organization ->
                        EventRepositoryNetwork(viewGroup, context).loadFromNetwork(
                            lockScreen,
                            viewContract,
                            organization.id
                        )
                    }
                }
                3 -> {
                    EventRepositoryNetwork(viewGroup, context).loadFromNetwork(
                        lockScreen,
                        viewContract
                    )
                }
                else -> {}
            }
        }
    }

    override fun loadFromCache(): MutableList<EventDTOLocal> {
        return EventRepositoryLocal().loadFromCache()
    }

    override fun loadAndUpdateCache(viewContract: EventListActivityViewContract): MutableList<EventDTOLocal>? {
        val eventListCached = loadFromCache()

        // An empty cache gives lockScreen true, so 0 cached events leads to loadFromNetwork(true,
        // ...). The list returned is the snapshot read before the request starts.
        loadFromNetwork(eventListCached.isEmpty(), viewContract)

        return eventListCached
    }

    override fun followEvent(eventId: String) {
        // The current topic is dropped before the new event id is stored as selected and used as
        // the topic to subscribe to.
        unsubscribeFromCurrentTopic(context)
        updateSelectedEvent(context, eventId, true)
        subscribeToTopic(eventId)

        val eventToUpdate = realm.where(EventDTOLocal::class.java).equalTo("id", eventId)
            .findFirst()

        // An event missing from the cache skips the local flag update, but the backend follow
        // below still runs.
        eventToUpdate?.let { event ->
            realm.executeTransaction {
                event.followedEvent = true
            }
        }

        EventRepositoryNetwork(viewGroup, context).followEvent(eventId)
    }

    override fun hasSubscription(
        eventId: String,
        email: String,
        viewContract: AccreditationViewContract
    ) {
        EventRepositoryNetwork(viewGroup, context)
            .hasSubscription(eventId, email, viewContract)
    }
}
