// Part of the stand-in backend (StubServer.kt): the menu routes.
package server

// The side menu of an event or of an institution: rows of "menus" whose ownerId is that event's or
// institution's id, in their order.
fun StubServer.menuRoutes() {
    get("api/events/{eventId}/menu") { req -> menuOf(req.params["eventId"]!!) }
    get("api/institutions/{institutionId}/menu") { req -> menuOf(req.params["institutionId"]!!) }
}

private fun StubServer.menuOf(ownerId: String) =
    rows("menus").filter { it.get("ownerId")?.asString == ownerId }.sortedBy { it.get("order")?.asInt ?: 0 }
