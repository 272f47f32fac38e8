package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

// Ask the speaker and interactive voting. Collections: "talks" (eventId, startDate, endDate),
// "interactiveGroups" (eventId, carouselId), "interactives" (groupId, question, answersOptions,
// startDate, endDate), "interactiveAnswers" (what users answered), "posts" (a talk's discussion,
// as FeedRoutes keeps and shows them; discussionType 1).
fun StubServer.interactiveRoutes() {
    get("api/events/{eventId}/talks/happeningNow") { req ->
        rows("talks").filter { it.text("eventId") == req.params["eventId"] && it.isHappeningNow() }
    }
    post("api/discussions/{discussionId}/questions") { req ->
        val userId = req.userId ?: throw HttpError(401)
        val text = req.body.field("text")?.takeIf { it.isNotBlank() } ?: throw HttpError(400)
        val question = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("discussionId", req.params["discussionId"])
            addProperty("discussionType", 1)
            addProperty("userId", userId)
            addProperty("text", text)
            addProperty("datePosted", dateFormat().format(Date()))
            add("medias", JsonArray())
            add("likes", JsonArray())
        }
        rows("posts").add(question)
        question.text("id")
    }
    get("api/events/{eventId}/interactiveGroups") { req -> groupsWhere("eventId", req.params["eventId"]) }
    get("api/carousels/{carouselId}/interactiveGroups") { req -> groupsWhere("carouselId", req.params["carouselId"]) }
    get("api/interactiveGroups/{groupId}/running") { req ->
        val groupId = req.params["groupId"]
        if (rows("interactiveGroups").none { it.text("id") == groupId }) throw HttpError(404)
        runningInteractive(groupId)
    }
    // An option of the interactive, or a text when it has no options; a user's new answer replaces the old.
    post("api/interactives/{interactiveId}/answers") { req ->
        val userId = req.userId ?: throw HttpError(401)
        val interactive = rows("interactives").firstOrNull { it.text("id") == req.params["interactiveId"] }
            ?: throw HttpError(404)
        if (!interactive.isHappeningNow()) throw HttpError(409)
        val optionId = req.body.field("answerOptionId")
        val textAnswer = req.body.field("textAnswer")
        val options = interactive.getAsJsonArray("answersOptions")?.map { it.asJsonObject.text("id") }.orEmpty()
        if (options.isNotEmpty() && optionId !in options) throw HttpError(400)
        if (options.isEmpty() && textAnswer.isNullOrBlank()) throw HttpError(400)
        val answers = rows("interactiveAnswers")
        answers.removeAll { it.text("interactiveId") == interactive.text("id") && it.text("userId") == userId }
        val answer = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("interactiveId", interactive.text("id"))
            addProperty("userId", userId)
            addProperty("answerOptionId", if (options.isEmpty()) null else optionId)
            addProperty("textAnswer", if (options.isEmpty()) textAnswer else null)
        }
        answers.add(answer)
        answer.text("id")
    }
}

/** Groups with their running interactive (or null) under "interactive". */
private fun StubServer.groupsWhere(field: String, value: String?) =
    rows("interactiveGroups").filter { it.text(field) == value }.map { group ->
        group.deepCopy().apply { add("interactive", runningInteractive(group.text("id"))) }
    }

private fun StubServer.runningInteractive(groupId: String?) =
    rows("interactives").firstOrNull { it.text("groupId") == groupId && it.isHappeningNow() }

// Dates are written as the app reads them (DateDeserializer): the 'Z' is literal, the zone the default.
private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'")

private fun JsonObject.isHappeningNow(): Boolean {
    val now = Date()
    val start = text("startDate")?.let { dateFormat().parse(it) } ?: return false
    val end = text("endDate")?.let { dateFormat().parse(it) } ?: return false
    return !now.before(start) && now.before(end)
}

private fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

private fun JsonElement?.field(name: String): String? = (this as? JsonObject)?.text(name)
