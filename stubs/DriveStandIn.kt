/*
 * Every request goes to handle, which checks the bearer header and then chooses between list,
 * download, metadata, create and content update from the method and path. A Failure thrown
 * anywhere becomes a Drive-style error body with its code, and any other exception a 500.
 */
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.util.zip.GZIPInputStream

/**
 * Stand-in for the Google Drive REST v3 API (no Google server here): a small HTTP server on
 * 127.0.0.1 answering the calls the app makes (files list with a query and order, get of metadata
 * or of the content with alt=media, create, update of the content as media or multipart upload),
 * keeping the files in the folder [root]. A file's id is its path under root ("root" is root
 * itself), folders are directories; the version is the file's modification time, the checksum
 * the MD5 of its content. Each request needs a bearer token (GoogleSignInStandIn hands one out).
 * The app uses it when the system property ttsuper.drive.url is set to [url].
 */
class DriveStandIn(root: File, private val owner: String = GoogleSignInStandIn.ACCOUNT) : AutoCloseable {
    val root: File = root.absoluteFile
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        root.mkdirs()
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Failure) {
                send(exchange, e.code, error(e.code, e.message!!))
            } catch (e: Exception) {
                send(exchange, 500, error(500, e.toString()))
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private class Failure(val code: Int, message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        val auth = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        // Any non-empty bearer token is accepted here, whereas Drive checks that the token is
        // valid.
        if (!auth.startsWith("Bearer ") || auth.length <= 7) throw Failure(401, "Login Required.")
        val path = exchange.requestURI.rawPath
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        // The client sends PATCH as POST with this header
        val method = exchange.requestHeaders.getFirst("X-HTTP-Method-Override") ?: exchange.requestMethod
        val upload = path.startsWith("/upload/")
        // The client gets content (alt=media) under /download/, sends it under /upload/
        val base = listOf("/upload", "/download", "").map { "$it/drive/v3/files" }.firstOrNull { path.startsWith(it) }
            ?: throw Failure(404, "Not Found: $path")
        val id = URLDecoder.decode(path.removePrefix(base).removePrefix("/"), "UTF-8")
        var body = exchange.requestBody.readBytes()
        if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") body = GZIPInputStream(body.inputStream()).readBytes()
        when {
            method == "GET" && id.isEmpty() -> send(exchange, 200, list(params["q"], params["orderBy"], params["pageSize"]?.toInt() ?: 100))
            method == "GET" && params["alt"] == "media" -> {
                val file = find(id)
                if (!file.isFile) throw Failure(403, "Only files with binary content can be downloaded.")
                send(exchange, 200, file.readBytes(), "text/plain")
            }
            method == "GET" -> send(exchange, 200, metadata(find(id)))
            method == "POST" && id.isEmpty() -> send(exchange, 200, metadata(create(upload(exchange, params, body, upload))))
            method == "PATCH" && id.isNotEmpty() -> {
                val file = find(id)
                val (_, content) = upload(exchange, params, body, upload)
                if (content != null) file.writeBytes(content)
                send(exchange, 200, metadata(file))
            }
            else -> throw Failure(400, "Unsupported request: $method $path")
        }
    }

    /** The metadata and the content of a create or update: JSON, or a media or multipart upload. */
    private fun upload(exchange: HttpExchange, params: Map<String, String>, body: ByteArray, upload: Boolean): Pair<JsonObject, ByteArray?> {
        fun json(bytes: ByteArray) = if (bytes.isEmpty()) JsonObject() else JsonParser.parseString(String(bytes, Charsets.UTF_8)).asJsonObject
        if (!upload) return json(body) to null
        return when (params["uploadType"]) {
            "media" -> JsonObject() to body
            "multipart" -> {
                val boundary = "--" + exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
                // Each part: its headers, a blank line, its bytes (kept as they are by Latin-1)
                val parts = String(body, Charsets.ISO_8859_1).split(boundary).drop(1).dropLast(1)
                    .map { it.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1) }
                json(parts[0]) to parts.getOrNull(1)
            }
            else -> throw Failure(400, "Invalid upload type: ${params["uploadType"]}")
        }
    }

    private fun create(request: Pair<JsonObject, ByteArray?>): File {
        val (meta, content) = request
        val parent = find(meta.getAsJsonArray("parents")?.firstOrNull()?.asString ?: "root")
        if (!parent.isDirectory) throw Failure(404, "File not found: ${id(parent)}.")
        val file = File(parent, meta.get("name")?.asString ?: "Untitled")
        // Drive lets a folder hold several files with the same name. Here a second create with a
        // taken name fails with 409.
        if (file.exists()) throw Failure(409, "A file named ${file.name} already exists in ${id(parent)}.")
        if (meta.get("mimeType")?.asString == FOLDER) file.mkdir() else file.writeBytes(content ?: ByteArray(0))
        return file
    }

    private fun find(id: String): File {
        val file = if (id == "root") root else File(root, id)
        if (!file.exists()) throw Failure(404, "File not found: $id.")
        return file
    }

    private fun id(file: File) = if (file == root) "root" else file.relativeTo(root).invariantSeparatorsPath

    /**
     * The mimeType sent on create only decides between folder and file. The reported type comes
     * from the ".txt" ending, while Drive keeps the type it was given.
     */
    private fun mimeType(file: File) = when {
        file.isDirectory -> FOLDER
        file.name.endsWith(".txt") -> "text/plain"
        else -> "application/octet-stream"
    }

    private fun metadata(file: File) = JsonObject().apply {
        addProperty("kind", "drive#file")
        addProperty("id", id(file))
        addProperty("name", if (file == root) "My Drive" else file.name)
        addProperty("mimeType", mimeType(file))
        if (file != root) add("parents", JsonArray().apply { add(id(file.parentFile)) })
        addProperty("modifiedTime", Instant.ofEpochMilli(file.lastModified()).toString())
        add("owners", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("kind", "drive#user"); addProperty("displayName", owner)
                addProperty("emailAddress", owner); addProperty("me", true)
            })
        })
        if (file.isFile) {
            addProperty("size", file.length().toString())
            addProperty("version", file.lastModified().toString())
            addProperty("md5Checksum", MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) })
        }
    }

    private fun list(q: String?, orderBy: String?, pageSize: Int): JsonObject {
        var files = root.walk().filter { it != root }.filter { q == null || Query(q, it).matches() }.toList()
        // Sort keys as Drive takes them: "folder", "name", "modifiedTime", each maybe "desc"
        for (key in orderBy.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.reversed()) {
            val comparator: Comparator<File> = when (key.substringBefore(' ')) {
                "folder" -> compareBy { !it.isDirectory }
                "name" -> compareBy { it.name }
                "modifiedTime" -> compareBy { it.lastModified() }
                else -> throw Failure(400, "Invalid Value: orderBy $key")
            }
            files = files.sortedWith(if (key.endsWith(" desc")) comparator.reversed() else comparator)
        }
        return JsonObject().apply {
            addProperty("kind", "drive#fileList")
            addProperty("incompleteSearch", false)
            // Only the first pageSize matches are returned, with no nextPageToken, so later pages
            // are never served as Drive would serve them.
            add("files", JsonArray().apply { files.take(pageSize).forEach { add(metadata(it)) } })
        }
    }

    /** A Drive query ("name='x' and 'root' in parents and trashed=false ...") tested on one file. */
    private inner class Query(q: String, private val file: File) {
        private val tokens = Regex("""'(?:[^'\\]|\\.)*'|!=|=|\(|\)|[^\s()'=!]+""").findAll(q).map { it.value }.toList()
        private var next = 0

        fun matches(): Boolean = or().also { if (next < tokens.size) throw Failure(400, "Invalid Value: q") }

        private fun take(): String = tokens.getOrNull(next++) ?: throw Failure(400, "Invalid Value: q")
        private fun or(): Boolean {
            var value = and()
            while (tokens.getOrNull(next) == "or") { next++; val right = and(); value = value || right }
            return value
        }
        private fun and(): Boolean {
            var value = term()
            while (tokens.getOrNull(next) == "and") { next++; val right = term(); value = value && right }
            return value
        }
        private fun term(): Boolean = when (tokens.getOrNull(next)) {
            "not" -> { next++; !term() }
            "(" -> { next++; or().also { if (take() != ")") throw Failure(400, "Invalid Value: q") } }
            else -> condition(take(), take(), take())
        }
        private fun literal(token: String) =
            if (token.startsWith("'")) token.substring(1, token.length - 1).replace(Regex("""\\(.)"""), "$1") else token
        /**
         * trashed and starred always read "false" here, while Drive tests the file's real state.
         */
        private fun field(name: String) = when (name) {
            "name" -> file.name
            "mimeType" -> mimeType(file)
            "trashed", "starred" -> "false"
            else -> throw Failure(400, "Invalid Value: q field $name")
        }
        private fun condition(left: String, op: String, right: String): Boolean = when (op) {
            "=" -> field(left) == literal(right)
            "!=" -> field(left) != literal(right)
            "contains" -> field(left).contains(literal(right))
            "in" -> when (right) {
                "parents" -> id(file.parentFile) == literal(left)
                "owners", "writers", "readers" -> literal(left) == owner
                else -> throw Failure(400, "Invalid Value: q $right")
            }
            else -> throw Failure(400, "Invalid Value: q $op")
        }
    }

    private fun error(code: Int, message: String) = JsonObject().apply {
        add("error", JsonObject().apply {
            add("errors", JsonArray().apply {
                add(JsonObject().apply { addProperty("domain", "global"); addProperty("message", message) })
            })
            addProperty("code", code)
            addProperty("message", message)
        })
    }

    private fun send(exchange: HttpExchange, code: Int, json: JsonObject) =
        send(exchange, code, json.toString().toByteArray(Charsets.UTF_8), "application/json; charset=UTF-8")

    private fun send(exchange: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val FOLDER = "application/vnd.google-apps.folder"
    }
}
