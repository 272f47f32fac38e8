package br.com.norrorex.makaduevento.ui.screen.interactiveWaiting

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi

class InteractiveWaitingPresenter(val view: InteractiveWaitingViewContract) : InteractiveWaitingPresenterContract {

    /** The group's running interactive, or null when none is running. */
    override fun loadRunningInteractive(groupId: String) {
        getApi(view.returnContext()).loadRunningInteractive(groupId).deliver(
            object : NorrorexConsumer<DefaultWrapperGET<InteractiveDTO?>>(
                ProgressDialog(view.returnContext()), true, R.string.str_message_loading_default
            ) {
                override fun onAccept(t: DefaultWrapperGET<InteractiveDTO?>) = view.openRunningInteractive(t.response)
            }, view.getRoot()
        )
    }
}
