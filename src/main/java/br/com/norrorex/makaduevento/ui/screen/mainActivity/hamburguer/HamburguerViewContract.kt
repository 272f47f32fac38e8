/*
 * What the side menu presenter fills in: the sorted item list, the user's name and picture, and
 * the entity title from an event or an institution name.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.hamburguer

import android.content.Context
import android.view.ViewGroup
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal
import br.com.norrorex.makaduevento.data.model.localStorage.HamburguerLocal

interface HamburguerViewContract {
    fun returnContext(): Context
    fun getRoot(): ViewGroup
    fun setAdapterContent(items: MutableList<HamburguerLocal>?)
    fun setUserHamburguerInformation(user: UserLocal)
    fun handleEventData(event: EventDTOLocal)
    fun setInstitutionName(title: String?)
}
