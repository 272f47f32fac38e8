package server

/** The app's white label by its key (collection "whiteLabels"). */
fun StubServer.whiteLabelRoutes() {
    get("api/whitelabel/{key}") { req ->
        rows("whiteLabels").firstOrNull { it.get("key")?.asString == req.params["key"] }
            ?: throw HttpError(404)
    }
}
