/*
 * The screen side of the event list. EventListPresenter builds its repository from getRootView and
 * returnContext, and shows cached events through setAdapterContent with fromCache set to true.
 */
package br.com.norrorex.makaduevento.ui.screen.eventList

import android.content.Context
import android.view.ViewGroup
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal

interface EventListActivityViewContract {
    fun setPresenter(presenter: EventListPresenterContract)
    fun returnContext(): Context
    fun getRootView(): ViewGroup
    fun setAdapterContent(events: MutableList<EventDTOLocal>, fromCache: Boolean)
    fun setUpRecyclerView()
}
