/*
 * Sends an answer as either a chosen option or free text. The presenter fills exactly one of the
 * two answer fields.
 */
package br.com.norrorex.makaduevento.ui.screen.interactiveRunning

import br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive.InteractiveAnswerOptionDTO

interface InteractiveRunningPresenterContract {
    fun sendAnswer(interactiveId: String, answer: InteractiveAnswerOptionDTO)
    fun sendAnswer(interactiveId: String, textAnswer: String)
}
