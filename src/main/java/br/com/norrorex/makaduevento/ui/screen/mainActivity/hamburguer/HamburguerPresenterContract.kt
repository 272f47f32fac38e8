/*
 * Side menu presenter operations: its Realm, lifecycle, opening the profile, loading the menu,
 * storing a typed item password, naming the event, and mapping a menu id to a fragment or null.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer

import br.com.norrorex.makaduevento.base.BaseFragment
import br.com.norrorex.makaduevento.data.model.localStorage.HamburguerLocal
import io.realm.Realm

interface HamburguerPresenterContract {
    var realm: Realm
    fun onStart()
    fun onFinish()
    fun openProfile()
    fun updateItemPassword(hamburguerLocal: HamburguerLocal, typedPassword: String)
    fun loadMenu(): MutableList<HamburguerLocal>?
    fun refreshMenu()
    fun setEventSelectedName()
    fun subscribeOnLocalStorage()
    fun getFragmentBy(hamburguerId: String): BaseFragment?
}
