// Part of the stand-in backend (StubServer.kt): the feed routes.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID

// The forums: "posts" (discussionId, discussionType?, text, userId, datePosted, medias [{url}], likes: user ids),
// "postComments" (postId, userId, text, dateCreated, likes), "postReports", "postImages" (base64).
fun StubServer.feedRoutes() {
    get("api/discussions/{discussionId}/posts") { req ->
        val type = req.query["discussionType"]
        rows("posts").filter { it.str("discussionId") == req.params["discussionId"] && it.str("discussionType") in listOf(null, type) }
            .map { postView(it, req.userId) }
    }
    post("api/discussions/{discussionId}/posts") { req ->
        val text = req.parts["text"]?.toString(Charsets.UTF_8).orEmpty()
        val image = req.parts["image"]
        if (text.isBlank() && image == null) throw HttpError(400)
        val post = JsonObject()
        post.addProperty("id", UUID.randomUUID().toString())
        post.addProperty("discussionId", req.params["discussionId"])
        post.addProperty("discussionType", req.query["discussionType"])
        post.addProperty("text", text)
        post.addProperty("userId", req.userId ?: throw HttpError(401))
        post.addProperty("datePosted", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'").format(Date()))
        post.add("medias", if (image != null) mediaOf(image, req.baseUrl) else JsonArray())
        rows("posts").add(post)
        postView(post, req.userId)
    }
    // Edit: the author only; a new image replaces the old one.
    post("api/posts/{postId}") { req ->
        val post = rowOf("posts", req.params["postId"])
        val text = req.parts["text"]?.toString(Charsets.UTF_8).orEmpty()
        if (req.userId == null || post.str("userId") != req.userId) throw HttpError(403)
        if (text.isBlank()) throw HttpError(400)
        post.addProperty("text", text)
        req.parts["image"]?.let { post.add("medias", mediaOf(it, req.baseUrl)) }
        postView(post, req.userId)
    }
    post("api/posts/{postId}/like") { req -> postView(toggleLike(rowOf("posts", req.params["postId"]), req), req.userId) }
    post("api/posts/{postId}/report") { req ->
        val report = JsonObject()
        report.addProperty("postId", rowOf("posts", req.params["postId"]).str("id"))
        report.addProperty("userId", req.userId ?: throw HttpError(401))
        rows("postReports").add(report)
    }
    get("api/posts/{postId}/comments") { req ->
        rows("postComments").filter { it.str("postId") == req.params["postId"] }.sortedBy { it.str("dateCreated") }
            .map { view(it, req.userId) }
    }
    post("api/comments/{commentId}/like") { req -> view(toggleLike(rowOf("postComments", req.params["commentId"]), req), req.userId) }
    // The author or a verified user may delete a comment.
    delete("api/comments/{commentId}") { req ->
        val comment = rowOf("postComments", req.params["commentId"])
        val verified = userOf(req.userId)?.get("verified")?.asBoolean == true
        if (req.userId == null || (comment.str("userId") != req.userId && !verified)) throw HttpError(403)
        rows("postComments").remove(comment)
    }
    get("api/media/{mediaId}") { req -> Base64.getDecoder().decode(rowOf("postImages", req.params["mediaId"]).str("data")) }
}

private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

private fun StubServer.userOf(userId: String?) = rows("users").find { userId != null && it.str("id") == userId }

private fun StubServer.rowOf(name: String, id: String?) = rows(name).find { it.str("id") == id } ?: throw HttpError(404)

private fun toggleLike(row: JsonObject, req: Request): JsonObject {
    val userId = req.userId ?: throw HttpError(401)
    val likes = row.getAsJsonArray("likes") ?: JsonArray().also { row.add("likes", it) }
    likes.firstOrNull { it.asString == userId }?.let { likes.remove(it) } ?: likes.add(userId)
    return row
}

/** The row as the app reads it: likeCount, liked (for this user), and the author's name, picture and badge from "users". */
private fun StubServer.view(row: JsonObject, userId: String?): JsonObject {
    val view = row.deepCopy()
    val likes = view.remove("likes")?.asJsonArray ?: JsonArray()
    view.addProperty("likeCount", likes.size())
    view.addProperty("liked", likes.any { it.asString == userId })
    val author = userOf(row.str("userId"))
    if (!view.has("userNamePosted")) view.addProperty("userNamePosted", listOfNotNull(author?.str("name"), author?.str("surname")).joinToString(" "))
    if (!view.has("userPicture")) view.addProperty("userPicture", author?.str("profilePicture").orEmpty())
    if (!view.has("userVerified")) view.addProperty("userVerified", author?.get("verified")?.asBoolean == true)
    return view
}

private fun StubServer.postView(post: JsonObject, userId: String?) =
    view(post, userId).apply { addProperty("commentCount", rows("postComments").count { it.str("postId") == post.str("id") }) }

/** Stores the image; its url points back at api/media (the app's api_base_url). */
private fun StubServer.mediaOf(image: ByteArray, baseUrl: String): JsonArray {
    val stored = JsonObject()
    stored.addProperty("id", UUID.randomUUID().toString())
    stored.addProperty("data", Base64.getEncoder().encodeToString(image))
    rows("postImages").add(stored)
    val media = JsonObject()
    media.addProperty("url", baseUrl + "api/media/" + stored.str("id"))
    return JsonArray().apply { add(media) }
}
