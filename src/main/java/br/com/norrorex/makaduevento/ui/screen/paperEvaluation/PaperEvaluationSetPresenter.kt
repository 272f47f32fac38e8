package br.com.norrorex.makaduevento.ui.screen.paperEvaluation

import android.app.ProgressDialog

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.data.model.backendDTO.request.PaperEvaluationAnswerDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.SetDTO
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperGET
import br.com.norrorex.makaduevento.data.remote.consumer.DefaultWrapperPOST
import br.com.norrorex.makaduevento.data.remote.consumer.NorrorexConsumer
import br.com.norrorex.makaduevento.data.remote.deliver
import br.com.norrorex.makaduevento.data.remote.getApi

import io.realm.Realm

class PaperEvaluationSetPresenter(val view: PaperEvaluationSetViewContract) : PaperEvaluationSetPresenterContract {

    lateinit var realm: Realm

    override fun onStart() {
        realm = Realm.getDefaultInstance()
    }

    override fun onFinish() {
        realm.close()
    }

    /** The header comes from the paper the paper list cached. */
    override fun setHeaderInfo(paperId: String) {
        loadPaperFromCache(paperId)?.let { view.fillScreenFields(it) }
    }

    override fun loadPaperFromCache(paperId: String): PaperLocal? =
        realm.where(PaperLocal::class.java).equalTo("id", paperId).findFirst()

    override fun loadSet(paperId: String, setId: String) {
        getApi(view.returnContext()).loadPaperSet(paperId, setId).deliver(
            object : NorrorexConsumer<DefaultWrapperGET<SetDTO>>(
                ProgressDialog(view.returnContext()), true, R.string.str_message_loading_default
            ) {
                override fun onAccept(t: DefaultWrapperGET<SetDTO>) = showSet(t.response)
            }, view.root
        )
    }

    /** The server answers with the next set; after the last one the evaluation is finished. */
    override fun answerSet(
        paperId: String,
        setId: String,
        answers: MutableList<PaperEvaluationAnswerDTO>,
        isLastSet: Boolean
    ) {
        getApi(view.returnContext()).answerPaperSet(paperId, setId, answers).deliver(
            object : NorrorexConsumer<DefaultWrapperPOST<SetDTO>>(
                ProgressDialog(view.returnContext()), true, R.string.str_message_loading_default
            ) {
                override fun onAccept(t: DefaultWrapperPOST<SetDTO>) =
                    if (isLastSet) view.finishEvaluation() else showSet(t.response)
            }, view.root
        )
    }

    private fun showSet(set: SetDTO) {
        view.updateCurrentPaperSet(set)
        if (set.keepGoing) view.setContent(set.questions)
    }
}
