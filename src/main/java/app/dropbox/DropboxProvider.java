package app.dropbox;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;

import i2.h_2;
import i2.i_2;
import i2.n_2;
import i2.s_2;

import app.auth.w0_2;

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

import u2.e0_2;
import u2.f_2;
import u2.m_2;

import u7.q_2;

/**
 * Dropbox-backed StorageProvider. Each operation logs failures and returns an OTHER-type result
 * rather than throwing.
 */
public final class DropboxProvider extends StorageProvider {
    public static final SessionHelper Companion = new SessionHelper(null);
    public final p2.a_2 client;
    public final StorageProvider.ProviderType providerType;

    public DropboxProvider(p2.a_2 dropboxClient) {
        this.client = dropboxClient;
        this.providerType = StorageProvider.ProviderType.DROPBOX;
    }

    @Override
    public StorageProvider.ProviderType getType() {
        return this.providerType;
    }

    /**
     * Uploads str2 as the whole content of the file at path str. On success it returns the new rev
     * and content hash.
     */
    @Override
    public FileSyncWorker.FileSyncResult getFileSyncWorker(String str, String str2, String str3) {
        try {
            f_2 files = this.client.b;
            u2.a_2.a_3 builder = new u2.a_2.a_3(str);
            Objects.requireNonNull(files, "_client");
            Objects.requireNonNull(builder, "_builder");
            e0_2 mode = e0_2.d;
            if (mode != null) {
                builder.b = mode;
            } else {
                builder.b = e0_2.c;
            }
            byte[] bytes = str2.getBytes(u7.a_2.b);
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            String path = builder.a;
            e0_2 builderMode = builder.b;
            n_2 uploader = files.d(new u2.a_2(path, builderMode, false, null, false, null, false));
            Object uploadResult;
            try {
                try {
                    // Errors while streaming the body are rethrown: read errors as their
                    // underlying exception, and I/O errors wrapped in s_2.
                    uploader.i.d(null);
                    uploader.i.e(stream);
                } catch (o2.b_2.d_2 readException) {
                    throw readException.a();
                } catch (IOException e) {
                    throw new s_2(e);
                }
                uploadResult = uploader.a();
            } finally {
                // Closed whether the upload succeeds or throws.
                uploader.close();
            }
            m_2 metadata = (m_2) uploadResult;
            // A missing result is reported as an error, not a success.
            if (metadata == null) {
                FileSyncWorker.ErrorType errorType = FileSyncWorker.ErrorType.OTHER;
                FileSyncWorker.FileSyncResult fileSyncResult = new FileSyncWorker.FileSyncResult(errorType, null, null, null, null, 30);
                return fileSyncResult;
            }
            FileSyncWorker.FileSyncResult fileSyncResult2 = new FileSyncWorker.FileSyncResult(null, metadata.j, null, metadata.s, null, 21);
            return fileSyncResult2;
        } catch (i_2 e2) {
            Timber.Forest.e("Error uploading file to Dropbox: " + e2);
        } catch (Exception e3) {
            Timber.Forest.e("Non-Dropbox error while uploading archive file to Dropbox: " + e3);
        }
        FileSyncWorker.ErrorType errorType2 = FileSyncWorker.ErrorType.OTHER;
        FileSyncWorker.FileSyncResult fileSyncResult3 = new FileSyncWorker.FileSyncResult(errorType2, null, null, null, null, 30);
        return fileSyncResult3;
    }

    @Override
    public FileSyncWorker.FileSyncResult searchFiles(String str, String str2, String str3, boolean z) {
        try {
            h_2 downloader = this.client.b.b(str);
            String rev = ((m_2) downloader.i).j;
            // Rev and hash fall back to the caller's str2 and str3 when the server value fails the
            // y check.
            String fileVersion = !StringsKt.isBlank(rev) ? ((m_2) downloader.i).j : str2;
            String contentHash = ((m_2) downloader.i).s;
            String checkSum = !StringsKt.isBlank(contentHash) ? ((m_2) downloader.i).s : str3;
            // The body is downloaded only when the hash differs from the caller's str3 or z forces
            // it. Otherwise only the metadata is returned.
            if (!Objects.equals(checkSum, str3) || z) {
                InputStream stream = downloader.a();
                InputStreamReader reader = new InputStreamReader(stream, u7.a_2.b);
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
                    // The whole file is read into one string, so memory use grows with file size.
                    String obj = q_2.e0(TextStreamsKt.readText(bufferedReader)).toString();
                    bufferedReader.close();
                    downloader.close();
                    fileSyncResult = new FileSyncWorker.FileSyncResult(null, fileVersion, obj, checkSum, null, 17);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(bufferedReader, th);
                    throw th;
                }
                CloseableKt.closeFinally(bufferedReader, null);
                return fileSyncResult;
            } else {
                // Unchanged file: the connection is closed without reading the body.
                downloader.close();
                FileSyncWorker.FileSyncResult fileSyncResult2 = new FileSyncWorker.FileSyncResult(null, fileVersion, null, checkSum, null, 21);
                return fileSyncResult2;
            }
        } catch (Exception e) {
            Timber.Forest.e("Error reading file from network, or converting to string: " + e);
            FileSyncWorker.ErrorType errorType = FileSyncWorker.ErrorType.OTHER;
            FileSyncWorker.FileSyncResult fileSyncResult3 = new FileSyncWorker.FileSyncResult(errorType, null, null, null, null, 30);
            return fileSyncResult3;
        }
    }

    /**
     * Despite the name, this downloads the single file at str and returns its full text with rev
     * and content hash.
     */
    @Override
    public FileSyncWorker.FileSyncResult listFolder(String str) {
        try {
            h_2 downloader = this.client.b.b(str);
            InputStream stream = downloader.a();
            InputStreamReader reader = new InputStreamReader(stream, u7.a_2.b);
            BufferedReader bufferedReader;
            if ((Object) reader instanceof BufferedReader) {
                bufferedReader = (BufferedReader) (Object) reader;
            } else {
                bufferedReader = new BufferedReader(reader, 8192);
            }
            FileSyncWorker.FileSyncResult fileSyncResult;
            try {
                String rev = ((m_2) downloader.i).j;
                String obj = q_2.e0(TextStreamsKt.readText(bufferedReader)).toString();
                bufferedReader.close();
                fileSyncResult = new FileSyncWorker.FileSyncResult(null, rev, obj, ((m_2) downloader.i).s, null, 17);
            } catch (Throwable th) {
                CloseableKt.closeFinally(bufferedReader, th);
                throw th;
            }
            CloseableKt.closeFinally(bufferedReader, null);
            return fileSyncResult;
        } catch (Exception e) {
            Timber.Forest.e("Error reading file from network, or converting to string: " + e);
            return new FileSyncWorker.FileSyncResult(FileSyncWorker.ErrorType.OTHER, null, null, null, null, 30);
        }
    }

    public static final class SessionHelper {
        public SessionHelper(DefaultConstructorMarker marker) {
        }

        /**
         * Returns true when a non-blank access or refresh token is already stored. Otherwise, only
         * if z allows, it adopts credentials from w0_2.f().
         */
        public final boolean loginIfNeeded(Context context, boolean z) {
            AppPrefs instance = AppPrefs.factory.getInstance(context);
            DropboxCredentials authState = instance.getAuthState();
            m2.b_2 oAuthCredentials = authState.credentials;
            String accessToken = authState.accessToken;
            if (accessToken == null || StringsKt.isBlank(accessToken)) {
                String refreshToken = oAuthCredentials == null ? null : oAuthCredentials.c;
                if (refreshToken == null || StringsKt.isBlank(refreshToken)) {
                    // With z false this only checks, and never stores new credentials.
                    if (!z) {
                        return false;
                    }
                    m2.b_2 credentials = w0_2.f();
                    if (credentials == null) {
                        return false;
                    }
                    // Credentials are rejected when both a_5 and c are null or fail the y check.
                    if ((credentials.a_5 == null || StringsKt.isBlank(credentials.a_5)) && (credentials.c == null || StringsKt.isBlank(credentials.c))) {
                        return false;
                    }
                    SharedPreferences.Editor edit = instance.getPrefs().edit();
                    edit.putString("s7pLb89BdfcjGW", GsonHolder.instance.getGson().g(credentials, m2.b_2.class));
                    // apply updates the in-memory prefs at once and writes to disk in the
                    // background.
                    edit.apply();
                    return true;
                }
            }
            Timber.Forest.i("Logged in to Dropbox");
            return true;
        }
    }
}
