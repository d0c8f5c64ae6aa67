/*
 * Resolves a shared Dropbox link to the lower-case path of the file it points at, and for one file
 * type also counts the tasks in that file. The outcome is returned as a GetPathResult. invoke
 * builds a fresh instance through create and runs invokeSuspend once, with no suspension. A blank
 * link fails at once. Otherwise the credentials are saved, a client is fetched and the link
 * metadata is read; any Exception raised from there on is reported as a GetPathError carrying its
 * message.
 */
package app.dropbox.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.dropbox.DropboxTokens;
import app.dropbox.DropboxCredentials;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.DbxDownloader;
import com.dropbox.core.LocalizedText;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.sharing.SharedLinkErrorException;
import com.dropbox.core.v2.sharing.SharedLinkError;
import com.dropbox.core.v2.sharing.SharedLinkMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import app.dropbox.tasks.GetPathResult.GetPathError;
import app.dropbox.tasks.GetPathResult.GetPathSuccess;
import kotlin.text.StringsKt;
import app.todo.TodoFormat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

@DebugMetadata(c = "com.example.ttsuper.view.ui.taskFileLocation.dropboxChooser.GetPathForLinkKt$getPathForLink$2", f = "GetPathForLink.kt", l = {}, m = "invokeSuspend")
public final class GetPathForLinkContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String link;
    public final DropboxCredentials client;
    public final int fileType;
    // Path last known for this file; when it equals the resolved path, the download and count are
    // skipped and taskCount stays 0.
    public final String cachedPath;

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        GetPathError getPathError;

        // Empty and whitespace-only links both count as blank, and this check comes before any
        // credentials are saved or any network call is made.
        if (StringsKt.isBlank(this.link)) {
            GetPathError getPathError2 = new GetPathError("No link provided");

            return getPathError2;
        }
        DropboxTokens.saveCredentials(this.client);
        DbxClientV2 client = DropboxTokens.getProvider();
        try {
            SharedLinkMetadata linkMetadata = client.sharing().getSharedLinkMetadata(this.link);

            String linkPathLower = linkMetadata.getPathLower();
            boolean pathMissing = true;
            // A null path and a blank path are both treated as missing.
            if (linkPathLower != null && !StringsKt.isBlank(linkPathLower)) {
                pathMissing = false;
            }
            if (pathMissing) {
                // Thrown so the catch below handles it; that catch turns it into a GetPathError
                // whose text includes this exception's message.
                SharedLinkErrorException sharedLinkException = new SharedLinkErrorException(this.link, "", new LocalizedText("Empty path returned!", Locale.getDefault().toString()), SharedLinkError.SHARED_LINK_NOT_FOUND);

                throw sharedLinkException;
            }
            String path = linkMetadata.getPathLower();

            Intrinsics.checkNotNullExpressionValue(path, "linkMetadata.pathLower");
            int needsTaskCount = 0;

            // Tasks are counted only for file type 2321 and only when the path differs from the cached one
            if (this.fileType == 2321) {
                // areEqual accepts nulls, so a null cachedPath never matches and the file is
                // downloaded.
                boolean equals = Intrinsics.areEqual(path, this.cachedPath);

                if (!equals) {
                    DbxDownloader<FileMetadata> fileStream = client.files().download(path);

                    try {
                        InputStream inputStream = fileStream.getInputStream();

                        // With no charset given, InputStreamReader decodes with the platform
                        // default.
                        BufferedReader fileReader = new BufferedReader(new InputStreamReader(inputStream));
                        // available() only sets the builder's starting capacity; the builder grows
                        // as lines are added.
                        StringBuilder fileString = new StringBuilder(inputStream.available());
                        // readLine splits on \n, \r or \r\n and drops the terminator, so each
                        // line, the last one included, is rejoined with "\n": "a\r\nb" becomes
                        // "a\nb\n".
                        for (String readLine = fileReader.readLine(); readLine != null; readLine = fileReader.readLine()) {
                            fileString.append(readLine).append("\n");
                        }

                        needsTaskCount = ((ArrayList) TodoFormat.instance.parseTasks(fileString.toString(), false)).size();
                    } catch (Throwable readError) {
                        try {
                            throw readError;
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(fileStream, readError);
                            throw th;
                        }
                    }
                    // On success, the downloader is closed once the count is taken.
                    CloseableKt.closeFinally(fileStream, null);
                }
            }
            GetPathSuccess getPathSuccess = new GetPathSuccess(this.fileType, path, needsTaskCount);
            return getPathSuccess;
        } catch (Exception noDropboxException) {

            GetPathError getPathError3 = new GetPathError("Error accessing file. Dropbox said: " + noDropboxException.getMessage());
            getPathError = getPathError3;
        }
        return getPathError;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        final Object p1 = obj;
        final Object p2 = obj2;
        return ((GetPathForLinkContinuation) (Continuation) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }


    public GetPathForLinkContinuation(String link, DropboxCredentials dropboxCredentials, int fileType, String cachedPath, Continuation<? super GetPathForLinkContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.link = link;
        this.client = dropboxCredentials;
        this.fileType = fileType;
        this.cachedPath = cachedPath;
    }


    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GetPathForLinkContinuation(this.link, this.client, this.fileType, this.cachedPath, (Continuation) continuation);
    }
}
