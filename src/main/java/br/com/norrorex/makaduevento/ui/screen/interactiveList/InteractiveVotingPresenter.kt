/*
 * Loads interactive groups either for an event or for a carousel. Both requests go through show,
 * which runs the request with ask using the view's context and root and passes the response list
 * to setContent.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveList

import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveGroupDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.remote.ask

import io.reactivex.Single

class InteractiveVotingPresenter(val view: InteractiveVotingViewContract) : InteractiveVotingPresenterContract {

    override fun loadInteractivesFromEvent(eventId: String) =
        show(getApi(view.returnContext()).loadEventInteractiveGroups(eventId))

    override fun loadInteractivesFromCarousel(carouselId: String) =
        show(getApi(view.returnContext()).loadCarouselInteractiveGroups(carouselId))

    /**
     * The only difference between the two loads is which API call builds the Single.
     */
    private fun show(groups: Single<DefaultWrapperGET<List<InteractiveGroupDTO>>>) =
        groups.ask(view.returnContext(), view.getRoot(), true) { view.setContent(it.response) }
}
