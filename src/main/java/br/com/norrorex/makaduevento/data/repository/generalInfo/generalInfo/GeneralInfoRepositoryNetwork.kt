/*
 * Starts a general-info request for an event or an institution and delivers it to a
 * GeneralInfoLoadConsumer, which caches the items by event id and type and then passes them to the
 * view. lockScreen goes to the consumer unchanged.
 */
package br.com.norrorex.makaduevento.data.repository.generalInfo.generalInfo

import android.app.ProgressDialog
import android.content.Context
import android.view.ViewGroup
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo.GeneralInfoViewContract

class GeneralInfoRepositoryNetwork(val rootView: ViewGroup, val context: Context) {

    /**
     * The eventId serves as both the request parameter and the cache key.
     */
    fun loadEventGeneralInfo(eventId: String, generalInfoType: String, lockScreen: Boolean, viewContract: GeneralInfoViewContract) =
        getApi(context).loadEventGeneralInfo(eventId, generalInfoType)
            .deliver(GeneralInfoLoadConsumer(eventId, generalInfoType, viewContract, ProgressDialog(context), lockScreen), rootView)

    /** Cached with an empty eventId: "no event selected". */
    fun loadInstitutionGeneralInfo(institutionId: String, generalInfoType: String, lockScreen: Boolean, viewContract: GeneralInfoViewContract) =
        getApi(context).loadInstitutionGeneralInfo(institutionId, generalInfoType)
            .deliver(GeneralInfoLoadConsumer("", generalInfoType, viewContract, ProgressDialog(context), lockScreen), rootView)
}
