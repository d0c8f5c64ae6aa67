package net.c306.ttsuper.providers

/**
 * File sync of the task database with the current StorageProvider. Only the result types that
 * the providers return are here so far; the worker itself is not written yet.
 */
class FileSyncWorker {

    enum class ErrorType {
        OTHER
    }

    /**
     * Outcome of one provider call: errorType is null on success; version and checksum identify
     * the file state that was read or written, content holds the text that was read.
     */
    data class FileSyncResult @JvmOverloads constructor(
        val errorType: ErrorType? = null,
        val version: String? = null,
        val content: String? = null,
        val checksum: String? = null,
        val message: String? = null
    )
}
