/*
 * Loads general-information entries for one event from a Realm instance supplied by the caller,
 * who owns its lifecycle. It also refreshes them from the network, choosing an event-level or
 * institution-level call by white-label typeId. Cached rows come back at once, filtered and sorted
 * by order ascending. The network load locks the screen only when nothing was cached.
 */
package br.com.norrorex.makaduevento.data.repository.generalInfo

import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.localStorage.GeneralInfoDTOLocal
import br.com.norrorex.makaduevento.data.repository.generalInfo.generalInfo.GeneralInfoRepositoryNetwork
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo.GeneralInfoViewContract
import br.com.norrorex.makaduevento.utils.getWhiteLabel

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

class GeneralInfoRepository(
    val rootView: ViewGroup,
    val context: Context,
    val eventId: String
) {

    fun loadGeneralInfo(realm: Realm, generalInfoType: String, generalInfoViewContract: GeneralInfoViewContract): MutableList<GeneralInfoDTOLocal> {
        // Each map entry becomes one equalTo condition, and chained conditions must all match. For
        // eventId X and type Y, only rows with both values are returned.
        val filters = HashMap<String, String>()
        filters["eventId"] = eventId
        filters["generalInfoTypeId"] = generalInfoType

        var query: RealmQuery<GeneralInfoDTOLocal> = realm.where(GeneralInfoDTOLocal::class.java)

        for ((fieldName, value) in filters) {
            query = query.equalTo(fieldName, value)
        }

        val result = query.sort("order", Sort.ASCENDING).findAll().toMutableList()

        // An empty result gives lockScreen true, so the user waits for the first load. Otherwise
        // the cached rows show while the refresh runs.
        loadFromNetwork(result.isEmpty(), generalInfoType, generalInfoViewContract)

        return result
    }

    fun loadFromNetwork(lockScreen: Boolean, generalInfoType: String, generalInfoViewContract: GeneralInfoViewContract) {
        val whiteLabelData = getWhiteLabel()

        whiteLabelData?.let { whiteLabelConfig ->
            when (whiteLabelConfig.typeId) {
                // Types 1 and 3 always ask for event info using this repository's eventId, not the
                // stored selection. Any other typeId loads nothing.
                1 -> {
                    GeneralInfoRepositoryNetwork(rootView, context).loadEventGeneralInfo(eventId, generalInfoType, lockScreen, generalInfoViewContract)
                }
                2 -> {
                    // With type 2, an empty selected-event id switches to institution-level info;
                    // any selected id still loads info for the constructor's eventId.
                    if (getSelectedEventId(context) != "") {
                        GeneralInfoRepositoryNetwork(rootView, context).loadEventGeneralInfo(eventId, generalInfoType, lockScreen, generalInfoViewContract)
                    } else {
                        // Here the institution must be non-null, because the !! throws
                        // NullPointerException when it is missing.
                        val organization = whiteLabelConfig.institution!!
                        GeneralInfoRepositoryNetwork(rootView, context).loadInstitutionGeneralInfo(organization.id, generalInfoType, lockScreen, generalInfoViewContract)
                    }
                }
                3 -> {
                    GeneralInfoRepositoryNetwork(rootView, context).loadEventGeneralInfo(eventId, generalInfoType, lockScreen, generalInfoViewContract)
                }
            }
        }
    }
}
