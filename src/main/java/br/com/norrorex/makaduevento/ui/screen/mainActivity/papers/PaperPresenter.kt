package br.com.norrorex.makaduevento.ui.screen.mainActivity.papers

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId

import io.realm.Realm

class PaperPresenter(val view: PaperViewContract) : PaperPresenterContract {

    /** Shows the selected event's cached papers, then replaces the cache with the server's. */
    override fun loadPapers() {
        val eventId = getSelectedEventId(view.returnContext())
        view.setContent(cachedPapers(eventId))
        getApi(view.returnContext()).loadEventPapers(eventId).deliver(
            object : NorrorexConsumer<DefaultWrapperGET<List<PaperLocal>>>(
                ProgressDialog(view.returnContext()), false, R.string.str_message_loading_default
            ) {
                override fun onAccept(t: DefaultWrapperGET<List<PaperLocal>>) {
                    val realm = Realm.getDefaultInstance()
                    realm.executeTransaction {
                        it.where(PaperLocal::class.java).equalTo("eventId", eventId).findAll().deleteAllFromRealm()
                        it.insertOrUpdate(t.response)
                    }
                    realm.close()
                    view.setContent(cachedPapers(eventId))
                }
            }, view.getRoot()
        )
    }

    private fun cachedPapers(eventId: String): List<PaperLocal> {
        val realm = Realm.getDefaultInstance()
        return realm.where(PaperLocal::class.java).equalTo("eventId", eventId).findAll().toList().also { realm.close() }
    }
}
