/*
 * Body of answerInteractive, with an option id or a text answer, both nullable.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.request

data class InteractiveAnswerDTO(val answerOptionId: String?, val textAnswer: String?)
