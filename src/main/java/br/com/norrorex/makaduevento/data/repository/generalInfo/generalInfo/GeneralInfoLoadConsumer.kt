package br.com.norrorex.makaduevento.data.repository.generalInfo.generalInfo

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.localStorage.GeneralInfoDTOLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo.GeneralInfoViewContract

import io.realm.Realm

/**
 * Replaces the cached items of this event (cache key) and type with the server's, then shows them
 * in order.
 */
class GeneralInfoLoadConsumer(
    val eventId: String,
    val generalInfoType: String,
    val viewContract: GeneralInfoViewContract,
    progressDialog: ProgressDialog,
    lockScreen: Boolean = false,
    resMessage: Int = R.string.str_message_loading_default
) : NorrorexConsumer<DefaultWrapperGET<List<GeneralInfoDTOLocal>>>(progressDialog, lockScreen, resMessage) {

    override fun onAccept(t: DefaultWrapperGET<List<GeneralInfoDTOLocal>>) {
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

        viewContract.setItems(items.sortedBy { it.order }.toMutableList())
    }
}
