package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

// Papers and their evaluation. Collections: "papers" (eventId), "paperSets" (paperId, order,
// questions with questionChoices), "paperAnswers" (what users answered).
fun StubServer.paperRoutes() {
    // firstSetId is the paper's set of lowest order.
    get("api/events/{eventId}/papers") { req ->
        rows("papers").filter { it.text("eventId") == req.params["eventId"] }.map { paper ->
            paper.deepCopy().apply { addProperty("firstSetId", setsOf(paper.text("id")).firstOrNull()?.text("id")) }
        }
    }
    get("api/papers/{paperId}/sets/{setId}") { req ->
        val sets = setsOf(req.params["paperId"])
        setView(sets, sets.indexOfFirst { it.text("id") == req.params["setId"] }.takeIf { it >= 0 } ?: throw HttpError(404))
    }
    // Every question of the set must be answered (choices among its own); answers replace the user's
    // earlier ones. The answer is the next set, or the end (keepGoing false).
    post("api/papers/{paperId}/sets/{setId}/answers") { req ->
        val userId = req.userId ?: throw HttpError(401)
        val sets = setsOf(req.params["paperId"])
        val index = sets.indexOfFirst { it.text("id") == req.params["setId"] }.takeIf { it >= 0 } ?: throw HttpError(404)
        val questions = sets[index].getAsJsonArray("questions").map { it.asJsonObject }
        val answers = (req.body as? JsonArray)?.map { it.asJsonObject } ?: throw HttpError(400)
        if (answers.map { it.text("questionId") }.toSet() != questions.map { it.text("id") }.toSet()) throw HttpError(400)
        answers.forEach { answer ->
            val question = questions.first { it.text("id") == answer.text("questionId") }
            val choiceId = answer.text("questionChoiceId")
            if (choiceId != null && question.getAsJsonArray("questionChoices").none { it.asJsonObject.text("id") == choiceId })
                throw HttpError(400)
        }
        val stored = rows("paperAnswers")
        answers.forEach { answer ->
            stored.removeAll { it.text("userId") == userId && it.text("questionId") == answer.text("questionId") }
            stored.add(answer.deepCopy().apply {
                addProperty("id", UUID.randomUUID().toString())
                addProperty("paperId", req.params["paperId"])
                addProperty("setId", req.params["setId"])
                addProperty("userId", userId)
            })
        }
        if (index + 1 < sets.size) setView(sets, index + 1)
        else JsonObject().apply {
            addProperty("id", "")
            addProperty("isLast", true)
            addProperty("keepGoing", false)
            add("questions", JsonArray())
        }
    }
}

private fun StubServer.setsOf(paperId: String?) =
    rows("paperSets").filter { it.text("paperId") == paperId }.sortedBy { it.get("order")?.asInt ?: 0 }

private fun setView(sets: List<JsonObject>, index: Int) = JsonObject().apply {
    addProperty("id", sets[index].text("id"))
    addProperty("isLast", index == sets.size - 1)
    addProperty("keepGoing", true)
    add("questions", sets[index].getAsJsonArray("questions").deepCopy())
}

private fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
