package app.drive

import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.ByteArrayContent
import com.google.api.services.drive.model.File
import net.c306.ttsuper.providers.FileSyncWorker
import net.c306.ttsuper.providers.StorageProvider
import timber.log.Timber

/**
 * Google Drive-backed StorageProvider. The file locations are the Drive file ids that the Drive
 * picker and createFiles store. A file's version is its Drive version, its checksum the MD5 that
 * Drive keeps of its content. Failures are logged and returned as OTHER results with a message.
 */
class DriveProvider(private val driveService: DriveService) : StorageProvider() {

    override fun getType(): ProviderType = ProviderType.DRIVE

    /** Reads the file unless its checksum is still currentChecksum; overwrite forces the read. */
    override fun searchFiles(fileId: String, currentVersion: String?, currentChecksum: String?, overwrite: Boolean) = call("reading") {
        val file = metadata(fileId)
        if (file.md5Checksum == currentChecksum && !overwrite) {
            FileSyncWorker.FileSyncResult(null, file.version?.toString(), null, currentChecksum, null)
        } else read(fileId, file)
    }

    /** Reads the whole file (the archive file). */
    override fun listFolder(fileId: String) = call("reading") { read(fileId, metadata(fileId)) }

    /** Replaces the content of the file with content; returns its new version and checksum. */
    override fun getFileSyncWorker(fileId: String, content: String, checksum: String?) = call("writing") {
        val request = driveService.drive.files()
            .update(fileId, null, ByteArrayContent("text/plain", content.toByteArray(Charsets.UTF_8)))
            .setFields(FIELDS)
        // A todo file is small: sent in one request
        request.mediaHttpUploader.setDirectUploadEnabled(true)
        val file = request.execute()
        FileSyncWorker.FileSyncResult(null, file.version?.toString(), null, file.md5Checksum, null)
    }

    private fun metadata(fileId: String): File = driveService.drive.files().get(fileId).setFields(FIELDS).execute()

    private fun read(fileId: String, file: File): FileSyncWorker.FileSyncResult {
        val content = driveService.drive.files().get(fileId).executeMediaAsInputStream()
            .bufferedReader(Charsets.UTF_8).use { it.readText() }
        return FileSyncWorker.FileSyncResult(null, file.version?.toString(), content, file.md5Checksum, null)
    }

    private fun call(action: String, block: () -> FileSyncWorker.FileSyncResult): FileSyncWorker.FileSyncResult = try {
        block()
    } catch (e: Exception) {
        // Drive's own message where it sent one, e.g. "File not found: <id>."
        val message = "Error $action file: " + ((e as? GoogleJsonResponseException)?.details?.message ?: e.localizedMessage)
        Timber.e(message)
        FileSyncWorker.FileSyncResult(FileSyncWorker.ErrorType.OTHER, null, null, null, message)
    }

    private companion object {
        const val FIELDS = "id,name,version,md5Checksum"
    }
}
