package br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation

/** A set of a paper's evaluation. keepGoing false means the evaluation has ended. */
class SetDTO(
    var id: String = "",
    var isLast: Boolean = false,
    var keepGoing: Boolean = false,
    var questions: List<SetQuestionDTO> = listOf()
)
