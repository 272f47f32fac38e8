package br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo

import br.com.norrorex.makaduevento.data.repository.generalInfo.GeneralInfoRepository
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId

import io.realm.Realm

class GeneralInfoPresenter(val view: GeneralInfoViewContract) : GeneralInfoPresenterContract {

    private val realm: Realm = Realm.getDefaultInstance()

    /** Shows the cached items of the selected event (or institution) at once; the network follows. */
    override fun onStart(generalInfoType: String) {
        val context = view.returnContext()
        val repository = GeneralInfoRepository(view.getRootView(), context, getSelectedEventId(context))
        view.setItems(repository.loadGeneralInfo(realm, generalInfoType, view))
    }

    override fun onFinish() {
        realm.close()
    }
}
