// Stand-in: starts the stand-ins of the servers the app talks to (its own server, its gate API and
// the public explorers) on local ports, for the tests and the start command.
package stubs.server

import com.braranix.walletapp.Network.HttpClientManager
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.InetSocketAddress

/**
 * On 127.0.0.1: port 18080 is [AppServer] (/{method}), 18081 is [GateServer] (/{ver}/... and
 * /test/{ver}/...), 18082 is [Explorers] (/{host}/{path}). Their state is kept in memory and in
 * [Ledger]. [start] also sets the HttpClientManager property that sends the explorer hosts here.
 */
object StandIns {
    private const val KEY = "stubs.server.http"
    private var servers: List<HttpServer>? = null

    /** Serves from this copy's state; takes the ports over from a copy loaded by another class loader. */
    @Synchronized
    fun start() {
        val props = System.getProperties()
        if (servers != null && props[KEY] === servers) return
        (props[KEY] as? List<*>)?.forEach { (it as HttpServer).stop(0) }
        servers = listOf<(HttpExchange) -> String?>(
            { AppServer.handle(it.requestURI.path.removePrefix("/"), body(it)) },
            { GateServer.handle(it.requestURI.path) },
            { Explorers.handle(it.requestURI, body(it)) }
        ).mapIndexed { i, handler ->
            HttpServer.create(InetSocketAddress("127.0.0.1", 18080 + i), 0).apply {
                createContext("/") { answer(it) { handler(it) } }
                start()
            }
        }
        props[KEY] = servers
        System.setProperty(HttpClientManager.EXPLORERS, "http://127.0.0.1:18082/")
    }

    /** Stops serving (the app then finds its servers down). */
    @Synchronized
    fun stop() {
        servers?.forEach { it.stop(0) }
        System.getProperties().remove(KEY)
        servers = null
    }

    private fun body(e: HttpExchange) = e.requestBody.readBytes().toString(Charsets.UTF_8)

    /** 200 with the text, 404 when there is none, 500 when the stand-in fails. */
    private fun answer(e: HttpExchange, make: () -> String?) {
        val (code, text) = try { make()?.let { 200 to it } ?: (404 to "") } catch (x: Exception) { 500 to x.toString() }
        val bytes = text.toByteArray()
        e.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        e.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) e.responseBody.use { it.write(bytes) } else e.close()
    }
}

/** A JSON object from pairs of key and String, Number, Boolean, JsonElement or list. */
internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { it.first to json(it.second) })

internal fun json(v: Any?): JsonElement = when (v) {
    is JsonElement -> v
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is List<*> -> JsonArray(v.map(::json))
    else -> JsonPrimitive(v?.toString() ?: "")
}

/** A string field of a JSON object ("" when absent). */
internal fun JsonElement.str(key: String): String = jsonObject[key]?.jsonPrimitive?.content ?: ""
