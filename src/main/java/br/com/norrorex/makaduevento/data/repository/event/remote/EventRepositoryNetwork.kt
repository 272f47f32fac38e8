/*
 * Starts each event request with getApi(context) and passes it to deliver along with a consumer
 * and the view group. Event lists go to LoadEventsConsumer, which rewrites the cache and fills the
 * list; follows go to FollowEventConsumer; the subscription check goes to an inline consumer that
 * hands the Boolean to the accreditation view. Each call builds a new ProgressDialog.
 */
package br.com.norrorex.makaduevento.data.repository.event.remote

import android.app.ProgressDialog
import android.content.Context
import android.view.ViewGroup
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.repository.event.remote.followEvent.FollowEventConsumer
import br.com.norrorex.makaduevento.data.repository.event.remote.loadEvents.LoadEventsConsumer
import br.com.norrorex.makaduevento.ui.screen.eventList.EventListActivityViewContract
import br.com.norrorex.makaduevento.ui.screen.mainActivity.accreditation.AccreditationViewContract

class EventRepositoryNetwork(val viewGroup: ViewGroup, val context: Context) {

    fun loadFromNetwork(lockScreen: Boolean, viewContract: EventListActivityViewContract) =
        getApi(context).loadEvents().deliver(LoadEventsConsumer(viewContract, ProgressDialog(context), lockScreen), viewGroup)

    /**
     * Uses the same consumer as the all-events load, so an institution's list also replaces the
     * whole cached event table.
     */
    fun loadFromNetwork(lockScreen: Boolean, viewContract: EventListActivityViewContract, institutionId: String) =
        getApi(context).loadInstitutionEvents(institutionId)
            .deliver(LoadEventsConsumer(viewContract, ProgressDialog(context), lockScreen), viewGroup)

    fun followEvent(eventId: String) =
        getApi(context).followEvent(eventId).deliver(FollowEventConsumer<DefaultWrapperPOST<Boolean>>(ProgressDialog(context)), viewGroup)

    fun hasSubscription(eventId: String, email: String, viewContract: AccreditationViewContract) =
        getApi(context).hasSubscription(eventId, email).deliver(
            object : NorrorexConsumer<DefaultWrapperGET<Boolean>>(ProgressDialog(context), true, R.string.str_message_loading_default) {
                // setSubscription gets the answer's Boolean unchanged.
                override fun onAccept(t: DefaultWrapperGET<Boolean>) = viewContract.setSubscription(t.response)
            }, viewGroup
        )
}
