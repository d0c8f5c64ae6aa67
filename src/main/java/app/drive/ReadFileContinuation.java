package app.drive;

import com.google.api.services.drive.Drive;

import lang.j_2;

import i7.h_2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import app.support.o_2;

import functional.p_2;

import u7.q_2;

/**
 * Reads a file in drive with name and file contents
 *
 */
@i7.e_2(
        c = "net.c306.ttsuper.providers.googledrive.DriveHelper$readFile$2",
        f = "DriveHelper.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ReadFileContinuation extends h_2 implements p_2 {

    public final DriveService driveHelper;
    public final String fileId;

    /**
     * @return {@link DriveService.DriveReadFileSuccess} with name and trimmed contents of a drive file,
     * or {@link DriveService.ReadFileNotFound}
     */
    @Override
    public final Object j(Object result) {
        try {
            h7.a_2 suspended = h7.a_2.COROUTINE_SUSPENDED;
            o_2.C(result);
            DriveService.DriveReadResult readResult = null;
            Drive.Files files = this.driveHelper.drive.files();
            if (files != null) {
                Drive.Files.Get file = files.get(this.fileId);
                if (file != null) {
                    // This makes two requests: the metadata call gives the name, and the media
                    // download gives the contents.
                    String name = file.execute().getName();
                    InputStream inputStream = file.executeMediaAsInputStream();

                    if (inputStream != null) {
                        Charset charset = u7.a_2.b;
                        InputStreamReader streamReader = new InputStreamReader(inputStream, charset);
                        BufferedReader reader;
                        // An InputStreamReader is never a BufferedReader, so a new 8192-char
                        // buffer always wraps it.
                        if ((Object) streamReader instanceof BufferedReader) {
                            reader = (BufferedReader) (Object) streamReader;
                        } else {
                            reader = new BufferedReader(streamReader, 8192);
                        }

                        DriveService.DriveReadFileSuccess success;
                        try {
                            String contents = q_2.e0(o_2.w(reader)).toString();
                            success = new DriveService.DriveReadFileSuccess(name, contents);
                        } catch (Throwable e) {
                            // o_2.h gets the reader and the failure before the failure is
                            // rethrown. On success it gets null instead.
                            try {
                                throw e;
                            } finally {
                                o_2.h(reader, e);
                            }
                        }
                        o_2.h(reader, null);
                        readResult = success;
                    }
                }
            }

            // A null files, request or stream gives ReadFileNotFound. Errors from either execute
            // call are rethrown instead.
            return readResult == null ? DriveService.ReadFileNotFound.INSTANCE : readResult;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object k(Object p1, Object p2) {
        // This builds a fresh instance for the completion via a, then runs its body at once.
        return ((ReadFileContinuation)this.a(p1, (g7.d_2)p2)).j(j_2.a);

    }

    public ReadFileContinuation(DriveService driveService, String fileId, g7.d_2<? super ReadFileContinuation> head) {
        super(2, (g7.d_2)head);
        this.driveHelper = driveService;
        this.fileId = fileId;
    }

    @Override
    public final g7.d_2<j_2> a(Object value, g7.d_2<?> completion) {
        // Each call yields a new instance for the same file id and DriveService.
        return (g7.d_2<j_2>)(g7.d_2)(new ReadFileContinuation(this.driveHelper, this.fileId, (g7.d_2)completion));
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
