/*
 * Stores a successful general-info answer under the event id and type that the request was made
 * with, then gives the view the same items ordered by their order field.
 */
package br.com.norrorex.makaduevento.data.repository.generalInfo.generalInfo

import android.app.ProgressDialog
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.GeneralInfoDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo.GeneralInfoViewContract
import io.realm.Realm

/** The server's items replace the cached ones of this event (the cache key) and type. */
class GeneralInfoLoadConsumer(
    val eventId: String,
    val generalInfoType: String,
    val viewContract: GeneralInfoViewContract,
    progressDialog: ProgressDialog,
    lockScreen: Boolean
) : NorrorexConsumer<DefaultWrapperGET<List<GeneralInfoDTOLocal>>>(progressDialog, lockScreen, R.string.str_message_loading_default) {

    override fun onAccept(t: DefaultWrapperGET<List<GeneralInfoDTOLocal>>) {
        // The items are stamped with the keys the delete query below uses, so the next load of the
        // same event and type finds and replaces them; onEach changes the objects in place and
        // returns the same list.
        val items = t.response.onEach {
            it.eventId = eventId
            it.generalInfoTypeId = generalInfoType
        }
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { bgRealm ->
            bgRealm.where(GeneralInfoDTOLocal::class.java).equalTo("eventId", eventId)
                .equalTo("generalInfoTypeId", generalInfoType).findAll().deleteAllFromRealm()
            bgRealm.insertOrUpdate(items)
        }
        realm.close()
        // Sorted in memory; for example, orders 3, 1, 2 reach setItems as 1, 2, 3.
        viewContract.setItems(items.sortedBy { it.order }.toMutableList())
    }
}
