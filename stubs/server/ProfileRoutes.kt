// Part of the stand-in backend (StubServer.kt): the profile routes.
package server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID

// Profiles are the rows of "users", sent without the password; only the user changes their own.
// "participants" {eventId, userId}; "profilePictures" {userId, data (base64)};
// "chatMessages" {id, senderId, targetUserId, message, dateSent, seen}.
fun StubServer.profileRoutes() {
    get("api/users/{userId}") { req -> profile(userOf(req.params["userId"])) }
    put("api/users/{userId}") { req ->
        val user = ownUser(req)
        val body = req.body?.asJsonObject ?: throw HttpError(400)
        listOf("name", "surname", "phoneNumber", "email", "enterpriseInstitution", "jobTitle").forEach { field ->
            body.get(field)?.takeIf { it.isJsonPrimitive }?.let { user.add(field, it) }
        }
        profile(user)
    }
    delete("api/users/{userId}") { req ->
        val user = ownUser(req)
        rows("participants").removeAll { it.string("userId") == user.string("id") }
        rows("users").remove(user)
    }
    post("api/users/{userId}/picture") { req ->
        val user = ownUser(req)
        val userId = user.string("id")
        val picture = req.parts["picture"]?.takeIf { it.isNotEmpty() } ?: throw HttpError(400)
        rows("profilePictures").removeAll { it.string("userId") == userId }
        rows("profilePictures").add(JsonObject().apply {
            addProperty("userId", userId)
            addProperty("data", Base64.getEncoder().encodeToString(picture))
        })
        // A new url per upload, so no image cache keeps the old picture.
        user.addProperty("profilePicture", req.baseUrl + "api/users/$userId/picture?v=" + UUID.randomUUID())
        profile(user)
    }
    get("api/users/{userId}/picture") { req ->
        val picture = rows("profilePictures").find { it.string("userId") == req.params["userId"] } ?: throw HttpError(404)
        Base64.getDecoder().decode(picture.string("data"))
    }
    get("api/events/{eventId}/participants") { req ->
        rows("participants").filter { it.string("eventId") == req.params["eventId"] }
            .mapNotNull { participant -> rows("users").find { it.string("id") == participant.string("userId") } }
            .map { profile(it) }
    }
    get("api/chat/{userId}/messages") { req ->
        val me = req.userId ?: throw HttpError(401)
        val other = req.params["userId"]
        rows("chatMessages").filter {
            it.string("senderId") == me && it.string("targetUserId") == other ||
                it.string("senderId") == other && it.string("targetUserId") == me
        }
    }
    post("api/chat/{userId}/messages") { req ->
        val me = req.userId ?: throw HttpError(401)
        val text = req.body?.asJsonObject?.get("message")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        if (text.isBlank()) throw HttpError(400)
        JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("senderId", me)
            addProperty("targetUserId", req.params["userId"])
            addProperty("message", text)
            addProperty("dateSent", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'").format(Date()))
            addProperty("seen", false)
            rows("chatMessages").add(this)
        }
    }
    post("api/chat/{userId}/seen") { req ->
        val me = req.userId ?: throw HttpError(401)
        rows("chatMessages").filter { it.string("senderId") == req.params["userId"] && it.string("targetUserId") == me }
            .onEach { it.addProperty("seen", true) }.size
    }
}

private fun StubServer.userOf(userId: String?) = rows("users").find { it.string("id") == userId } ?: throw HttpError(404)

private fun StubServer.ownUser(req: Request): JsonObject {
    val user = userOf(req.params["userId"])
    if (req.userId != user.string("id")) throw HttpError(403)
    return user
}

private fun profile(user: JsonObject) = user.deepCopy().apply { remove("password") }
