/*
 * Needs of the general info presenter: a context and root view for the repository, and setItems
 * for rows.
 */
package br.com.norrorex.makaduevento.ui.screen.mainActivity.generalInfo

import android.content.Context
import android.view.ViewGroup
import br.com.norrorex.makaduevento.data.model.localStorage.GeneralInfoDTOLocal

interface GeneralInfoViewContract {
    fun setPresenter(presenter: GeneralInfoPresenterContract)
    fun returnContext(): Context
    fun getRootView(): ViewGroup
    fun setItems(items: MutableList<GeneralInfoDTOLocal>)
}
