/*
 * Sends the answer to an interactive, as either a chosen option or typed text, and reports the
 * outcome back to the view. The view's root and context are used for every request.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveRunning

import br.com.norrorex.makaduevento.data.model.backendDTO.request.InteractiveAnswerDTO
import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveAnswerOptionDTO
import br.com.norrorex.makaduevento.data.remote.getApi
import br.com.norrorex.makaduevento.data.remote.ask

class InteractiveRunningPresenter(val view: InteractiveRunningViewContract) : InteractiveRunningPresenterContract {

    /**
     * An option answer carries only the option's id, with the text left null.
     */
    override fun sendAnswer(interactiveId: String, answer: InteractiveAnswerOptionDTO) =
        send(interactiveId, InteractiveAnswerDTO(answer.id, null))

    /**
     * A text answer carries only the text, with the option id left null.
     */
    override fun sendAnswer(interactiveId: String, textAnswer: String) =
        send(interactiveId, InteractiveAnswerDTO(null, textAnswer))

    /** Not sent: the screen stays, so the user can send again. */
    private fun send(interactiveId: String, answer: InteractiveAnswerDTO) =
        getApi(view.returnContext()).answerInteractive(interactiveId, answer)
            .ask(view.returnContext(), view.getRoot(), true, { view.notSentAnswer() }) { view.answerSent() }
}
