package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID

/**
 * Stand-in for the Dropbox API v2 servers (api, content and token hosts in one), for runs and tests
 * on this machine: a small HTTP server on 127.0.0.1 answering the calls the app's Dropbox client
 * makes (users/get_current_account, files/download, files/upload in add or overwrite mode,
 * files/create_folder_v2, sharing/get_shared_link_metadata, auth/token/revoke, oauth2/token refresh),
 * in the JSON forms of the Dropbox SDK. The account's files are kept under [root] (Dropbox path
 * "/a/b.txt" is the file root/a/b.txt, names lower-cased as Dropbox matches them). Any bearer token
 * is taken as the account's until it is revoked. The app is pointed at it by the system property
 * ttsuper.dropbox.url = [url].
 */
class DropboxStandIn(val root: File, val displayName: String = "Dropbox User", val email: String = "user@example.com") {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val revoked = mutableSetOf<String>()
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): DropboxStandIn {
        root.mkdirs()
        server.createContext("/") { exchange ->
            exchange.use { synchronized(this) { runCatching { handle(it) }.onFailure { e -> send(exchange, 400, "Error in call to API function: $e") } } }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** The shared link of the file or folder at a Dropbox path, as the account's owner would copy it. */
    fun sharedLink(path: String) = "$url/s$path"

    private fun handle(ex: HttpExchange) {
        val route = ex.requestURI.path
        val body = ex.requestBody.readBytes()
        if (route == "/oauth2/token") {
            val form = String(body).split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            // Any non-blank refresh token that is not in revoked gets a new access token, while
            // Dropbox only accepts tokens it issued.
            if (form["grant_type"] != "refresh_token" || form["refresh_token"].isNullOrBlank() || form["refresh_token"] in revoked)
                return send(ex, 400, """{"error":"invalid_grant","error_description":"refresh token is invalid or revoked"}""")
            return send(ex, 200, json("access_token" to "sl." + UUID.randomUUID(), "token_type" to "bearer", "expires_in" to 14400))
        }
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (token.isNullOrBlank() || token in revoked)
            return send(ex, 401, """{"error_summary":"invalid_access_token/","error":{".tag":"invalid_access_token"}}""")
        val argText = ex.requestHeaders.getFirst("Dropbox-API-Arg") ?: String(body)
        val arg = runCatching { JsonParser.parseString(argText) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        when (route) {
            "/2/users/get_current_account" -> send(ex, 200, account())
            "/2/auth/token/revoke" -> { revoked += token; send(ex, 200, "null") }
            "/2/files/download" -> {
                val path = arg.get("path")?.asString ?: ""
                val file = fileAt(path)
                if (!file.isFile) return error(ex, "path/not_found/", """{".tag":"path","path":{".tag":"not_found"}}""")
                ex.responseHeaders.add("Content-Type", "application/octet-stream")
                ex.responseHeaders.add("Dropbox-API-Result", ascii(fileMetadata(path, file)))
                ex.sendResponseHeaders(200, 0)
                ex.responseBody.write(file.readBytes())
            }
            "/2/files/upload" -> {
                val path = arg.get("path").asString
                val mode = arg.get("mode")?.let { if (it.isJsonObject) it.asJsonObject.get(".tag").asString else it.asString } ?: "add"
                var file = fileAt(path)
                var target = path
                if (mode == "add" && file.isFile && !file.readBytes().contentEquals(body)) {
                    if (arg.get("autorename")?.asBoolean != true)
                        return error(ex, "path/conflict/file/", """{".tag":"path","reason":{".tag":"conflict","conflict":{".tag":"file"}},"upload_session_id":"${UUID.randomUUID()}"}""")
                    target = freeName(path)
                    file = fileAt(target)
                } else if (mode != "add" && mode != "overwrite") {
                    return send(ex, 400, "Error in call to API function \"files/upload\": mode \"$mode\" is not supported here")
                }
                if (file.isDirectory) return error(ex, "path/conflict/folder/", """{".tag":"path","reason":{".tag":"conflict","conflict":{".tag":"folder"}},"upload_session_id":"${UUID.randomUUID()}"}""")
                if (!file.isFile || !file.readBytes().contentEquals(body)) {
                    file.parentFile.mkdirs()
                    file.writeBytes(body)
                }
                send(ex, 200, fileMetadata(target, file))
            }
            "/2/files/create_folder_v2" -> {
                var path = arg.get("path").asString.trimEnd('/')
                if (fileAt(path).exists()) {
                    if (arg.get("autorename")?.asBoolean != true)
                        return error(ex, "path/conflict/folder/", """{".tag":"path","path":{".tag":"conflict","conflict":{".tag":"folder"}}}""")
                    path = freeName(path)
                }
                fileAt(path).mkdirs()
                send(ex, 200, """{"metadata":${folderMetadata(path)}}""")
            }
            "/2/sharing/get_shared_link_metadata" -> {
                val link = arg.get("url")?.asString ?: ""
                // Only links in the form made by sharedLink resolve here. Any other link gives
                // shared_link_not_found.
                val path = link.removePrefix("$url/s").takeIf { it != link && it.startsWith("/") }
                val file = path?.let { fileAt(it) }
                if (file == null || !file.exists()) return error(ex, "shared_link_not_found/", """{".tag":"shared_link_not_found"}""")
                // The SDK reads the subtype from a leading ".tag"
                val meta = JsonObject().apply {
                    addProperty(".tag", if (file.isFile) "file" else "folder")
                    addProperty("url", link)
                    add("link_permissions", JsonParser.parseString("""{"can_revoke":true}"""))
                }
                JsonParser.parseString(if (file.isFile) fileMetadata(path, file) else folderMetadata(path)).asJsonObject.entrySet()
                    .filter { it.key != "path_display" && it.key != "content_hash" }.forEach { meta.add(it.key, it.value) }
                send(ex, 200, meta.toString())
            }
            else -> send(ex, 400, "Unknown API function: \"${route.removePrefix("/2/")}\"")
        }
    }

    private fun fileAt(path: String) = File(root, path.lowercase().trim('/'))

    /** The first of "name (1).ext", "name (2).ext", ... that is not taken, as Dropbox renames. */
    private fun freeName(path: String): String {
        val dot = path.lastIndexOf('.').takeIf { it > path.lastIndexOf('/') } ?: path.length
        return generateSequence(1) { it + 1 }.map { path.substring(0, dot) + " ($it)" + path.substring(dot) }.first { !fileAt(it).exists() }
    }

    private fun fileMetadata(path: String, file: File): String {
        val modified = time(file.lastModified())
        return json("name" to path.substringAfterLast('/'), "id" to id(path), "client_modified" to modified, "server_modified" to modified,
            // Each version of the file (its time and content) has its own rev
            "rev" to hex(sha("SHA-1", "${file.lastModified()}:${file.length()}".toByteArray() + file.readBytes())).take(15), "size" to file.length(),
            "path_lower" to path.lowercase(), "path_display" to path, "is_downloadable" to true, "content_hash" to contentHash(file.readBytes()))
    }

    private fun folderMetadata(path: String) =
        json("name" to path.substringAfterLast('/'), "id" to id(path), "path_lower" to path.lowercase(), "path_display" to path)

    private fun account(): String {
        val names = displayName.split(" ")
        return Gson().toJson(mapOf("account_id" to "dbid:" + hex(sha("SHA-1", email.toByteArray())).take(35),
            "name" to mapOf("given_name" to names.first(), "surname" to names.drop(1).joinToString(" "), "familiar_name" to names.first(),
                "display_name" to displayName, "abbreviated_name" to names.joinToString("") { it.take(1) }),
            "email" to email, "email_verified" to true, "disabled" to false, "locale" to "en", "referral_link" to "$url/referrals",
            "is_paired" to false, "account_type" to mapOf(".tag" to "basic"),
            "root_info" to mapOf(".tag" to "user", "root_namespace_id" to "1", "home_namespace_id" to "1")))
    }

    /** Dropbox's content hash: SHA-256 of each 4 MB block, then SHA-256 of those hashes joined. */
    private fun contentHash(data: ByteArray): String {
        val blocks = (data.indices step BLOCK).map { sha("SHA-256", data.copyOfRange(it, minOf(data.size, it + BLOCK))) }
        return hex(sha("SHA-256", blocks.fold(ByteArray(0)) { all, block -> all + block }))
    }

    private fun id(path: String) = "id:" + hex(sha("SHA-1", path.lowercase().toByteArray())).take(22)
    private fun sha(algorithm: String, data: ByteArray) = MessageDigest.getInstance(algorithm).digest(data)
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
    private fun time(millis: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
    private fun json(vararg pairs: Pair<String, Any>) = Gson().toJson(mapOf(*pairs))
    // Header values are ASCII: JSON escapes the rest
    private fun ascii(text: String) = text.map { if (it.code < 128) "$it" else "\\u%04x".format(it.code) }.joinToString("")

    private fun error(ex: HttpExchange, summary: String, error: String) =
        send(ex, 409, """{"error_summary":"$summary","error":$error}""")

    private fun send(ex: HttpExchange, status: Int, text: String) {
        val bytes = text.toByteArray()
        ex.responseHeaders.add("Content-Type", if (text.startsWith("{") || text == "null") "application/json" else "text/plain; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private companion object {
        const val BLOCK = 4 * 1024 * 1024
    }
}
