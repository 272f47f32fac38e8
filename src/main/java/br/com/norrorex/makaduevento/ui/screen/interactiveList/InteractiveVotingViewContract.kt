/*
 * The screen side of the interactive group list. The presenter reads its context and root for
 * every request and passes the loaded groups to setContent.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveList

import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveGroupDTO

interface InteractiveVotingViewContract {
    fun getRoot(): ViewGroup
    fun returnContext(): Context
    fun setContent(items: List<InteractiveGroupDTO>)
    fun setPresenter(presenter: InteractiveVotingPresenterContract)
}
