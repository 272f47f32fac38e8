package br.com.norrorex.makaduevento.ui.screen.interactiveRunning

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.request.InteractiveAnswerDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveAnswerOptionDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.getApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class InteractiveRunningPresenter(val view: InteractiveRunningViewContract) : InteractiveRunningPresenterContract {

    override fun sendAnswer(interactiveId: String, answer: InteractiveAnswerOptionDTO) =
        send(interactiveId, InteractiveAnswerDTO(answer.id, null))

    override fun sendAnswer(interactiveId: String, textAnswer: String) =
        send(interactiveId, InteractiveAnswerDTO(null, textAnswer))

    /** Sent: answerSent; any failure: notSentAnswer, and the screen stays. */
    private fun send(interactiveId: String, answer: InteractiveAnswerDTO) {
        val consumer = object : NorrorexConsumer<DefaultWrapperPOST<String>>(
            ProgressDialog(view.returnContext()), true, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperPOST<String>) = view.answerSent()
        }
        getApi(view.returnContext()).answerInteractive(interactiveId, answer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, Consumer<Throwable> {
                consumer.progressDialog.dismiss()
                view.notSentAnswer()
            })
    }
}
