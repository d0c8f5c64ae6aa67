/*
 * Coroutine body that downloads an image from a URL and decodes it into a Bitmap, returning null
 * when opening, reading or decoding throws an Exception. invoke builds a fresh task bound to the
 * given continuation and runs its body at once; create builds one without running it.
 */
package app.billing.model;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.net.URL;



@DebugMetadata(c = "net.c306.ttsuper.viewModels.BottomNavDrawerViewModel$downloadImage$2", f = "BottomNavDrawerViewModel.kt", l = {}, m = "invokeSuspend")
public final class DownloadImageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String url;

    @Override
    public final Object invokeSuspend(Object result) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream stream = new BufferedInputStream(new URL(url).openStream());
            Bitmap decoded;
            try {
                // On failure the stream is closed with the throwable attached and the throwable is
                // rethrown, so an Exception reaches the outer catch with the stream already
                // closed.
                decoded = BitmapFactory.decodeStream(stream);
            } catch (Throwable e) {
                CloseableKt.closeFinally(stream, e);
                throw e;
            }
            CloseableKt.closeFinally(stream, null);
            // decodeStream returns null for data it cannot decode, so null can also come back
            // without any exception.
            return decoded;
        } catch (Exception e) {
            // Failures are logged at debug level, printed and then swallowed; the caller sees only
            // a null result.
            Timber.Forest.d("getPhoto " + e);
            e.printStackTrace();
            return bitmap;
        }
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The scope argument is unused; only the continuation is passed to the new task.
        return new DownloadImageTask(url, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    public DownloadImageTask(String url, Continuation<? super DownloadImageTask> continuation) {
        super(2, (Continuation) continuation);
        this.url = url;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DownloadImageTask(url, (Continuation) continuation);
    }
}
