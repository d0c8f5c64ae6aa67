package app.drive;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import lang.j_2;

import app.dropbox.tasks.CreateFileResult;
import app.dropbox.tasks.CreateFileError;
import app.dropbox.tasks.CreateFileSuccess;
import app.dropbox.tasks.NewFileDetails;

import i7.h_2;

import java.io.IOException;

import app.support.o_2;

import functional.p_2;

/**
 * Creates a new folder in the drive root with files ready to save lists
 *
 */
@i7.e_2(
        c = "net.c306.ttsuper.providers.googledrive.DriveHelper$createNewFiles$2",
        f = "DriveHelper.kt",
        l = {},
        m = "invokeSuspend"
)
public final class CreateFilesContinuation extends h_2 implements p_2 {
    public final DriveService driveHelper;

    /**
     * @return {@link CreateFileSuccess} with the todo and archive files respectively, or {@link CreateFileError}
     */
    @Override
    public final Object j(Object result) {
        h7.a_2 suspended = h7.a_2.COROUTINE_SUSPENDED;
        o_2.C(result);
        CreateFileResult createResult;

        try {
            String folderName = this.driveHelper.resolveFolderName("todo", 0);
            // No parent is set, so Drive places the folder in root, where resolveFolderName
            // looked.
            File folderMetadata = (new File()).setMimeType("application/vnd.google-apps.folder").setName(folderName);
            Drive.Files files = this.driveHelper.drive.files();
            Drive.Files.Create request = files != null ? files.create(folderMetadata) : null;
            File it = request != null ? request.execute() : null;
            // A null builder or response becomes an IOException, so it ends as CreateFileError
            // below.
            if (it == null) {
                throw new IOException("Null result when requesting file creation");
            }

            // Both text files are created inside the new folder by its id.
            String folderId = it.getId();
            File fileMetadata = (new File()).setParents(o_2.r(folderId)).setMimeType("text/plain").setName("todo.txt");
            files = this.driveHelper.drive.files();
            request = files != null ? files.create(fileMetadata) : null;
            it = request != null ? request.execute() : null;
            if (it == null) {
                throw new IOException("Null result when requesting file creation");
            }

            NewFileDetails todoDetails = new NewFileDetails((new StringBuilder()).append(folderName).append('/').append(it.getName()).toString(), null, null, it.getId(), null, 22);
            fileMetadata = (new File()).setParents(o_2.r(folderId)).setMimeType("text/plain").setName("archive.txt");
            files = this.driveHelper.drive.files();
            request = files != null ? files.create(fileMetadata) : null;
            it = request != null ? request.execute() : null;
            if (it == null) {
                throw new IOException("Null result when requesting file creation");
            }

            NewFileDetails archiveDetails = new NewFileDetails((new StringBuilder()).append(folderName).append('/').append(it.getName()).toString(), null, null, it.getId(), null, 22);
            createResult = new CreateFileSuccess(todoDetails, archiveDetails);
        } catch (Exception e) {
            // A failure at any step gives CreateFileError. A folder or file created before the
            // failure stays in Drive.
            createResult = new CreateFileError(e);
        }

        return createResult;
    }

    @Override
    public Object k(Object p1, Object p2) {
        // This builds a fresh instance for the given completion via a, then runs its body at once.
        return ((CreateFilesContinuation)this.a(p1, (g7.d_2)p2)).j(j_2.a);

    }

    public CreateFilesContinuation(DriveService driveService, g7.d_2<? super CreateFilesContinuation> head) {
        super(2, (g7.d_2)head);
        this.driveHelper = driveService;
    }

    @Override
    public final g7.d_2<j_2> a(Object value, g7.d_2<?> completion) {
        // Each call yields a new instance sharing the same DriveService.
        return (g7.d_2<j_2>)(g7.d_2)(new CreateFilesContinuation(this.driveHelper, (g7.d_2)completion));
    }
}
