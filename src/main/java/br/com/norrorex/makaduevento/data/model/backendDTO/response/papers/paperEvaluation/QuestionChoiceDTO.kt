/*
 * One option of a set question, with a mutable selected flag.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation

class QuestionChoiceDTO(
    var id: String = "",
    var description: String = "",
    var selected: Boolean = false
)
