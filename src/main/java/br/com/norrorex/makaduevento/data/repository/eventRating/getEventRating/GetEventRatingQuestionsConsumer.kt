/*
 * Receives the rating questions for one event and stamps each one with the event id given at
 * construction. It then hands the list to the view and writes the same list to Realm.
 */
package br.com.norrorex.makaduevento.data.repository.eventRating.getEventRating

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.eventRating.EventRatingQuestionDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.eventRating.EventRatingViewContract
import br.com.norrorex.makaduevento.utils.inRealm

class GetEventRatingQuestionsConsumer<T : DefaultWrapperGET<MutableList<EventRatingQuestionDTOLocal>>>(
    val eventId: String,
    progressDialog: ProgressDialog,
    val viewContract: EventRatingViewContract,
    lockScreen: Boolean = false,
    resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {

    override fun onAccept(t: T) {
        // The stamp comes before both the display and the write, so the stored rows carry the
        // event they belong to.
        t.response.forEach { local ->
            local.eventId = eventId
        }

        viewContract.setItems(t.response)
        // The view is filled first, so the display does not wait on the Realm write; both use the
        // same list objects.
        inRealm { realm ->
            realm.insertOrUpdate(t.response)
        }
    }

}
