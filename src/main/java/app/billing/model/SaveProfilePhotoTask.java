/*
 * Coroutine body that writes a Bitmap as a PNG file in the app's private storage, using the
 * ProfilePhotoViewModel's application context. invoke builds a fresh task with the same view
 * model, file name and photo, runs it and returns Unit. create builds one the same way without
 * running it.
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

import java.io.FileOutputStream;



@DebugMetadata(c = "net.c306.ttsuper.viewModels.BottomNavDrawerViewModel$saveProfilePhoto$2", f = "BottomNavDrawerViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveProfilePhotoTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProfilePhotoViewModel viewModel;
    public final String fileName;
    public final Bitmap photo;

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Mode 0 is Context.MODE_PRIVATE, which keeps the file private to the app and replaces
            // any existing file of the same name.
            FileOutputStream stream = ProfilePhotoViewModel.getAppContext(viewModel).openFileOutput(fileName, 0);
            Bitmap bitmap = this.photo;
            try {
                // PNG is lossless, so the encoder ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (Throwable e) {
                // The stream is closed with the failure attached before rethrowing into the outer
                // catch.
                CloseableKt.closeFinally(stream, e);
                throw e;
            }
            CloseableKt.closeFinally(stream, null);
        } catch (Exception e) {
            // Failures are logged and printed but not rethrown, so the task always completes with
            // Unit.
            Timber.Forest.d("fileSave, Exception 2, Something went wrong!");
            e.printStackTrace();
        }
        Timber.Forest.i("Saved file");
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        SaveProfilePhotoTask task = new SaveProfilePhotoTask(viewModel, fileName, this.photo, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's result is discarded; invoke always returns Unit.
        task.invokeSuspend(unit);
        return unit;
    }

    public SaveProfilePhotoTask(ProfilePhotoViewModel viewModel, String fileName, Bitmap photo, Continuation<? super SaveProfilePhotoTask> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.fileName = fileName;
        this.photo = photo;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SaveProfilePhotoTask(viewModel, fileName, this.photo, (Continuation) continuation);
    }
}
