/*
 * One item of the list that answerPaperSet posts; questionChoiceId may be null.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.request

data class PaperEvaluationAnswerDTO(
    val commentary: String,
    val rating: Double,
    val questionId: String,
    val questionChoiceId: String?
)
