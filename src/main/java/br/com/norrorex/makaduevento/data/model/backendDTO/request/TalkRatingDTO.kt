/*
 * Body of sendTalkRating, where each TalkRatingAnswerDTO rates one question; comment and answers
 * default to null.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.request

data class TalkRatingDTO(
    val rating: Int,
    val comment: String? = null,
    val answers: List<TalkRatingAnswerDTO>? = null
)

data class TalkRatingAnswerDTO(val questionId: String, val rating: Int)
