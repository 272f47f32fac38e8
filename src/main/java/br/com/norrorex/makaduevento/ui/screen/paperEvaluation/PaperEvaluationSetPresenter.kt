/*
 * Drives a paper's evaluation set by set: it loads a set from the API, shows it, sends its
 * answers, then either shows the next set or finishes. It holds a Realm opened in onStart and
 * closed in onFinish, and the cache lookups need it, so they only work between those two calls.
 */
package br.com.norrorex.makaduevento.ui.screen.paperEvaluation

import br.com.norrorex.makaduevento.data.model.backendDTO.request.PaperEvaluationAnswerDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.SetDTO
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.remote.ask

import io.realm.Realm

class PaperEvaluationSetPresenter(val view: PaperEvaluationSetViewContract) : PaperEvaluationSetPresenterContract {

    /**
     * Set by onStart; as with any lateinit, using it before then throws.
     */
    lateinit var realm: Realm

    override fun onStart() {
        realm = Realm.getDefaultInstance()
    }

    override fun onFinish() = realm.close()

    /** The header comes from the paper the paper list cached. */
    override fun setHeaderInfo(paperId: String) {
        loadPaperFromCache(paperId)?.let { view.fillScreenFields(it) }
    }

    /**
     * The returned paper belongs to this Realm and can be read until onFinish closes it.
     */
    override fun loadPaperFromCache(paperId: String): PaperLocal? =
        realm.where(PaperLocal::class.java).equalTo("id", paperId).findFirst()

    override fun loadSet(paperId: String, setId: String) =
        getApi(view.returnContext()).loadPaperSet(paperId, setId)
            .ask(view.returnContext(), view.root, true) { showSet(it.response) }

    /** The server answers with the next set; after the last one the evaluation is finished. */
    override fun answerSet(paperId: String, setId: String, answers: MutableList<PaperEvaluationAnswerDTO>, isLastSet: Boolean) =
        getApi(view.returnContext()).answerPaperSet(paperId, setId, answers)
            .ask(view.returnContext(), view.root, true) { if (isLastSet) view.finishEvaluation() else showSet(it.response) }

    private fun showSet(set: SetDTO) {
        // The current set is always updated, but its questions are shown only while keepGoing is
        // true.
        view.updateCurrentPaperSet(set)
        if (set.keepGoing) view.setContent(set.questions)
    }
}
