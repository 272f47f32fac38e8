/*
 * Fetches the talks happening now for the selected event and passes the response list to the view.
 * It keeps no state, so onStart and onFinish do nothing.
 */
package br.com.norrorex.makaduevento.ui.screen.talkQuestionList

import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.remote.ask
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId

class TalkQuestionPresenter(val view: TalkQuestionViewContract) : TalkQuestionPresenterContract {

    override fun onStart() {
    }

    override fun onFinish() {
    }

    override fun loadHappeningNowTalks() {
        val context = view.returnContext()
        getApi(context).loadHappeningNowTalks(getSelectedEventId(context))
            .ask(context, view.getRoot(), true) { view.setContent(it.response) }
    }
}
