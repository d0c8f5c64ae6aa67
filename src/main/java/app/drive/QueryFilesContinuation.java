/*
 * Lists the plain-text files and folders directly under one parent folder, optionally only those a
 * given email can write. The result is sorted by the caller's order string and is only the first
 * page of at most 100 entries. A null result becomes an IOException, and every failure is rethrown
 * unchanged through sneakyThrow. invoke builds a fresh instance through create and runs it with
 * Unit.
 */
package app.drive;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;



import java.io.IOException;



import kotlin.text.StringsKt;

@DebugMetadata(
        c = "net.c306.ttsuper.providers.googledrive.DriveHelper$queryFiles$2",
        f = "DriveHelper.kt",
        l = {},
        m = "invokeSuspend"
)
public final class QueryFilesContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Null or blank turns the writer filter off entirely.
    public final String writerEmail;
    public final DriveService driveHelper;
    // Passed unchanged to setOrderBy.
    public final String orderBy;
    // Quoted into the query; String.valueOf makes a null id the literal text "null".
    public final String parentId;

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((QueryFilesContinuation)(Continuation)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);

    }

    public QueryFilesContinuation(String writerEmail, DriveService driveService, String orderBy, String parentId, Continuation<? super QueryFilesContinuation> head) {
        super(2, (Continuation)head);
        this.writerEmail = writerEmail;
        this.driveHelper = driveService;
        this.orderBy = orderBy;
        this.parentId = parentId;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            String writerEmail = this.writerEmail;
            boolean noWriter;
            // A blank value such as "  " counts as no writer.
            if (writerEmail != null && !StringsKt.isBlank(writerEmail)) {
                noWriter = false;
            } else {
                noWriter = true;
            }

            String writerFilter;
            if (noWriter) {
                writerFilter = "";
            } else {
                // Backslashes are doubled before quotes are escaped so the added escapes are not
                // doubled again; a'b becomes 'a\'b' in writers.
                writerFilter = " and '" + this.writerEmail.replace("\\", "\\\\").replace("'", "\\'") + "' in writers";

            }

            // Quotes and backslashes have to be escaped inside Drive query strings
            String queryParentId = String.valueOf(this.parentId).replace("\\", "\\\\").replace("'", "\\'");

            // Stays null if files() or any builder step returns null.
            FileList fileList = null;
            Drive.Files files = this.driveHelper.drive.files();
            Drive.Files.List request;
            // The fields mask limits each returned file to the listed properties, and a single
            // execute returns one page only.
            if (files != null && (request = files.list()) != null
                    && (request = request.setSpaces("drive")) != null
                    && (request = request.setCorpora("user")) != null
                    && (request = request.setPageSize(100)) != null
                    && (request = request.setFields("files(id,name,size,modifiedTime,owners,mimeType)")) != null
                    && (request = request.setOrderBy(this.orderBy)) != null
                    && (request = request.setQ("(mimeType='text/plain' or mimeType='application/vnd" + "." + "google-apps.folder') and '" + queryParentId + "' in parents" + writerFilter + " and trashed=false")) != null) {
                fileList = request.execute();
            }
            if (fileList == null) {
                throw new IOException("Null result when requesting file read");
            }

            return fileList;
        } catch (Throwable e) {
            // Lets the checked IOException leave invokeSuspend even though it is not declared.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies all four query inputs into the new instance.
        return (Continuation<Unit>)(Continuation)(new QueryFilesContinuation(this.writerEmail, this.driveHelper, this.orderBy, this.parentId, (Continuation)completion));
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
