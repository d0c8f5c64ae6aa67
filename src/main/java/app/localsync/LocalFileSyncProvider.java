/*
 * Reads and writes a single text document through Android's content resolver for the FILE storage
 * type, and reports each outcome as a FileSyncResult. Both read paths turn the document's
 * last-modified time into a decimal version string and decode the whole stream as UTF-8. They pair
 * that text with a CRC32 checksum from computeChecksum. The write path truncates and rewrites the
 * document, then reads back its new modification time. A missing document becomes an OTHER error
 * result that carries the message, while any other exception escapes unchecked through rethrow.
 */
package app.localsync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import strings.ListJoiner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.zip.CRC32;

import androidx.documentfile.provider.DocumentFile;

import kotlin.io.TextStreamsKt;

import net.c306.ttsuper.providers.FileSyncWorker;
import net.c306.ttsuper.providers.FileSyncWorker.FileSyncResult;
import net.c306.ttsuper.providers.StorageProvider;

import kotlin.text.Charsets;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

public final class LocalFileSyncProvider extends StorageProvider {

    public final Context context;
    public final StorageProvider.ProviderType storageType;

    @Override
    public StorageProvider.ProviderType getType() {
        return this.storageType;
    }

    public LocalFileSyncProvider(Context context) {
        this.context = context;
        // The type is fixed at FILE and is what getType reports.
        this.storageType = StorageProvider.ProviderType.FILE;
    }

    @Override
    public FileSyncResult searchFiles(
            String fileLocation, String currentFileVersion,
            String currentCheckSum, boolean z) {
        try {
            String string;
            Uri parse = Uri.parse(fileLocation);
            try {
                // 0 when the query fails, returns no row or holds null. A version of "0" therefore
                // means the modification time is unknown.
                long j = DocumentFile.fromSingleUri(this.context, parse).lastModified();
                String fileVersion = String.valueOf(j);
                // Reading is skipped only when three things hold: the stored version is known (not
                // "0"), it matches currentFileVersion, and z is false. The result then echoes the
                // caller's version and checksum with null content. Passing z as true forces a full
                // read even when the version is unchanged.
                if (!Intrinsics.areEqual(fileVersion, "0")
                        && Intrinsics.areEqual(fileVersion, currentFileVersion) && !z) {
                    return new FileSyncResult(null, currentFileVersion, null, currentCheckSum,
                            null);
                }
                // A null stream from the resolver is read below as empty text rather than treated
                // as an error.
                InputStream openInputStream = this.context.getContentResolver()
                        .openInputStream(parse);
                BufferedReader bufferedReader = null;
                if (openInputStream != null) {
                    InputStreamReader inputStreamReader =
                            new InputStreamReader(openInputStream, Charsets.UTF_8);
                    bufferedReader = (Object) inputStreamReader instanceof BufferedReader
                            ? (BufferedReader) (Object) inputStreamReader
                            : new BufferedReader(inputStreamReader, 8192);
                }
                if (bufferedReader == null) {
                    string = "";
                } else {
                    try {
                        string = TextStreamsKt.readText(bufferedReader);
                    } finally {
                        bufferedReader.close();
                    }
                }
                // The checksum is computed from the text just read, not copied from
                // currentCheckSum, so it reflects the actual content even when the version is "0".
                return new FileSyncResult(null, fileVersion, string,
                        computeChecksum(string),
                        null);
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
                String read_throwable_message = ListJoiner.concat(
                        "Error reading file: ",
                        fileNotFoundException.getLocalizedMessage());
                AppLogger.error(read_throwable_message);
                // The error message goes in the position that holds the version on success, with
                // content and checksum left null.
                return new FileSyncResult(FileSyncWorker.ErrorType.OTHER,
                        read_throwable_message, null, null, null);
            }
        } catch (Throwable undeclared) {
            // Other failures, such as an IOException while reading the stream, propagate unchanged
            // without being declared.
            throw rethrow(undeclared);
        }
    }

    /**
     * Performs the same read as searchFiles but without the version shortcut. The document is
     * always opened and read, and its modification time is returned as the version even when it is
     * "0".
     */
    @Override
    public FileSyncResult listFolder(String fileLocation) {
        try {
            String string;
            Uri parse = Uri.parse(fileLocation);
            try {
                long j = DocumentFile.fromSingleUri(this.context, parse).lastModified();
                String fileVersion = String.valueOf(j);
                InputStream openInputStream = this.context.getContentResolver()
                        .openInputStream(parse);
                BufferedReader bufferedReader = null;
                if (openInputStream != null) {
                    InputStreamReader inputStreamReader =
                            new InputStreamReader(openInputStream, Charsets.UTF_8);
                    bufferedReader = (Object) inputStreamReader instanceof BufferedReader
                            ? (BufferedReader) (Object) inputStreamReader
                            : new BufferedReader(inputStreamReader, 8192);
                }
                if (bufferedReader == null) {
                    string = "";
                } else {
                    try {
                        string = TextStreamsKt.readText(bufferedReader);
                    } finally {
                        bufferedReader.close();
                    }
                }
                return new FileSyncResult(null, fileVersion, string,
                        computeChecksum(string), null);
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
                String read_throwable_message = ListJoiner.concat(
                        "Error reading file: ",
                        fileNotFoundException.getLocalizedMessage());
                AppLogger.error(read_throwable_message);
                return new FileSyncResult(FileSyncWorker.ErrorType.OTHER,
                        read_throwable_message, null, null, null);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Overwrites the document at fileLocation with fileContentString. Returns the new modification
     * time as the version plus the checksum of the written text, with a null content slot.
     */
    @Override
    public FileSyncResult getFileSyncWorker(
            String fileLocation, String fileContentString,
            String checkSum) {
        try {
            String string;
            Uri parse = Uri.parse(fileLocation);
            try {
                // "rwt" opens the document for read-write with truncation, so shorter new content
                // leaves no tail of the old content behind.
                OutputStream openOutputStream = this.context.getContentResolver()
                        .openOutputStream(parse, "rwt");
                BufferedWriter bufferedWriter = null;
                if (openOutputStream != null) {
                    OutputStreamWriter outputStreamWriter =
                            new OutputStreamWriter(openOutputStream, Charsets.UTF_8);
                    bufferedWriter = (Object) outputStreamWriter instanceof BufferedWriter
                            ? (BufferedWriter) (Object) outputStreamWriter
                            : new BufferedWriter(outputStreamWriter, 8192);
                }
                // When the resolver gives no stream, nothing is written, yet the method still
                // returns a non-error result with the checksum of fileContentString.
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.write(fileContentString);
                        bufferedWriter.flush();
                    } finally {
                        bufferedWriter.close();
                    }
                }
                // The timestamp is read only after the writer is flushed and closed, so it covers
                // this write.
                long j = DocumentFile.fromSingleUri(this.context, parse).lastModified();
                string = String.valueOf(j);
                return new FileSyncResult(null,
                        string, null, computeChecksum(
                        fileContentString), null);
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
                String read_throwable_message = ListJoiner.concat(
                        "Error writing file: ",
                        fileNotFoundException.getLocalizedMessage());
                AppLogger.error(read_throwable_message);
                return new FileSyncResult(FileSyncWorker.ErrorType.OTHER,
                        read_throwable_message, null, null, null);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the unsigned 32-bit CRC of the UTF-8 bytes as decimal text, from 0 to 4294967295.
     * For example, "abc" encodes to three bytes and yields 891568578. Equal strings always give
     * equal checksums.
     */
    public final String computeChecksum(String str) {
        CRC32 crc32 = new CRC32();
        Charset charset = Charsets.UTF_8;
        byte[] bytes = str.getBytes(charset);
        crc32.update(bytes);
        return String.valueOf(crc32.getValue());
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
