package br.com.norrorex.makaduevento.data.model.backendDTO.request

/** A question sent to a talk's discussion. */
data class NewQuestionDTO(val text: String)
