/*
 * The presenter side of the event list. onFinish closes the repository's Realm, so it should be
 * the last call made.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList

import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal

interface EventListPresenterContract {
    fun onStart()
    fun onFinish()
    fun followEvent(eventId: String)
    fun loadCachedEvents(): MutableList<EventDTOLocal>
}
