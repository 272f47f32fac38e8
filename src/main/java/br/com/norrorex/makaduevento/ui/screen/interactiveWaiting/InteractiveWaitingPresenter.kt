/*
 * Asks the API for a group's running interactive and hands the response, which may be null, to the
 * view's openRunningInteractive. The view's context and root are used for the request.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveWaiting

import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.remote.ask

class InteractiveWaitingPresenter(val view: InteractiveWaitingViewContract) : InteractiveWaitingPresenterContract {

    /** The group's running interactive, or null when none is running. */
    override fun loadRunningInteractive(groupId: String) =
        getApi(view.returnContext()).loadRunningInteractive(groupId)
            .ask(view.returnContext(), view.getRoot(), true) { view.openRunningInteractive(it.response) }
}
