/*
 * Creates a folder and two empty text files in the user's Dropbox and reports their metadata as a
 * CreateFileResult. A caller runs it through invoke, which builds a fresh instance via create and
 * calls invokeSuspend. That body has no suspension points, so the result comes back directly. The
 * body saves the credentials and fetches a client, then creates the folder. It derives both file
 * paths from the folder path the server returns, uploads both files and wraps their metadata. An
 * exception raised while talking to the server or reading its replies becomes a CreateFileError
 * instead of propagating.
 */
package app.dropbox.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.dropbox.DropboxTokens;
import app.dropbox.DropboxCredentials;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import logging.AppLogger;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

@DebugMetadata(c = "com.example.ttsuper.view.ui.taskFileLocation.dropboxChooser.CreateNewFilesKt$createNewFiles$2", f = "CreateNewFiles.kt", l = {}, m = "invokeSuspend")
public final class CreateNewFilesContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Credentials passed in; they are stored again on each run before a client is fetched.
    public final DropboxCredentials client;

    @Override
    public final Object invokeSuspend(Object obj) {
        CreateFileResult result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // This call runs before getProvider and outside the try, so a failure here reaches the
        // caller instead of becoming a CreateFileError.
        DropboxTokens.saveCredentials(this.client);
        DbxClientV2 client = DropboxTokens.getProvider();
        try {
            DbxUserFilesRequests filesRoutes = client.files();

            String createdFolderPath = (String) filesRoutes.createFolderV2("/todo", true).getMetadata().getPathLower();

            Intrinsics.checkNotNullExpressionValue(createdFolderPath, "createdFolderPath");

            boolean endsWith = StringsKt.endsWith(createdFolderPath, "/", false);
            String separator = endsWith ? "" : "/";
            String safeCreatedFolderPath = createdFolderPath + separator;
            String taskFilePath = safeCreatedFolderPath + "todo.txt";
            String archiveFilePath = safeCreatedFolderPath + "archive.txt";
            AppLogger.LoggerHandle logger = AppLogger.logger;
            logger.log("taskFileName: " + taskFilePath);
            logger.log("taskFileName: " + archiveFilePath);

            // Nothing is written to the uploader before finish, so each file is created with empty
            // content; the task file is uploaded before the archive file.
            FileMetadata taskFile = (FileMetadata) filesRoutes.upload(taskFilePath).finish();

            FileMetadata archiveFile = (FileMetadata) filesRoutes.upload(archiveFilePath).finish();

            String taskFilePathLower = (String) taskFile.getPathLower();
            // A null lower-case path throws a NullPointerException here, which the generic catch
            // below turns into a CreateFileError.
            Intrinsics.checkNotNullExpressionValue(taskFilePathLower, "createTaskFileRequest.pathLower");
            String taskFileRev = taskFile.getRev();
            String taskFileChecksum = taskFile.getContentHash();
            String taskFileId = taskFile.getId();
            String taskFileDispPath = (String) taskFile.getPathDisplay();

            NewFileDetails newFileDetails = new NewFileDetails(taskFilePathLower, taskFileRev, taskFileChecksum, taskFileId, taskFileDispPath);

            String archiveFilePathLower = (String) archiveFile.getPathLower();
            Intrinsics.checkNotNullExpressionValue(archiveFilePathLower, "createArchiveFileRequest.pathLower");

            String archiveFileRev = archiveFile.getRev();
            String archiveFileChecksum = archiveFile.getContentHash();
            String archiveFileId = archiveFile.getId();
            String archiveFileDispPath = (String) archiveFile.getPathDisplay();

            NewFileDetails archiveFileDetails = new NewFileDetails(archiveFilePathLower, archiveFileRev, archiveFileChecksum, archiveFileId, archiveFileDispPath);

            CreateFileSuccess createFileSuccess = new CreateFileSuccess(newFileDetails, archiveFileDetails);

            result = createFileSuccess;
        } catch (DbxException dropboxEx) {
            StringBuilder sb2 = new StringBuilder();
            StringBuilder append = sb2.append("Error creating file in Dropbox: ");

            AppLogger.logger.log(sb2.append(dropboxEx).toString());

            CreateFileError createFileError = new CreateFileError(dropboxEx);

            result = createFileError;
        } catch (Exception noDropboxEx) {
            StringBuilder sb3 = new StringBuilder();
            StringBuilder append2 = sb3.append("Non-Dropbox error while creating file in Dropbox: ");

            AppLogger.logger.log(sb3.append(noDropboxEx).toString());

            CreateFileError createFileError2 = new CreateFileError(noDropboxEx);

            result = createFileError2;
        }

        return result;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        final Object p1 = obj;
        final Object p2 = obj2;
        return ((CreateNewFilesContinuation) (Continuation) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }


    public CreateNewFilesContinuation(DropboxCredentials dropboxCredentials, Continuation<? super CreateNewFilesContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.client = dropboxCredentials;
    }


    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CreateNewFilesContinuation(this.client, (Continuation) continuation);
    }
}
