package br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1

/** One detailed rating question of a talk with the user's answer (0 = not rated). */
class RatingAnswersDTOLocal(
    var id: String = "",
    var question: String = "",
    var rating: Int = 0
)
