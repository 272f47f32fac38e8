/*
 * Contract for an event repository that keeps a Realm: it loads the event list from the network
 * into a view, reads or refreshes the cache, follows an event and checks an email's subscription
 * to an event for the accreditation screen.
 */
package br.com.norrorex.makaduevento.data.repository.event

import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivityViewContract
import br.com.norrorex.makaduevento.ui.screen.mainActivity.accreditation.AccreditationViewContract
import io.realm.Realm

interface IEventRepository {
    var realm: Realm
    fun loadFromNetwork(lockScreen: Boolean, viewContract: EventListActivityViewContract)
    fun loadFromCache(): MutableList<EventDTOLocal>
    fun loadAndUpdateCache(viewContract: EventListActivityViewContract): MutableList<EventDTOLocal>?
    fun followEvent(eventId: String)
    fun hasSubscription(eventId: String, email: String, viewContract: AccreditationViewContract)
}
