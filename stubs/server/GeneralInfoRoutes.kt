package server

import com.google.gson.JsonObject

// General info items (collection "generalInfo": eventId or institutionId, generalInfoTypeId, order),
// by owner and type, in their order.
fun StubServer.generalInfoRoutes() {
    get("api/events/{eventId}/generalinfo/{generalInfoTypeId}") { req ->
        generalInfoOf("eventId", req.params["eventId"], req.params["generalInfoTypeId"])
    }
    get("api/institutions/{institutionId}/generalinfo/{generalInfoTypeId}") { req ->
        generalInfoOf("institutionId", req.params["institutionId"], req.params["generalInfoTypeId"])
    }
}

private fun StubServer.generalInfoOf(ownerField: String, ownerId: String?, typeId: String?) =
    rows("generalInfo").filter { it.info(ownerField) == ownerId && it.info("generalInfoTypeId") == typeId }
        .sortedBy { it.get("order")?.asInt ?: 0 }

private fun JsonObject.info(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
