// Part of the stand-in backend (StubServer.kt): the paper routes.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

// Papers and their evaluation: "papers" (eventId), "paperSets" (paperId, order, questions), "paperAnswers".
fun StubServer.paperRoutes() {
    get("api/events/{eventId}/papers") { req ->
        rows("papers").filter { it.stringOf("eventId") == req.params["eventId"] }.map { paper ->
            paper.deepCopy().apply { addProperty("firstSetId", setsOf(paper.stringOf("id")).firstOrNull()?.stringOf("id")) }
        }
    }
    get("api/papers/{paperId}/sets/{setId}") { req ->
        val sets = setsOf(req.params["paperId"])
        setView(sets, sets.indexOfFirst { it.stringOf("id") == req.params["setId"] })
    }
    // The answers replace the user's earlier ones; the answer is the next set, or the end (keepGoing false).
    post("api/papers/{paperId}/sets/{setId}/answers") { req ->
        val userId = req.userId ?: throw HttpError(401)
        val sets = setsOf(req.params["paperId"])
        val index = sets.indexOfFirst { it.stringOf("id") == req.params["setId"] }.takeIf { it >= 0 } ?: throw HttpError(404)
        (req.body as? JsonArray ?: throw HttpError(400)).map { it.asJsonObject }.forEach { answer ->
            rows("paperAnswers").removeAll { it.stringOf("userId") == userId && it.stringOf("questionId") == answer.stringOf("questionId") }
            rows("paperAnswers").add(answer.apply { addProperty("userId", userId) })
        }
        if (index + 1 < sets.size) setView(sets, index + 1) else JsonObject().apply { addProperty("keepGoing", false) }
    }
}

private fun StubServer.setsOf(paperId: String?) =
    rows("paperSets").filter { it.stringOf("paperId") == paperId }.sortedBy { it.get("order").asInt }

/** The set at index with isLast and keepGoing; 404 for none. */
private fun setView(sets: List<JsonObject>, index: Int) = sets.getOrNull(index)?.deepCopy()?.apply {
    addProperty("isLast", index == sets.size - 1)
    addProperty("keepGoing", true)
} ?: throw HttpError(404)
