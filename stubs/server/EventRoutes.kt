// Part of the stand-in backend (StubServer.kt): the event routes.
package server

import com.google.gson.JsonObject

// "events" (institutionId, password), "eventFollows" (userId, eventId), "subscriptions" (eventId, email),
// "sponsors" (eventId). Events carry followedEvent for the calling user.
fun StubServer.eventRoutes() {
    get("api/events") { req -> rows("events").map { eventView(it, req.userId) } }
    get("api/institutions/{institutionId}/events") { req ->
        rows("events").filter { it.field("institutionId") == req.params["institutionId"] }.map { eventView(it, req.userId) }
    }
    post("api/events/{eventId}/follow") { req ->
        val follow = JsonObject().apply {
            addProperty("userId", req.userId ?: throw HttpError(401))
            addProperty("eventId", req.params["eventId"])
        }
        if (rows("events").none { it.field("id") == req.params["eventId"] }) throw HttpError(404)
        if (follow !in rows("eventFollows")) rows("eventFollows").add(follow)
        true
    }
    get("api/events/{eventId}/subscription") { req ->
        rows("subscriptions").any { it.field("eventId") == req.params["eventId"] && it.field("email").equals(req.query["email"], true) }
    }
    get("api/events/{eventId}/sponsors") { req -> rows("sponsors").filter { it.field("eventId") == req.params["eventId"] } }
}

private fun StubServer.eventView(event: JsonObject, userId: String?) = event.deepCopy().apply {
    addProperty("followedEvent", rows("eventFollows").any { it.field("userId") == userId && it.field("eventId") == event.field("id") })
}

private fun JsonObject.field(name: String): String? = get(name)?.asString
