/*
 * Body of sendQuestion, holding only the question text.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.request

data class NewQuestionDTO(val text: String)
