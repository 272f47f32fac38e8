/*
 * Answer of loadTalkDetail: a plain class holding the Realm model types ContentLocal and
 * SpeakerDTOLocal in ordinary lists. Its rating is a Float, while TalkRatingDTO sends an Int, so a
 * conversion sits between loading and sending.
 */
package br.com.norrorex.makaduevento.data.model.backendDTO.response.talk.v1

import br.com.norrorex.makaduevento.data.model.backendDTO.response.content.ContentLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal
import java.util.Date

class TalkDetailLocal(
    var id: String = "",
    var title: String = "",
    var room: String = "",
    var description: String = "",
    var startDate: Date = Date(),
    var endDate: Date = Date(),
    var favorited: Boolean = false,
    var content: List<ContentLocal> = listOf(),
    var speakers: List<SpeakerDTOLocal> = listOf(),
    var rating: TalkRatingDTOLocal = TalkRatingDTOLocal(),
    var ratingQuestions: List<RatingAnswersDTOLocal> = listOf()
)

/** The user's general rating of a talk (0 = not rated) and comment. */
class TalkRatingDTOLocal(var rating: Float = 0f, var comment: String? = null)
