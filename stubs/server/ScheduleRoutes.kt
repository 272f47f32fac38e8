// Part of the stand-in backend (StubServer.kt): the schedule routes.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

// The schedule, talk detail and speakers: "talks" (categoryIds, speakerIds, contentIds), "talkCategories",
// "speakers", "talkRatingQuestions" (per event), "talkFavorites" {userId, talkId}, "talkRatings".
fun StubServer.scheduleRoutes() {
    get("api/events/{eventId}/talks") { req ->
        rows("talks").filter { it.stringOf("eventId") == req.params["eventId"] }.map { talk ->
            talk.deepCopy().apply {
                addProperty("favorited", favoriteOf(talk, req.userId) != null)
                add("categories", rowsOf("talkCategories", "eventTalkCategoryLanguageId", talk, "categoryIds"))
            }
        }
    }
    post("api/talks/{talkId}/favorite") { req ->
        val talk = talkOf(req)
        val favorite = favoriteOf(talk, req.userId ?: throw HttpError(401))
        if (favorite != null) rows("talkFavorites").remove(favorite)
        else rows("talkFavorites").add(JsonObject().apply {
            addProperty("userId", req.userId)
            addProperty("talkId", talk.stringOf("id"))
        })
        favorite == null
    }
    get("api/talks/{talkId}") { req ->
        val talk = talkOf(req)
        val rating = ratingOf(talk, req.userId)
        val answers = rating?.getAsJsonArray("answers")?.map { it.asJsonObject }.orEmpty()
        talk.deepCopy().apply {
            addProperty("favorited", favoriteOf(talk, req.userId) != null)
            add("speakers", rowsOf("speakers", "id", talk, "speakerIds"))
            add("content", rowsOf("contents", "id", talk, "contentIds").onEach { content ->
                content.asJsonObject.addProperty("favorited", rows("contentFavorites").any {
                    it.stringOf("userId") == req.userId && it.stringOf("contentId") == content.asJsonObject.stringOf("id")
                })
            })
            add("rating", rating ?: JsonObject())
            add("ratingQuestions", JsonArray().apply {
                rows("talkRatingQuestions").filter { it.stringOf("eventId") == talk.stringOf("eventId") }.forEach { question ->
                    add(question.deepCopy().apply {
                        add("rating", answers.find { it.stringOf("questionId") == question.stringOf("id") }?.get("rating"))
                    })
                }
            })
        }
    }
    // {rating, comment?, answers? [{questionId, rating}]} replaces what the user sent before.
    post("api/talks/{talkId}/rating") { req ->
        val talk = talkOf(req)
        val body = req.body?.asJsonObject ?: throw HttpError(400)
        val old = ratingOf(talk, req.userId ?: throw HttpError(401))
        val rating = body.deepCopy().apply {
            addProperty("userId", req.userId)
            addProperty("talkId", talk.stringOf("id"))
            if (get("comment")?.isJsonNull != false) add("comment", old?.get("comment"))
            if (get("answers")?.isJsonNull != false) add("answers", old?.get("answers"))
        }
        old?.let(rows("talkRatings")::remove)
        rows("talkRatings").add(rating)
    }
    get("api/events/{eventId}/speakers") { req -> rows("speakers").filter { it.stringOf("eventId") == req.params["eventId"] } }
}

private fun StubServer.talkOf(req: Request) = rows("talks").find { it.stringOf("id") == req.params["talkId"] } ?: throw HttpError(404)

private fun StubServer.favoriteOf(talk: JsonObject, userId: String?) =
    rows("talkFavorites").find { it.stringOf("userId") == userId && it.stringOf("talkId") == talk.stringOf("id") }

private fun StubServer.ratingOf(talk: JsonObject, userId: String?) =
    rows("talkRatings").find { it.stringOf("userId") == userId && it.stringOf("talkId") == talk.stringOf("id") }

/** Copies of the rows of collection whose key is in the owner's list of ids. */
private fun StubServer.rowsOf(collection: String, key: String, owner: JsonObject, ids: String) = JsonArray().apply {
    val wanted = owner.getAsJsonArray(ids)?.map { it.asString }.orEmpty()
    rows(collection).filter { it.stringOf(key) in wanted }.forEach { add(it.deepCopy()) }
}

internal fun JsonObject.stringOf(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
