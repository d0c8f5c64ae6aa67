package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

/**
 * Stand-in for the app's licence server, for runs and tests on this machine: a small HTTP server on
 * 127.0.0.1 answering the two calls of SubsSyncApiService under /subs/, in the JSON forms the
 * licence worker reads. It always refuses: `save` keeps no licence and says so in its message, `get`
 * answers with no licences for any hash. Each call it refused is written, with its body, to
 * [folder]/requests.log. The app is pointed at it by the system property ttsuper.subs.url = [url].
 */
class LicenceServerStandIn(val folder: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/subs/"
    val log: File get() = File(folder, "requests.log")

    fun start(): LicenceServerStandIn {
        folder.mkdirs()
        server.createContext("/subs/") { exchange -> exchange.use { synchronized(this) { handle(it) } } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val call = ex.requestURI.path.removePrefix("/subs/")
        val body = String(ex.requestBody.readBytes())
        val answer = when {
            ex.requestMethod != "POST" -> null
            call == "save" -> """{"message":"Refused: this server keeps no licences"}"""
            call == "get" -> """{"licenses":[]}"""
            else -> null
        }
        if (answer == null) return send(ex, 404, """{"message":"No such call"}""")
        log.appendText("$call ${body.replace("\n", " ")}\n")
        send(ex, 200, answer)
    }

    private fun send(ex: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
