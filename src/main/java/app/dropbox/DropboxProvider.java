/*
 * Stores text files on Dropbox through a caller-supplied DbxClientV2. getFileSyncWorker uploads a
 * string and overwrites the path, while searchFiles and listFolder download a path and return its
 * trimmed text with the revision and content hash. The three file methods turn exceptions into a
 * FileSyncResult carrying ErrorType.OTHER instead of throwing, and log them through Timber.
 * SessionHelper, reached through the static Companion, decides from stored preferences whether a
 * Dropbox session exists, and it can adopt a credential from the Android auth flow.
 */
package app.dropbox;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;


import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;


import net.c306.ttsuper.providers.FileSyncWorker;
import net.c306.ttsuper.providers.StorageProvider;

import app.store.AppPrefs;
import app.store.GsonHolder;

import kotlin.text.Charsets;

public final class DropboxProvider extends StorageProvider {
    /**
     * Its constructor ignores its argument, so null is passed.
     */
    public static final SessionHelper Companion = new SessionHelper(null);
    public final DbxClientV2 client;
    public final StorageProvider.ProviderType providerType;

    public DropboxProvider(DbxClientV2 dropboxClient) {
        this.client = dropboxClient;
        this.providerType = StorageProvider.ProviderType.DROPBOX;
    }

    @Override
    public StorageProvider.ProviderType getType() {
        return this.providerType;
    }

    @Override
    public FileSyncWorker.FileSyncResult getFileSyncWorker(String str, String str2, String str3) {
        try {
            DbxUserFilesRequests files = this.client.files();
            byte[] bytes = str2.getBytes(Charsets.UTF_8);
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            // The file is overwritten; the uploader is closed whether the upload succeeds or throws.
            FileMetadata metadata = files.uploadBuilder(str).withMode(WriteMode.OVERWRITE).uploadAndFinish(stream);
            // A null metadata is reported as the same OTHER error as a thrown exception.
            if (metadata == null) {
                FileSyncWorker.ErrorType errorType = FileSyncWorker.ErrorType.OTHER;
                FileSyncWorker.FileSyncResult fileSyncResult = new FileSyncWorker.FileSyncResult(errorType, null, null, null, null);
                return fileSyncResult;
            }
            FileSyncWorker.FileSyncResult fileSyncResult2 = new FileSyncWorker.FileSyncResult(null, metadata.getRev(), null, metadata.getContentHash(), null);
            return fileSyncResult2;
        } catch (DbxException e2) {
            // Both catch blocks only log and then fall through to the shared failure result below.
            Timber.Forest.e("Error uploading file to Dropbox: " + e2);
        } catch (Exception e3) {
            Timber.Forest.e("Non-Dropbox error while uploading archive file to Dropbox: " + e3);
        }
        FileSyncWorker.ErrorType errorType2 = FileSyncWorker.ErrorType.OTHER;
        FileSyncWorker.FileSyncResult fileSyncResult3 = new FileSyncWorker.FileSyncResult(errorType2, null, null, null, null);
        return fileSyncResult3;
    }

    @Override
    public FileSyncWorker.FileSyncResult searchFiles(String str, String str2, String str3, boolean z) {
        try {
            DbxDownloader<FileMetadata> downloader = this.client.files().download(str);
            String rev = downloader.getResult().getRev();
            // A blank server revision falls back to the caller's str2, so rev "" with str2 "r1"
            // gives fileVersion "r1".
            String fileVersion = !StringsKt.isBlank(rev) ? downloader.getResult().getRev() : str2;
            String contentHash = downloader.getResult().getContentHash();
            // A blank server hash becomes str3, which makes the comparison below equal, so then
            // only z causes the body to be read.
            String checkSum = !StringsKt.isBlank(contentHash) ? downloader.getResult().getContentHash() : str3;
            // For example, str3 "h1" and a server hash of "h1" with z false takes the else branch
            // and returns no text; a server hash of "h2" reads and returns the body.
            if (!Objects.equals(checkSum, str3) || z) {
                InputStream stream = downloader.getInputStream();
                InputStreamReader reader = new InputStreamReader(stream, Charsets.UTF_8);
                BufferedReader bufferedReader;
                // An InputStreamReader is never a BufferedReader, so this always wraps it in an
                // 8192-char buffer.
                if ((Object) reader instanceof BufferedReader) {
                    bufferedReader = (BufferedReader) (Object) reader;
                } else {
                    bufferedReader = new BufferedReader(reader, 8192);
                }
                FileSyncWorker.FileSyncResult fileSyncResult;
                try {
                    // readText consumes the whole stream, and leading and trailing whitespace is
                    // trimmed before the text goes into the result's third slot.
                    String obj = StringsKt.trim((CharSequence) TextStreamsKt.readText(bufferedReader)).toString();
                    bufferedReader.close();
                    downloader.close();
                    fileSyncResult = new FileSyncWorker.FileSyncResult(null, fileVersion, obj, checkSum, null);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(bufferedReader, th);
                    throw th;
                }
                CloseableKt.closeFinally(bufferedReader, null);
                return fileSyncResult;
            } else {
                downloader.close();
                FileSyncWorker.FileSyncResult fileSyncResult2 = new FileSyncWorker.FileSyncResult(null, fileVersion, null, checkSum, null);
                return fileSyncResult2;
            }
        } catch (Exception e) {
            Timber.Forest.e("Error reading file from network, or converting to string: " + e);
            FileSyncWorker.ErrorType errorType = FileSyncWorker.ErrorType.OTHER;
            FileSyncWorker.FileSyncResult fileSyncResult3 = new FileSyncWorker.FileSyncResult(errorType, null, null, null, e.getMessage());
            return fileSyncResult3;
        }
    }

    @Override
    public FileSyncWorker.FileSyncResult listFolder(String str) {
        try {
            DbxDownloader<FileMetadata> downloader = this.client.files().download(str);
            InputStream stream = downloader.getInputStream();
            InputStreamReader reader = new InputStreamReader(stream, Charsets.UTF_8);
            BufferedReader bufferedReader;
            if ((Object) reader instanceof BufferedReader) {
                bufferedReader = (BufferedReader) (Object) reader;
            } else {
                bufferedReader = new BufferedReader(reader, 8192);
            }
            FileSyncWorker.FileSyncResult fileSyncResult;
            try {
                String rev = downloader.getResult().getRev();
                String obj = StringsKt.trim((CharSequence) TextStreamsKt.readText(bufferedReader)).toString();
                bufferedReader.close();
                fileSyncResult = new FileSyncWorker.FileSyncResult(null, rev, obj, downloader.getResult().getContentHash(), null);
            } catch (Throwable th) {
                CloseableKt.closeFinally(bufferedReader, th);
                throw th;
            }
            CloseableKt.closeFinally(bufferedReader, null);
            return fileSyncResult;
        } catch (Exception e) {
            Timber.Forest.e("Error reading file from network, or converting to string: " + e);
            return new FileSyncWorker.FileSyncResult(FileSyncWorker.ErrorType.OTHER, null, null, null, null);
        }
    }

    /**
     * Holds no state, so the single Companion instance serves every caller.
     */
    public static final class SessionHelper {
        public SessionHelper(DefaultConstructorMarker marker) {
        }

        /**
         * Returns true when a non-blank access or refresh token is already stored. Otherwise, only
         * if z allows, it adopts credentials from Auth.getDbxCredential().
         */
        public final boolean loginIfNeeded(Context context, boolean z) {
            AppPrefs instance = AppPrefs.factory.getInstance(context);
            DropboxCredentials authState = instance.getAuthState();
            DbxCredential oAuthCredentials = authState.credentials;
            String accessToken = authState.accessToken;
            // A non-blank stored access token skips straight to the logged-in result, and so does
            // a non-blank refresh token in the stored credential.
            if (accessToken == null || StringsKt.isBlank(accessToken)) {
                String refreshToken = oAuthCredentials == null ? null : oAuthCredentials.getRefreshToken();
                if (refreshToken == null || StringsKt.isBlank(refreshToken)) {
                    // With z false the auth flow is never consulted, so a caller can test for a
                    // session without writing anything.
                    if (!z) {
                        return false;
                    }
                    DbxCredential credentials = Auth.getDbxCredential();
                    if (credentials == null) {
                        return false;
                    }
                    // Credentials are rejected when both access and refresh token are null or blank.
                    if ((credentials.getAccessToken() == null || StringsKt.isBlank(credentials.getAccessToken())) && (credentials.getRefreshToken() == null || StringsKt.isBlank(credentials.getRefreshToken()))) {
                        return false;
                    }
                    // The adopted credential is saved as Gson JSON under the credential key, and
                    // no access_token preference is written here. For example, access "" with
                    // refresh "r" is accepted and stored.
                    SharedPreferences.Editor edit = instance.getPrefs().edit();
                    edit.putString("s7pLb89BdfcjGW", GsonHolder.instance.getGson().toJson(credentials, DbxCredential.class));
                    edit.apply();
                    return true;
                }
            }
            // Reached only when a stored token was found, so nothing is logged for a freshly
            // adopted credential.
            Timber.Forest.i("Logged in to Dropbox");
            return true;
        }
    }
}
