package br.com.norrorex.makaduevento.data.model.backendDTO.request

/** A talk's rating as sent: the general stars, and optionally the comment and detailed answers. */
data class TalkRatingDTO(
    val rating: Int,
    val comment: String? = null,
    val answers: List<TalkRatingAnswerDTO>? = null
)

data class TalkRatingAnswerDTO(val questionId: String, val rating: Int)
