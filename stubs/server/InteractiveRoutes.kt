// Part of the stand-in backend (StubServer.kt): the interactive routes.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

// Ask the speaker and interactive voting: "talks", "interactiveGroups" (eventId, carouselId),
// "interactives" (groupId, answersOptions), "interactiveAnswers"; questions go to "posts" (FeedRoutes).
fun StubServer.interactiveRoutes() {
    get("api/events/{eventId}/talks/happeningNow") { req ->
        rows("talks").filter { it.stringOf("eventId") == req.params["eventId"] && it.isHappeningNow() }
    }
    post("api/discussions/{discussionId}/questions") { req ->
        val question = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("discussionId", req.params["discussionId"])
            addProperty("discussionType", 1)
            addProperty("userId", req.userId ?: throw HttpError(401))
            addProperty("text", req.body?.asJsonObject?.stringOf("text")?.takeIf { it.isNotBlank() } ?: throw HttpError(400))
            addProperty("datePosted", dateFormat().format(Date()))
            add("medias", JsonArray())
        }
        rows("posts").add(question)
        question.stringOf("id")
    }
    get("api/events/{eventId}/interactiveGroups") { req -> groupsWhere("eventId", req.params["eventId"]) }
    get("api/carousels/{carouselId}/interactiveGroups") { req -> groupsWhere("carouselId", req.params["carouselId"]) }
    get("api/interactiveGroups/{groupId}/running") { req -> runningInteractive(req.params["groupId"]) }
    // {answerOptionId} or {textAnswer}; a user's new answer replaces the old one.
    post("api/interactives/{interactiveId}/answers") { req ->
        val interactive = rows("interactives").find { it.stringOf("id") == req.params["interactiveId"] && it.isHappeningNow() }
            ?: throw HttpError(404)
        val answer = req.body?.asJsonObject?.deepCopy() ?: throw HttpError(400)
        answer.addProperty("id", UUID.randomUUID().toString())
        answer.addProperty("interactiveId", interactive.stringOf("id"))
        answer.addProperty("userId", req.userId ?: throw HttpError(401))
        rows("interactiveAnswers").removeAll { it.stringOf("interactiveId") == interactive.stringOf("id") && it.stringOf("userId") == req.userId }
        rows("interactiveAnswers").add(answer)
        answer.stringOf("id")
    }
}

/** Groups with their running interactive (or null) as "interactive". */
private fun StubServer.groupsWhere(field: String, value: String?) =
    rows("interactiveGroups").filter { it.stringOf(field) == value }.map { group ->
        group.deepCopy().apply { add("interactive", runningInteractive(group.stringOf("id"))) }
    }

private fun StubServer.runningInteractive(groupId: String?) =
    rows("interactives").find { it.stringOf("groupId") == groupId && it.isHappeningNow() }

// As the app reads dates (DateDeserializer): the 'Z' is literal, the zone the default.
private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'")

private fun JsonObject.isHappeningNow() =
    Date().let { now -> !now.before(dateFormat().parse(stringOf("startDate"))) && now.before(dateFormat().parse(stringOf("endDate"))) }
