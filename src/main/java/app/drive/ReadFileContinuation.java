/*
 * Reads a Drive file by id and returns its name together with its text content decoded as UTF-8
 * and trimmed. One Get request is executed twice, first for the metadata name and then for the
 * media stream. If files(), the Get or the stream is null, the result is ReadFileNotFound instead
 * of a success. The reader is closed on both the success and failure paths, and every failure is
 * rethrown unchanged through sneakyThrow.
 */
package app.drive;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;

import com.google.api.services.drive.Drive;



import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;



import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Reads a file in drive with name and file contents
 *
 */
@DebugMetadata(
        c = "net.c306.ttsuper.providers.googledrive.DriveHelper$readFile$2",
        f = "DriveHelper.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ReadFileContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    // Source of the Drive client; copied by create.
    public final DriveService driveHelper;
    // Id of the Drive file to read.
    public final String fileId;

    /**
     * @return {@link DriveService.DriveReadFileSuccess} with name and trimmed contents of a drive file,
     * or {@link DriveService.ReadFileNotFound}
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            // Stays null unless every step succeeds; the return maps null to ReadFileNotFound.
            DriveService.DriveReadResult readResult = null;
            Drive.Files files = this.driveHelper.drive.files();
            if (files != null) {
                Drive.Files.Get file = files.get(this.fileId);
                if (file != null) {
                    // The first execute fetches metadata only, and the name comes from it.
                    String name = file.execute().getName();
                    // Downloads the file content over the same Get request as a stream.
                    InputStream inputStream = file.executeMediaAsInputStream();

                    if (inputStream != null) {
                        // Content is always decoded as UTF-8, whatever encoding the file was saved
                        // with.
                        Charset charset = Charsets.UTF_8;
                        InputStreamReader streamReader = new InputStreamReader(inputStream, charset);
                        BufferedReader reader;
                        if ((Object) streamReader instanceof BufferedReader) {
                            reader = (BufferedReader) (Object) streamReader;
                        } else {
                            // Wraps the reader with an 8192-character buffer.
                            reader = new BufferedReader(streamReader, 8192);
                        }

                        DriveService.DriveReadFileSuccess success;
                        try {
                            // Reads the whole stream to its end, then strips leading and trailing
                            // whitespace, so "\n a \n" becomes "a".
                            String contents = StringsKt.trim((CharSequence) TextStreamsKt.readText(reader)).toString();
                            success = new DriveService.DriveReadFileSuccess(name, contents);
                        } catch (Throwable e) {
                            // app.support.o_2.h gets the reader and the failure before the failure is
                            // rethrown. On success it gets null instead.
                            try {
                                throw e;
                            } finally {
                                // Closes the reader and attaches any close failure to e as
                                // suppressed, so e stays the thrown exception.
                                CloseableKt.closeFinally(reader, e);
                            }
                        }
                        // With no earlier failure, an exception from close itself propagates.
                        CloseableKt.closeFinally(reader, null);
                        readResult = success;
                    }
                }
            }

            return readResult == null ? DriveService.ReadFileNotFound.INSTANCE : readResult;
        } catch (Throwable e) {
            // Rethrows checked exceptions from execute unchanged, without wrapping.
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Builds a new instance through create and runs it directly with Unit.
        return ((ReadFileContinuation)(Continuation)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);

    }

    public ReadFileContinuation(DriveService driveService, String fileId, Continuation<? super ReadFileContinuation> head) {
        super(2, (Continuation)head);
        this.driveHelper = driveService;
        this.fileId = fileId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies the service and file id into the new instance.
        return (Continuation<Unit>)(Continuation)(new ReadFileContinuation(this.driveHelper, this.fileId, (Continuation)completion));
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
