// Stand-in for the app's backend (the real server cannot be had): a small HTTP server on the JDK's
// HttpServer with Gson. Its data lives in memory, seeded from seed.json beside this file; every
// answer is {"response": ...}. Each *Routes.kt file beside this one registers an area's routes.
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class HttpError(val code: Int) : RuntimeException("HTTP $code")

class Request(
    val params: Map<String, String>,
    val query: Map<String, String>,
    val body: JsonElement?,
    val userId: String?,
    val parts: Map<String, ByteArray>,
    /** This server's address as the client reached it, e.g. http://localhost:8089/ */
    val baseUrl: String
)

class StubServer(private val seed: String = defaultSeed()) {

    private class Route(val method: String, val pattern: List<String>, val handler: (Request) -> Any?)

    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null
    val gson: Gson = GsonBuilder().serializeNulls().create()
    val db = mutableMapOf<String, MutableList<JsonObject>>()

    init {
        reset()
        whiteLabelRoutes()
        menuRoutes()
        interactiveRoutes()
        paperRoutes()
        feedRoutes()
        eventRoutes()
        generalInfoRoutes()
        userRoutes()
        contentRoutes()
        profileRoutes()
        scheduleRoutes()
        // <add route sets above>
    }

    /** Drops every change and loads the seed again. */
    @Synchronized
    fun reset() {
        db.clear()
        JsonParser().parse(seed).asJsonObject.entrySet().forEach { (name, rows) ->
            db[name] = rows.asJsonArray.map { it.asJsonObject }.toMutableList()
        }
    }

    fun rows(name: String): MutableList<JsonObject> = db.getOrPut(name) { mutableListOf() }

    fun get(path: String, handler: (Request) -> Any?) = route("GET", path, handler)
    fun post(path: String, handler: (Request) -> Any?) = route("POST", path, handler)
    fun put(path: String, handler: (Request) -> Any?) = route("PUT", path, handler)
    fun delete(path: String, handler: (Request) -> Any?) = route("DELETE", path, handler)

    private fun route(method: String, path: String, handler: (Request) -> Any?) {
        routes += Route(method, path.trim('/').split('/'), handler)
    }

    fun start(port: Int): StubServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val segments = exchange.requestURI.rawPath.trim('/').split('/').map { decode(it) }
        var code = 200
        val answer = try {
            val (route, params) = routes.asSequence()
                .filter { it.method == exchange.requestMethod && it.pattern.size == segments.size }
                .mapNotNull { r -> match(r.pattern, segments)?.let { r to it } }
                .firstOrNull() ?: throw HttpError(404)
            val bytes = exchange.requestBody.readBytes()
            val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            val request = Request(
                params,
                query(exchange.requestURI.rawQuery),
                if (type.startsWith("application/json") && bytes.isNotEmpty())
                    JsonParser().parse(String(bytes, Charsets.UTF_8)) else null,
                exchange.requestHeaders.getFirst("UserToken")?.takeIf { it.isNotEmpty() },
                if (type.startsWith("multipart/")) parts(type, bytes) else emptyMap(),
                "http://" + exchange.requestHeaders.getFirst("Host") + "/"
            )
            val result = synchronized(this) { route.handler(request) }
            if (result is ByteArray) {
                exchange.sendResponseHeaders(200, result.size.toLong())
                exchange.responseBody.write(result)
                return
            }
            mapOf("response" to result)
        } catch (e: HttpError) {
            code = e.code
            mapOf("response" to null)
        }
        val out = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, out.size.toLong())
        exchange.responseBody.write(out)
    }

    private fun match(pattern: List<String>, segments: List<String>): Map<String, String>? {
        val params = mutableMapOf<String, String>()
        pattern.zip(segments).forEach { (p, s) ->
            if (p.startsWith("{")) params[p.trim('{', '}')] = s else if (p != s) return null
        }
        return params
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.contains('=') }
            .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=')) }

    /** The parts of a multipart/form-data body by name. */
    private fun parts(type: String, body: ByteArray): Map<String, ByteArray> {
        val boundary = ("--" + type.substringAfter("boundary=").trim('"')).toByteArray()
        val text = String(body, Charsets.ISO_8859_1)
        val sep = String(boundary, Charsets.ISO_8859_1)
        return text.split(sep).drop(1).filter { it.contains("\r\n\r\n") }.associate { part ->
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1).orEmpty()
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    companion object {
        /** Read from the project's folder, where Maven runs the start command and the tests. */
        fun defaultSeed(): String = File("stubs/server/seed.json").readText()

        /** Runs the server on the given port (default: the app's settings, 8089) until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: 8089
            StubServer().start(port)
            println("stand-in server on http://localhost:$port/")
        }
    }
}
