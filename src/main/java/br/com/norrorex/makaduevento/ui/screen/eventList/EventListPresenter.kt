/*
 * Presenter for the event list. It builds its repository lazily from the view and hands following,
 * cache reads and the cached-then-network load over to it, showing whatever the cache returns
 * right away.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList

import br.com.norrorex.makaduevento.data.repository.event.EventRepository
import br.com.norrorex.makaduevento.data.repository.event.IEventRepository

class EventListPresenter(val view: EventListActivityViewContract) : EventListPresenterContract {

    /**
     * Created on first access, so the view's root and context must already be available at that
     * point.
     */
    private val eventRepository: IEventRepository by lazy { EventRepository(view.getRootView(), view.returnContext()) }

    /** The cached events show at once; the network answer replaces them. */
    override fun onStart() {
        // A null result from the repository leaves the list untouched.
        eventRepository.loadAndUpdateCache(view)?.let { view.setAdapterContent(it, true) }
    }

    /**
     * If nothing has used the repository yet, reading eventRepository here creates it only to
     * close its Realm.
     */
    override fun onFinish() = eventRepository.realm.close()

    override fun followEvent(eventId: String) = eventRepository.followEvent(eventId)

    override fun loadCachedEvents() = eventRepository.loadFromCache()
}
