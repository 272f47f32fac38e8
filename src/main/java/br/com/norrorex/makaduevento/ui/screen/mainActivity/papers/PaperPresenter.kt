/*
 * Reads and refreshes the selected event's papers in Realm. cachedPapers opens the default Realm,
 * collects the event's rows into a List and closes that Realm before returning. The server answer
 * from loadEventPapers arrives in the ask callback as t.response.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.papers

import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.remote.ask
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId

import io.realm.Realm

class PaperPresenter(val view: PaperViewContract) : PaperPresenterContract {

    /** Shows the selected event's cached papers, then replaces the cache with the server's. */
    override fun loadPapers() {
        val eventId = getSelectedEventId(view.returnContext())
        view.setContent(cachedPapers(eventId))
        getApi(view.returnContext()).loadEventPapers(eventId).ask(view.returnContext(), view.getRoot(), false) { t ->
            val realm = Realm.getDefaultInstance()
            // Delete and insert share one transaction: server {p2, p3} over cache {p1, p2} leaves
            // {p2, p3}, with no moment where the event has no papers.
            realm.executeTransaction {
                it.where(PaperLocal::class.java).equalTo("eventId", eventId).findAll().deleteAllFromRealm()
                it.insertOrUpdate(t.response)
            }
            realm.close()
            view.setContent(cachedPapers(eventId))
        }
    }

    private fun cachedPapers(eventId: String): List<PaperLocal> {
        val realm = Realm.getDefaultInstance()
        return realm.where(PaperLocal::class.java).equalTo("eventId", eventId).findAll().toList().also { realm.close() }
    }
}
