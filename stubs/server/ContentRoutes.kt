// Part of the stand-in backend (StubServer.kt): the content routes.
package server

import com.google.gson.JsonObject

// The content library: "contents" of events and institutions; "contentFavorites" {userId, contentId}.
fun StubServer.contentRoutes() {
    get("api/events/{eventId}/contents") { req -> contentsOf("eventId", req.params["eventId"], req.userId) }
    get("api/institutions/{institutionId}/contents") { req ->
        contentsOf("institutionId", req.params["institutionId"], req.userId)
    }
    post("api/contents/{contentId}/favorite") { req ->
        val userId = req.userId ?: throw HttpError(401)
        val contentId = req.params["contentId"]
        if (rows("contents").none { it.string("id") == contentId }) throw HttpError(404)
        val favorites = rows("contentFavorites")
        val favorite = favorites.find { it.string("userId") == userId && it.string("contentId") == contentId }
        if (favorite != null) !favorites.remove(favorite)
        else favorites.add(JsonObject().apply {
            addProperty("userId", userId)
            addProperty("contentId", contentId)
        })
    }
}

private fun StubServer.contentsOf(ownerField: String, ownerId: String?, userId: String?) =
    rows("contents").filter { it.string(ownerField) == ownerId }.map { content ->
        content.deepCopy().apply {
            addProperty("favorited", rows("contentFavorites").any {
                it.string("userId") == userId && it.string("contentId") == content.string("id")
            })
        }
    }

internal fun JsonObject.string(name: String): String = get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
