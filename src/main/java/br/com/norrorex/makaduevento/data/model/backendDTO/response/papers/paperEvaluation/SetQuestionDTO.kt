package br.com.norrorex.makaduevento.data.model.backendDTO.response.papers.paperEvaluation

/** A question of a set; questionTypeId tells stars, text or choices. */
class SetQuestionDTO(
    var id: String = "",
    var question: String = "",
    var questionTypeId: String = "",
    var questionChoices: List<QuestionChoiceDTO> = listOf(),
    var answer: SetQuestionAnswerDTO? = null
)

/** What the user gave a stars (rating) or text (commentary) question. */
class SetQuestionAnswerDTO(
    var commentary: String? = null,
    var rating: Double = 0.0
)
