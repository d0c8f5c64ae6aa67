/*
 * Coroutine body that reads a bitmap from a file in the app's private storage, named by fileName,
 * using the ProfilePhotoViewModel's application context. It returns null when the file does not
 * exist, when decoding fails or when an Exception is thrown. invoke and create build fresh tasks
 * with the same view model and file name.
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

import java.io.FileInputStream;



@DebugMetadata(c = "net.c306.ttsuper.viewModels.BottomNavDrawerViewModel$loadSavedProfilePhoto$2", f = "BottomNavDrawerViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadSavedProfilePhotoTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProfilePhotoViewModel viewModel;
    public final String fileName;

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Bitmap bitmap = null;
            // Checking first makes a missing file return null quietly; otherwise openFileInput
            // would throw FileNotFoundException and the case would be logged as an error.
            if (ProfilePhotoViewModel.getAppContext(viewModel).getFileStreamPath(fileName).exists()) {
                FileInputStream stream = ProfilePhotoViewModel.getAppContext(viewModel).openFileInput(fileName);
                try {
                    bitmap = BitmapFactory.decodeStream(stream);
                } catch (Throwable e) {
                    // The stream is closed with the failure attached before rethrowing, so the
                    // outer catch never leaves it open.
                    CloseableKt.closeFinally(stream, e);
                    throw e;
                }
                CloseableKt.closeFinally(stream, null);
            }
            return bitmap;
        } catch (Exception e) {
            // Any Exception is logged and printed, and null is returned just as for a missing
            // file.
            Timber.Forest.d("notExist " + e);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new LoadSavedProfilePhotoTask(viewModel, fileName, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    public LoadSavedProfilePhotoTask(ProfilePhotoViewModel viewModel, String fileName, Continuation<? super LoadSavedProfilePhotoTask> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.fileName = fileName;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LoadSavedProfilePhotoTask(viewModel, fileName, (Continuation) continuation);
    }
}
