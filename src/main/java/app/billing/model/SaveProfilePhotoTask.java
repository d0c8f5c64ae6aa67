package app.billing.model;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import app.support.o_2;

import functional.p_2;

/**
 * Coroutine body that writes the photo as a PNG into app-private file storage under fileName.
 */
@i7.e_2(c = "net.c306.ttsuper.viewModels.BottomNavDrawerViewModel$saveProfilePhoto$2", f = "BottomNavDrawerViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveProfilePhotoTask extends i7.h_2 implements p_2 {
    public final ProfilePhotoViewModel viewModel;
    public final String fileName;
    public final Bitmap photo;

    @Override
    public final Object j(Object result) {
        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file of that name.
            FileOutputStream stream = ProfilePhotoViewModel.getAppContext(viewModel).openFileOutput(fileName, 0);
            Bitmap bitmap = this.photo;
            try {
                // PNG is lossless, so the quality value of 100 is ignored by the encoder.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (Throwable e) {
                o_2.h(stream, e);
                throw e;
            }
            o_2.h(stream, null);
        } catch (Exception e) {
            ka.a_2.a.a("fileSave, Exception 2, Something went wrong!");
            e.printStackTrace();
        }
        ka.a_2.a.e("Saved file");
        return d7.j_2.a;
    }

    @Override
    public Object k(Object scope, Object continuation) {
        SaveProfilePhotoTask task = new SaveProfilePhotoTask(viewModel, fileName, this.photo, (g7.d_2) continuation);
        d7.j_2 unit = d7.j_2.a;
        task.j(unit);
        return unit;
    }

    public SaveProfilePhotoTask(ProfilePhotoViewModel viewModel, String fileName, Bitmap photo, g7.d_2<? super SaveProfilePhotoTask> continuation) {
        super(2, (g7.d_2) continuation);
        this.viewModel = viewModel;
        this.fileName = fileName;
        this.photo = photo;
    }

    @Override
    public final g7.d_2<d7.j_2> a(Object value, g7.d_2<?> continuation) {
        return (g7.d_2<d7.j_2>) (g7.d_2) new SaveProfilePhotoTask(viewModel, fileName, this.photo, (g7.d_2) continuation);
    }
}
