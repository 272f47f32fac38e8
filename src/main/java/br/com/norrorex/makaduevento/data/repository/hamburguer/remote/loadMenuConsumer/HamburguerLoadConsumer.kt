/*
 * Stores a fetched menu for one event in Realm and keeps the cache in step with the server.
 * onAccept rebuilds each item as a HamburguerLocal and carries over any password already typed for
 * the same id. It then removes this event's cached items that are missing from the response and
 * upserts the rest in one transaction.
 */
package br.com.norrorex.makaduevento.data.repository.hamburguer.remote.loadMenuConsumer

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.HamburguerItemDTO
import br.com.norrorex.makaduevento.data.model.localStorage.HamburguerLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer.HamburguerViewContract
import br.com.norrorex.makaduevento.utils.getHamburguer

import io.realm.Realm

class HamburguerLoadConsumer<T : DefaultWrapperGET<ArrayList<HamburguerItemDTO>>>(
    val eventId: String,
    val viewContract: HamburguerViewContract,
    progressDialog: ProgressDialog,
    lockScreen: Boolean = false,
    resMessage: Int = R.string.str_message_loading_default)
    : NorrorexConsumer<T>(progressDialog, lockScreen, resMessage) {
    override fun onAccept(t: T) {
        val realm = Realm.getDefaultInstance()
        // Example: the cache holds ids a (with a typed password) and c, and the response has a and
        // b. Item a keeps its password, b gets null, and c is deleted below.
        val hamburguerList = t.response.map { hamburguerItemDTO ->
            val password = getHamburguer(realm, eventId).and()
                .equalTo("id", hamburguerItemDTO.id).findFirst()?.typedPassword
            HamburguerLocal(hamburguerItemDTO, eventId, password)
        }
        val idList = hamburguerList.map {
            it.id
        }
        // cached items of this event that are no longer in the response
        val hamburguer = getHamburguer(realm, eventId).not().`in`("id", idList.toTypedArray()).findAll()

        realm.executeTransaction { bgRealm ->
            if (hamburguer.size > 0) hamburguer.deleteAllFromRealm()
            bgRealm.insertOrUpdate(hamburguerList)
        }

        // The view receives the list directly only when this event's query finds nothing after the
        // write.
        if (getHamburguer(realm, eventId).findAll().isEmpty()) {
            viewContract.setAdapterContent(hamburguerList.toMutableList())
        }

        realm.close()
    }

}
