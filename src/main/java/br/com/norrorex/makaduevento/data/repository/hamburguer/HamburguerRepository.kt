/*
 * Chooses and loads the menu for the current white label: its typeId selects the selected event's
 * menu, or, for type 2 without a selected event, the institution's menu. loadFromNetwork asks
 * HamburguerRepositoryNetwork for that menu, loadFromCache reads the Realm rows stored under the
 * same id, and updateTypedPassword stores a password the user typed on one cached item.
 */
package br.com.norrorex.makaduevento.data.repository.hamburguer

import android.content.Context

import br.com.norrorex.makaduevento.data.model.localStorage.HamburguerLocal
import br.com.norrorex.makaduevento.data.remote.repository.hamburguer.loadMenuConsumer.HamburguerRepositoryNetwork
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer.HamburguerViewContract
import br.com.norrorex.makaduevento.utils.getHamburguer
import br.com.norrorex.makaduevento.utils.getWhiteLabel

import io.realm.Realm

class HamburguerRepository(val viewContract: HamburguerViewContract) {
    fun loadFromNetwork(context: Context) {
        // No white label means no request, and typeIds other than 1 to 3 also send none.
        val whiteLabel = getWhiteLabel() ?: return
        when(whiteLabel.typeId){
            1 ->  HamburguerRepositoryNetwork(viewContract).loadEventMenu(eventId = viewContract.returnContext().getSelectedEventId())
            2 -> {
                // Type 2 falls back to the institution menu only when the selected event id is
                // empty, and a missing institution then means no request.
                if (context.getSelectedEventId() != ""){
                    HamburguerRepositoryNetwork(viewContract).loadEventMenu(eventId = viewContract.returnContext().getSelectedEventId())
                }
                else {
                    whiteLabel.institution?.let {
                        HamburguerRepositoryNetwork(viewContract).loadInstitutionMenu(institutionId = it.id)
                    }
                }
            }
            3 -> HamburguerRepositoryNetwork(viewContract).loadEventMenu(eventId = viewContract.returnContext().getSelectedEventId())

        }
    }

    fun loadFromCache(context: Context): MutableList<HamburguerLocal> {
        val realm = Realm.getDefaultInstance()
        val whiteLabel = getWhiteLabel()
        // This repeats loadFromNetwork's choice so the cache is read under the id the network path
        // stores; a null white label or any other typeId queries with an empty id.
        val eventId =  when(whiteLabel?.typeId){
            1 -> viewContract.returnContext().getSelectedEventId()
            2 -> {
                if (context.getSelectedEventId() != ""){
                    viewContract.returnContext().getSelectedEventId()
                }
                else {
                    // Without an institution the query uses an empty id, as the network path skips.
                    whiteLabel!!.institution?.id.orEmpty()
                }
            }
            3 -> viewContract.returnContext().getSelectedEventId()
            else -> ""
        }
        val hamburguerLocal = getHamburguer(realm, eventId).findAll()

        // The results are copied into a plain list before realm.close(), since the RealmResults
        // cannot be read once the instance is closed.
        val hamburguerList = hamburguerLocal.toMutableList()
        realm.close()

        return hamburguerList
    }

    fun loadAndUpdateCache(context: Context):MutableList<HamburguerLocal>{
        loadFromNetwork(context)
        return loadFromCache(context)
    }

    fun updateTypedPassword(hamburguerLocal: HamburguerLocal, typedPassword: String) {
        val realm = Realm.getDefaultInstance()

        // The field is changed inside the transaction because a Realm-managed object can only be
        // written there.
        realm.executeTransaction { bgRealm ->
            hamburguerLocal.typedPassword = typedPassword
            bgRealm.insertOrUpdate(hamburguerLocal)
        }

        realm.close()
    }
}
