/*
 * Reads event records from the default Realm. Each method opens its own instance, builds the list
 * and closes that instance before returning.
 */
package br.com.norrorex.makaduevento.data.repository.event.local

import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal

import io.realm.Realm
import io.realm.Sort

class EventRepositoryLocal {

    fun loadFromCache(): MutableList<EventDTOLocal> {
        val realm = Realm.getDefaultInstance()

        // The newest start date comes first; events with equal dates keep Realm's order.
        val events = realm.where(EventDTOLocal::class.java)
            .findAll()
            .sort("startDate", Sort.DESCENDING)
            .toMutableList()

        realm.close()
        return events
    }

    /**
     * Matches only records whose "followedEvent" field is true.
     */
    fun loadFollowedEvents(): MutableList<EventDTOLocal> {
        val realm = Realm.getDefaultInstance()

        val events = realm.where(EventDTOLocal::class.java)
            .equalTo("followedEvent", true)
            .findAll()
            .toMutableList()

        realm.close()
        return events
    }
}
