/*
 * Starts the menu request for an event or an institution and hands the answer to a
 * HamburguerLoadConsumer built with the owner id, the view contract and a new progress dialog,
 * with the view's root passed to deliver. Nothing is returned; results reach the screen only
 * through that consumer.
 */
package br.com.norrorex.makaduevento.data.remote.repository.hamburguer.loadMenuConsumer

import android.app.ProgressDialog
import br.com.norrorex.makaduevento.data.model.backendDTO.response.HamburguerItemDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.repository.hamburguer.remote.loadMenuConsumer.HamburguerLoadConsumer
import br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer.HamburguerViewContract
import io.reactivex.Single

class HamburguerRepositoryNetwork(val viewContract: HamburguerViewContract) {

    fun loadEventMenu(eventId: String?) {
        // A null or blank event id sends no request and leaves the view untouched; after this
        // check the smart cast lets eventId pass as a String.
        if (eventId.isNullOrBlank()) return
        load(eventId, getApi(viewContract.returnContext()).loadEventMenu(eventId))
    }

    fun loadInstitutionMenu(institutionId: String) {
        load(institutionId, getApi(viewContract.returnContext()).loadInstitutionMenu(institutionId))
    }

    /**
     * Both public loaders end here, so the consumer always gets the same id the request was made
     * with.
     */
    private fun load(ownerId: String, request: Single<DefaultWrapperGET<ArrayList<HamburguerItemDTO>>>) {
        request.deliver(
            HamburguerLoadConsumer(ownerId, viewContract, ProgressDialog(viewContract.returnContext())),
            viewContract.getRoot()
        )
    }
}
