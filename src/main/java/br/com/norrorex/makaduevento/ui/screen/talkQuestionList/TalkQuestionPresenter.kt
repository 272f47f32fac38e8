package br.com.norrorex.makaduevento.ui.screen.talkQuestionList

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1.ScheduleTalkLocal
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId

class TalkQuestionPresenter(val view: TalkQuestionViewContract) : TalkQuestionPresenterContract {

    override fun onStart() {
    }

    override fun onFinish() {
    }

    /** The selected event's talks happening now, as the server tells. */
    override fun loadHappeningNowTalks() {
        val context = view.returnContext()
        getApi(context).loadHappeningNowTalks(getSelectedEventId(context)).deliver(
            object : NorrorexConsumer<DefaultWrapperGET<List<ScheduleTalkLocal>>>(
                ProgressDialog(context), true, R.string.str_message_loading_default
            ) {
                override fun onAccept(t: DefaultWrapperGET<List<ScheduleTalkLocal>>) {
                    view.setContent(t.response)
                }
            }, view.getRoot()
        )
    }
}
