/*
 * Loads one general info type for the selected event through GeneralInfoRepository, passing its
 * own Realm and the view, and shows what the call returns. The Realm lives from construction until
 * onFinish.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo

import br.com.norrorex.makaduevento.data.repository.generalInfo.GeneralInfoRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import io.realm.Realm

class GeneralInfoPresenter(val view: GeneralInfoViewContract) : GeneralInfoPresenterContract {

    private val realm = Realm.getDefaultInstance()

    /** The cached items show at once; the network answer replaces them. */
    override fun onStart(generalInfoType: String) {
        val context = view.returnContext()
        view.setItems(GeneralInfoRepository(view.getRootView(), context, getSelectedEventId(context)).loadGeneralInfo(realm, generalInfoType, view))
    }

    override fun onFinish() = realm.close()
}
