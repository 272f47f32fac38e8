package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID

// The forums. "posts": rows with discussionId (an event's, institution's or talk's id), optional
// discussionType, text, userId, datePosted, medias [{url}] and likes (the likers' user ids); the
// author's name, picture and badge come from "users" when the row has none (talk questions are
// stored there too, by InteractiveRoutes). "postComments": rows with postId, userId, text,
// dateCreated and likes, authors alike. Reports go to "postReports"; posted images to "postImages" (base64),
// served back by api/media/{mediaId}.

/** Posted images are served from here: the app's api_base_url. */
private const val MEDIA_BASE_URL = "http://localhost:8089/"

fun StubServer.feedRoutes() {
    get("api/discussions/{discussionId}/posts") { req ->
        val type = req.query["discussionType"]
        rows("posts").filter {
            it.str("discussionId") == req.params["discussionId"] && (type == null || it.str("discussionType") in listOf(null, type))
        }.map { postView(it, req.userId) }
    }
    // Multipart "text" and optional "image".
    post("api/discussions/{discussionId}/posts") { req ->
        val text = req.parts["text"]?.toString(Charsets.UTF_8).orEmpty()
        val image = req.parts["image"]
        if (text.isBlank() && image == null) throw HttpError(400)
        val post = addPost(req.params["discussionId"]!!, req.userId ?: throw HttpError(401), text, req.query["discussionType"])
        if (image != null) post.add("medias", mediaOf(image))
        postView(post, req.userId)
    }
    // Edit: the author only; a new image replaces the old one.
    post("api/posts/{postId}") { req ->
        val post = postOf(req)
        if (req.userId == null || post.str("userId") != req.userId) throw HttpError(403)
        val text = req.parts["text"]?.toString(Charsets.UTF_8).orEmpty()
        if (text.isBlank()) throw HttpError(400)
        post.addProperty("text", text)
        req.parts["image"]?.let { post.add("medias", mediaOf(it)) }
        postView(post, req.userId)
    }
    post("api/posts/{postId}/like") { req -> postView(toggleLike(postOf(req), req), req.userId) }
    post("api/posts/{postId}/report") { req ->
        val report = JsonObject()
        report.addProperty("postId", postOf(req).str("id"))
        report.addProperty("userId", req.userId ?: throw HttpError(401))
        rows("postReports").add(report)
        true
    }
    get("api/posts/{postId}/comments") { req ->
        val postId = postOf(req).str("id")
        rows("postComments").filter { it.str("postId") == postId }.sortedBy { it.str("dateCreated") }
            .map { commentView(it, req.userId) }
    }
    post("api/comments/{commentId}/like") { req -> commentView(toggleLike(commentOf(req), req), req.userId) }
    // The author or a verified user may delete a comment.
    delete("api/comments/{commentId}") { req ->
        val comment = commentOf(req)
        val verified = userOf(req.userId)?.get("verified")?.asBoolean == true
        if (req.userId == null || (comment.str("userId") != req.userId && !verified)) throw HttpError(403)
        rows("postComments").remove(comment)
    }
    get("api/media/{mediaId}") { req ->
        val image = rows("postImages").find { it.str("id") == req.params["mediaId"] } ?: throw HttpError(404)
        Base64.getDecoder().decode(image.str("data"))
    }
}

private fun StubServer.addPost(discussionId: String, userId: String, text: String, discussionType: String?): JsonObject {
    val post = JsonObject()
    post.addProperty("id", UUID.randomUUID().toString())
    post.addProperty("discussionId", discussionId)
    discussionType?.let { post.addProperty("discussionType", it) }
    post.addProperty("text", text)
    post.addProperty("userId", userId)
    // The app reads this pattern (DateDeserializer).
    post.addProperty("datePosted", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'").format(Date()))
    post.add("medias", JsonArray())
    post.add("likes", JsonArray())
    rows("posts").add(post)
    return post
}

private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

private fun StubServer.userOf(userId: String?) = rows("users").find { userId != null && it.str("id") == userId }

private fun StubServer.postOf(req: Request) =
    rows("posts").find { it.str("id") == req.params["postId"] } ?: throw HttpError(404)

private fun StubServer.commentOf(req: Request) =
    rows("postComments").find { it.str("id") == req.params["commentId"] } ?: throw HttpError(404)

/** Adds or removes the user's like. */
private fun toggleLike(row: JsonObject, req: Request): JsonObject {
    val userId = req.userId ?: throw HttpError(401)
    val likes = row.getAsJsonArray("likes") ?: JsonArray().also { row.add("likes", it) }
    val mine = likes.firstOrNull { it.asString == userId }
    if (mine != null) likes.remove(mine) else likes.add(userId)
    return row
}

/**
 * The row as the app reads it: likes become likeCount and liked (for this user); the author's
 * name, picture and badge come from "users" when the row has none.
 */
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

private fun StubServer.postView(post: JsonObject, userId: String?): JsonObject {
    val view = view(post, userId)
    view.addProperty("commentCount", rows("postComments").count { it.str("postId") == post.str("id") })
    return view
}

private fun StubServer.commentView(comment: JsonObject, userId: String?) = view(comment, userId)

private fun StubServer.mediaOf(image: ByteArray): JsonArray {
    val id = UUID.randomUUID().toString()
    val stored = JsonObject()
    stored.addProperty("id", id)
    stored.addProperty("data", Base64.getEncoder().encodeToString(image))
    rows("postImages").add(stored)
    val media = JsonObject()
    media.addProperty("url", MEDIA_BASE_URL + "api/media/" + id)
    return JsonArray().apply { add(media) }
}
