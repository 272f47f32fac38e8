package br.com.norrorex.makaduevento.ui.screen.interactiveList

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveGroupDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi

import io.reactivex.Single

class InteractiveVotingPresenter(val view: InteractiveVotingViewContract) : InteractiveVotingPresenterContract {

    override fun loadInteractivesFromEvent(eventId: String) {
        show(getApi(view.returnContext()).loadEventInteractiveGroups(eventId))
    }

    override fun loadInteractivesFromCarousel(carouselId: String) {
        show(getApi(view.returnContext()).loadCarouselInteractiveGroups(carouselId))
    }

    private fun show(groups: Single<DefaultWrapperGET<List<InteractiveGroupDTO>>>) {
        groups.deliver(
            object : NorrorexConsumer<DefaultWrapperGET<List<InteractiveGroupDTO>>>(
                ProgressDialog(view.returnContext()), true, R.string.str_message_loading_default
            ) {
                override fun onAccept(t: DefaultWrapperGET<List<InteractiveGroupDTO>>) = view.setContent(t.response)
            }, view.getRoot()
        )
    }
}
