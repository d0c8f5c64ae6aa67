package app.dropbox.tasks;

import coroutines.Continuation;
import coroutinestate.CoroutineSingletons;
import coroutinesupport.DebugMetadata;
import coroutinesupport.SuspendLambda;
import dropbox.DropboxTokens;
import app.dropbox.DropboxCredentials;
import dropboxclient.DropboxClient;
import dropboxcore.DropboxException;
import dropboxfiles.FileMetadata;
import dropboxfiles.FilesClient;
import functional.Function2;
import intrinsics.KotlinIntrinsics;
import lang.Unit;
import logging.AppLogger;
import app.support.ListFactory;
import text.TextUtils2;

@DebugMetadata(c = "com.example.ttsuper.view.ui.taskFileLocation.dropboxChooser.CreateNewFilesKt$createNewFiles$2", f = "CreateNewFiles.kt", l = {}, m = "invokeSuspend")
public final class CreateNewFilesContinuation extends SuspendLambda implements Function2 {
    public final DropboxCredentials client;

    @Override
    public final Object j(Object obj) {
        CreateFileResult result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ListFactory.throwOnFailure(obj);
        // Credentials are stored before getClient is called, so the client is fetched only after
        // this run's credentials are in place.
        DropboxTokens.storeCredentials(this.client);
        DropboxClient client = DropboxTokens.getClient();
        try {
            FilesClient filesRoutes = client.files;

            String createdFolderPath = (String) filesRoutes.createFolder("/todo", true).metadata.pathLower;

            KotlinIntrinsics.checkNotNullExpressionValue(createdFolderPath, "createdFolderPath");

            boolean endsWith = TextUtils2.endsWith(createdFolderPath, "/", false, 2);
            String separator = endsWith ? "" : "/";
            String safeCreatedFolderPath = createdFolderPath + separator;
            String taskFilePath = safeCreatedFolderPath + "todo.txt";
            String archiveFilePath = safeCreatedFolderPath + "archive.txt";
            AppLogger.LoggerHandle logger = AppLogger.logger;
            logger.log("taskFileName: " + taskFilePath);
            logger.log("taskFileName: " + archiveFilePath);

            // The task file is uploaded before the archive file. If the second upload fails, the
            // first file remains and the result is still an error.
            FileMetadata taskFile = (FileMetadata) filesRoutes.upload(taskFilePath).finish();

            FileMetadata archiveFile = (FileMetadata) filesRoutes.upload(archiveFilePath).finish();

            String taskFilePathLower = (String) taskFile.pathLower;
            // Only pathLower is required. Revision, content hash, id and display path may be null,
            // and NewFileDetails accepts null for them.
            KotlinIntrinsics.checkNotNullExpressionValue(taskFilePathLower, "createTaskFileRequest.pathLower");
            String taskFileRev = taskFile.rev;
            String taskFileChecksum = taskFile.contentHash;
            String taskFileId = taskFile.id;
            String taskFileDispPath = (String) taskFile.pathDisplay;

            NewFileDetails newFileDetails = new NewFileDetails(taskFilePathLower, taskFileRev, taskFileChecksum, taskFileId, taskFileDispPath);

            String archiveFilePathLower = (String) archiveFile.pathLower;
            KotlinIntrinsics.checkNotNullExpressionValue(archiveFilePathLower, "createArchiveFileRequest.pathLower");

            String archiveFileRev = archiveFile.rev;
            String archiveFileChecksum = archiveFile.contentHash;
            String archiveFileId = archiveFile.id;
            String archiveFileDispPath = (String) archiveFile.pathDisplay;

            NewFileDetails archiveFileDetails = new NewFileDetails(archiveFilePathLower, archiveFileRev, archiveFileChecksum, archiveFileId, archiveFileDispPath);

            CreateFileSuccess createFileSuccess = new CreateFileSuccess(newFileDetails, archiveFileDetails);

            result = createFileSuccess;
        } catch (DropboxException dropboxEx) {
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
    public Object k(Object obj, Object obj2) {
        final Object p1 = obj;
        final Object p2 = obj2;
        return ((CreateNewFilesContinuation) a(p1, (Continuation) p2)).j(Unit.INSTANCE);
    }


    public CreateNewFilesContinuation(DropboxCredentials dropboxCredentials, Continuation<? super CreateNewFilesContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.client = dropboxCredentials;
    }


    @Override
    public final Continuation<Unit> a(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CreateNewFilesContinuation(this.client, (Continuation) continuation);
    }
}
