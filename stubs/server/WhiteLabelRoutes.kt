// Part of the stand-in backend (StubServer.kt): the white label routes.
package server

fun StubServer.whiteLabelRoutes() {
    get("api/whitelabel/{key}") { req ->
        rows("whiteLabels").firstOrNull { it.get("key")?.asString == req.params["key"] } ?: throw HttpError(404)
    }
}
