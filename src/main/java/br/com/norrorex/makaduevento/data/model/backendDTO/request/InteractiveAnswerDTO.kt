package br.com.norrorex.makaduevento.data.model.backendDTO.request

/** The answer to an interactive: a chosen option or a text. */
data class InteractiveAnswerDTO(val answerOptionId: String?, val textAnswer: String?)
