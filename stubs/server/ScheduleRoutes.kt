package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

// The schedule, talk detail and speakers. "talks" (shared with InteractiveRoutes): id, eventId,
// title, room, description, startDate, endDate, featuredColor, categoryIds, speakerIds and
// contentIds (rows of "contents"). "talkCategories": eventTalkCategoryLanguageId, category.
// "speakers": id, eventId, name, description, profilePictureUrl. "talkRatingQuestions": id,
// eventId, question. "talkFavorites" keeps {userId, talkId}; "talkRatings" {userId, talkId,
// rating, comment, answers [{questionId, rating}]}.
fun StubServer.scheduleRoutes() {
    get("api/events/{eventId}/talks") { req ->
        rows("talks").filter { it.str("eventId") == req.params["eventId"] }.map { talk ->
            talk.deepCopy().apply {
                addProperty("favorited", isFavorite(talk, req.userId))
                add("categories", JsonArray().apply {
                    rows("talkCategories").filter { it.str("eventTalkCategoryLanguageId") in talk.ids("categoryIds") }
                        .forEach { add(it) }
                })
            }
        }
    }
    // Toggles the calling user's bookmark; answers whether the talk is bookmarked now.
    post("api/talks/{talkId}/favorite") { req ->
        val userId = req.userId ?: throw HttpError(401)
        val talk = talkOf(req)
        val favorites = rows("talkFavorites")
        val favorite = favorites.find { it.str("userId") == userId && it.str("talkId") == talk.str("id") }
        if (favorite != null) favorites.remove(favorite) else favorites.add(JsonObject().apply {
            addProperty("userId", userId)
            addProperty("talkId", talk.str("id"))
        })
        favorite == null
    }
    // The talk with its speakers, contents, and the calling user's bookmark and rating.
    get("api/talks/{talkId}") { req ->
        val talk = talkOf(req)
        val rating = ratingOf(talk, req.userId)
        val answers = rating?.getAsJsonArray("answers")?.map { it.asJsonObject }.orEmpty()
        talk.deepCopy().apply {
            addProperty("favorited", isFavorite(talk, req.userId))
            add("speakers", JsonArray().apply {
                rows("speakers").filter { it.str("id") in talk.ids("speakerIds") }.forEach { add(it) }
            })
            add("content", JsonArray().apply {
                rows("contents").filter { it.str("id") in talk.ids("contentIds") }.forEach { content ->
                    add(content.deepCopy().apply {
                        addProperty("favorited", rows("contentFavorites").any {
                            it.str("userId") == req.userId && it.str("contentId") == content.str("id")
                        })
                    })
                }
            })
            add("rating", JsonObject().apply {
                addProperty("rating", rating?.get("rating")?.asInt ?: 0)
                addProperty("comment", rating?.str("comment"))
            })
            add("ratingQuestions", JsonArray().apply {
                questionsOf(talk).forEach { question ->
                    add(question.deepCopy().apply {
                        addProperty("rating", answers.find { it.str("questionId") == question.str("id") }
                            ?.get("rating")?.asInt ?: 0)
                    })
                }
            })
        }
    }
    // {rating 1..5, comment?, answers? [{questionId, rating 0..5}]}: what is sent replaces what the
    // user had; 400 for a rating out of range or a question the talk does not have.
    post("api/talks/{talkId}/rating") { req ->
        val userId = req.userId ?: throw HttpError(401)
        val talk = talkOf(req)
        val body = req.body?.takeIf { it.isJsonObject }?.asJsonObject ?: throw HttpError(400)
        val value = body.get("rating")?.asInt ?: 0
        if (value !in 1..5) throw HttpError(400)
        val questionIds = questionsOf(talk).map { it.str("id") }
        val answers = body.get("answers")?.takeIf { it.isJsonArray }?.asJsonArray
        answers?.map { it.asJsonObject }?.forEach {
            if (it.str("questionId") !in questionIds || (it.get("rating")?.asInt ?: -1) !in 0..5) throw HttpError(400)
        }
        val rating = ratingOf(talk, userId) ?: JsonObject().apply {
            addProperty("userId", userId)
            addProperty("talkId", talk.str("id"))
            rows("talkRatings").add(this)
        }
        rating.addProperty("rating", value)
        body.get("comment")?.takeIf { !it.isJsonNull }?.let { rating.add("comment", it) }
        answers?.let { rating.add("answers", it) }
        true
    }
    get("api/events/{eventId}/speakers") { req -> rows("speakers").filter { it.str("eventId") == req.params["eventId"] } }
    get("api/speakers/{speakerId}") { req ->
        rows("speakers").find { it.str("id") == req.params["speakerId"] } ?: throw HttpError(404)
    }
}

private fun StubServer.talkOf(req: Request) =
    rows("talks").find { it.str("id") == req.params["talkId"] } ?: throw HttpError(404)

private fun StubServer.isFavorite(talk: JsonObject, userId: String?) =
    rows("talkFavorites").any { it.str("userId") == userId && it.str("talkId") == talk.str("id") }

private fun StubServer.ratingOf(talk: JsonObject, userId: String?) =
    rows("talkRatings").find { it.str("userId") == userId && it.str("talkId") == talk.str("id") }

private fun StubServer.questionsOf(talk: JsonObject) =
    rows("talkRatingQuestions").filter { it.str("eventId") == talk.str("eventId") }

private fun JsonObject.ids(name: String): List<String?> = getAsJsonArray(name)?.map(JsonElement::getAsString).orEmpty()

private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
