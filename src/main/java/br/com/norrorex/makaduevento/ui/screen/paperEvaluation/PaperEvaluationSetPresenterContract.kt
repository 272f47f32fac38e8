/*
 * Presenter side of a paper's evaluation: lifecycle, the header from the cached paper, loading a
 * set, and answering it with a flag that marks the last set.
 */
package br.com.norrorex.makaduevento.ui.screen.paperEvaluation

import br.com.norrorex.makaduevento.data.model.backendDTO.request.PaperEvaluationAnswerDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal

interface PaperEvaluationSetPresenterContract {
    fun onStart()
    fun setHeaderInfo(paperId: String)
    fun loadSet(paperId: String, setId: String)
    fun answerSet(paperId: String, setId: String, answers: MutableList<PaperEvaluationAnswerDTO>, isLastSet: Boolean)
    fun loadPaperFromCache(paperId: String): PaperLocal?
    fun onFinish()
}
