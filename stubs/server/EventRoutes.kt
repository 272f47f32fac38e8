package server

import com.google.gson.JsonObject

// Events and what hangs on them. Collections: "events" (institutionId, password), "eventFollows"
// (userId, eventId), "subscriptions" (eventId, email), "sponsors" (eventId, name, logoUrl).
fun StubServer.eventRoutes() {
    // Each event carries followedEvent for the calling user.
    get("api/events") { req -> rows("events").map { eventView(it, req.userId) } }
    get("api/institutions/{institutionId}/events") { req ->
        rows("events").filter { it.field("institutionId") == req.params["institutionId"] }
            .map { eventView(it, req.userId) }
    }
    post("api/events/{eventId}/follow") { req ->
        val userId = req.userId ?: throw HttpError(401)
        val eventId = req.params["eventId"]!!
        if (rows("events").none { it.field("id") == eventId }) throw HttpError(404)
        if (!isFollowing(userId, eventId)) rows("eventFollows").add(JsonObject().apply {
            addProperty("userId", userId)
            addProperty("eventId", eventId)
        })
        true
    }
    get("api/events/{eventId}/subscription") { req ->
        val email = req.query["email"].orEmpty()
        rows("subscriptions").any {
            it.field("eventId") == req.params["eventId"] && it.field("email").equals(email, ignoreCase = true)
        }
    }
    get("api/events/{eventId}/sponsors") { req ->
        rows("sponsors").filter { it.field("eventId") == req.params["eventId"] }
    }
}

private fun StubServer.isFollowing(userId: String?, eventId: String?) =
    rows("eventFollows").any { it.field("userId") == userId && it.field("eventId") == eventId }

private fun StubServer.eventView(event: JsonObject, userId: String?) = event.deepCopy().apply {
    addProperty("followedEvent", isFollowing(userId, event.field("id")))
}

private fun JsonObject.field(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
