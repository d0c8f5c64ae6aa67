package app.drive;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;


import app.dropbox.tasks.CreateFileResult;
import app.dropbox.tasks.CreateFileError;
import app.dropbox.tasks.CreateFileSuccess;
import app.dropbox.tasks.NewFileDetails;


import java.io.IOException;



/**
 * Creates a new folder in the drive root with files ready to save lists
 *
 */
@DebugMetadata(
        c = "net.c306.ttsuper.providers.googledrive.DriveHelper$createNewFiles$2",
        f = "DriveHelper.kt",
        l = {},
        m = "invokeSuspend"
)
public final class CreateFilesContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Source of the Drive client for every request here; create hands the same service to each new
    // instance.
    public final DriveService driveHelper;

    /**
     * @return {@link CreateFileSuccess} with the todo and archive files respectively, or {@link CreateFileError}
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows at once if the coroutine was resumed with a failure, so no Drive call is made
        // in that case.
        ResultKt.throwOnFailure(result);
        CreateFileResult createResult;

        try {
            String folderName = this.driveHelper.resolveFolderName("todo", 0);
            // No parent is set, so the folder is created in the Drive root, matching where
            // resolveFolderName looked.
            File folderMetadata = (new File()).setMimeType("application/vnd.google-apps.folder").setName(folderName);
            Drive.Files files = this.driveHelper.drive.files();
            // A null Files or request leaves the result null, which the check below turns into an
            // IOException.
            Drive.Files.Create request = files != null ? files.create(folderMetadata) : null;
            File it = request != null ? request.execute() : null;
            if (it == null) {
                throw new IOException("Null result when requesting file creation");
            }

            // Used as the single parent of both text files.
            String folderId = it.getId();
            File fileMetadata = (new File()).setParents(CollectionsKt.listOf(folderId)).setMimeType("text/plain").setName("todo.txt");
            files = this.driveHelper.drive.files();
            request = files != null ? files.create(fileMetadata) : null;
            it = request != null ? request.execute() : null;
            if (it == null) {
                throw new IOException("Null result when requesting file creation");
            }

            NewFileDetails todoDetails = new NewFileDetails((new StringBuilder()).append(folderName).append('/').append(it.getName()).toString(), null, null, it.getId(), null, 22);
            fileMetadata = (new File()).setParents(CollectionsKt.listOf(folderId)).setMimeType("text/plain").setName("archive.txt");
            files = this.driveHelper.drive.files();
            request = files != null ? files.create(fileMetadata) : null;
            it = request != null ? request.execute() : null;
            if (it == null) {
                throw new IOException("Null result when requesting file creation");
            }

            NewFileDetails archiveDetails = new NewFileDetails((new StringBuilder()).append(folderName).append('/').append(it.getName()).toString(), null, null, it.getId(), null, 22);
            createResult = new CreateFileSuccess(todoDetails, archiveDetails);
        } catch (Exception e) {
            // Only Exception is caught, so an Error still propagates to the caller.
            createResult = new CreateFileError(e);
        }

        return createResult;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((CreateFilesContinuation)(Continuation)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);

    }

    // Arity 2 matches the two-argument invoke.
    public CreateFilesContinuation(DriveService driveService, Continuation<? super CreateFilesContinuation> head) {
        super(2, (Continuation)head);
        this.driveHelper = driveService;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies only the service; each run gets a new instance tied to the given completion.
        return (Continuation<Unit>)(Continuation)(new CreateFilesContinuation(this.driveHelper, (Continuation)completion));
    }
}
