/*
 * What the evaluation screen gives its presenter: a root view and context for API calls, the paper
 * header, the current set and its questions, and the step that ends the evaluation.
 */
package br.com.norrorex.makaduevento.ui.screen.paperEvaluation

import android.content.Context
import android.view.ViewGroup

import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.PaperLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.SetDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation.SetQuestionDTO

interface PaperEvaluationSetViewContract {
    val root: ViewGroup
    fun returnContext(): Context
    fun setPresenter(presenter: PaperEvaluationSetPresenterContract)
    fun fillScreenFields(paper: PaperLocal)
    fun finishEvaluation()
    fun updateCurrentPaperSet(paperSet: SetDTO)
    fun setContent(items: List<SetQuestionDTO>)
}
