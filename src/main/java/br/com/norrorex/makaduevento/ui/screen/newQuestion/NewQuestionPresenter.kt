package br.com.norrorex.makaduevento.ui.screen.newQuestion

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.request.NewQuestionDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.getApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class NewQuestionPresenter(val view: NewQuestionViewContract) : NewQuestionPresenterContract {

    /** Posts the question to the talk's discussion; either outcome goes back to the sender. */
    override fun sendMessage(discussionId: String, postBody: String) {
        val consumer = object : NorrorexConsumer<DefaultWrapperPOST<String>>(
            ProgressDialog(view.returnContext()), true, R.string.str_message_loading_default
        ) {
            override fun onAccept(t: DefaultWrapperPOST<String>) = view.onQuestionSent()
        }
        getApi(view.returnContext()).sendQuestion(discussionId, NewQuestionDTO(postBody))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, Consumer<Throwable> {
                consumer.progressDialog.dismiss()
                view.onQuestionNotSent()
            })
    }
}
