// Part of the stand-in backend (StubServer.kt): the general info routes.
package server

// "generalInfo" rows (eventId or institutionId, generalInfoTypeId, order), by owner and type, in order.
fun StubServer.generalInfoRoutes() {
    get("api/events/{eventId}/generalinfo/{generalInfoTypeId}") { req -> generalInfoOf("eventId", req.params) }
    get("api/institutions/{institutionId}/generalinfo/{generalInfoTypeId}") { req -> generalInfoOf("institutionId", req.params) }
}

private fun StubServer.generalInfoOf(owner: String, params: Map<String, String>) =
    rows("generalInfo").filter { it.get(owner)?.asString == params[owner] && it.get("generalInfoTypeId").asString == params["generalInfoTypeId"] }
        .sortedBy { it.get("order").asInt }
