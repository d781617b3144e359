package app.sellador.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the app's own REST and chatbot servers, which are not part of this repository: a JDK HttpServer on
 * 127.0.0.1 and a free port, in the same JVM as the app under Robolectric. Every answer is computed from the data
 * files in stubs/server/data and the request. Routes: `api/<service method>` for the REST calls, `bot/` for the
 * chatbot.
 */
class StandInServer(dataDir: File = File("stubs/server/data")) {
    val data = ServerData(dataDir)
    private val routes = HashMap<String, (Request) -> Any?>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val auth = AuthRoutes(this)
    val home = HomeRoutes(this)
    val bills = BillRoutes(this)
    val settings = SettingsRoutes(this)
    val bot = BotRoutes(this)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"
    val apiUrl: String get() = url + "api/"
    val botUrl: String get() = url + "bot/"

    init {
        server.createContext("/") { handle(it) }
        Routes(this).register()
    }

    fun on(name: String, handler: (Request) -> Any?) {
        routes[name] = handler
    }

    fun start(): StandInServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val name = exchange.requestURI.path.trim('/').removePrefix("api/")
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val request = Request(
            name,
            parseQuery(exchange.requestURI.rawQuery),
            if (text.isBlank()) emptyMap() else gson.fromJson(text, mapType) ?: emptyMap(),
            exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        )
        val handler = routes[name]
        val answer = handler?.invoke(request)
        val (code, bytes, type) = when {
            handler == null -> Triple(404, "{}".toByteArray(), "application/json")
            answer is FileAnswer -> Triple(200, answer.bytes, answer.contentType)
            else -> Triple(200, gson.toJson(answer).toByteArray(), "application/json; charset=utf-8")
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.contains('=') }
        .associate { part ->
            val (key, value) = part.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    companion object {
        val gson: Gson = GsonBuilder().serializeNulls().create()
        val mapType = object : TypeToken<Map<String, Any?>>() {}.type!!
    }
}

/** One call as the app sent it: the route, query and JSON body keys, and the bearer token if any. */
class Request(val name: String, val query: Map<String, String>, val body: Map<String, Any?>, val token: String?) {
    fun value(key: String): Any? = body[key] ?: query[key]

    fun text(key: String): String = when (val v = value(key)) {
        null -> ""
        is Double -> if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
        else -> v.toString()
    }
}

/** A file in answer to an export call. */
class FileAnswer(val bytes: ByteArray, val contentType: String)

/** The envelope every REST answer of the app comes in; a success may carry a message for the user. */
fun envelope(model: Any?, error: String? = null, message: String = "") =
    mapOf("errorMessage" to (error ?: message), "isError" to (error != null), "isWarning" to false, "model" to model)

/** The data files, read once each: every file is a JSON object or array. */
class ServerData(private val dir: File) {
    private val cache = HashMap<String, Any?>()

    @Suppress("UNCHECKED_CAST")
    fun obj(name: String): Map<String, Any?> = read(name) as Map<String, Any?>

    @Suppress("UNCHECKED_CAST")
    fun rows(name: String): List<Map<String, Any?>> = read(name) as List<Map<String, Any?>>

    @Synchronized
    private fun read(name: String): Any? = cache.getOrPut(name) {
        StandInServer.gson.fromJson(File(dir, "$name.json").readText(), Any::class.java)
    }
}
