package app.billing.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;

import app.support.o_2;

import functional.p_2;

/**
 * Coroutine body that reads a previously saved profile photo from app-private file storage.
 */
@i7.e_2(c = "net.c306.ttsuper.viewModels.BottomNavDrawerViewModel$loadSavedProfilePhoto$2", f = "BottomNavDrawerViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadSavedProfilePhotoTask extends i7.h_2 implements p_2 {
    public final ProfilePhotoViewModel viewModel;
    public final String fileName;

    @Override
    public final Object j(Object result) {
        try {
            Bitmap bitmap = null;
            if (ProfilePhotoViewModel.getAppContext(viewModel).getFileStreamPath(fileName).exists()) {
                // openFileInput reads from the same app-private directory that
                // SaveProfilePhotoTask writes to with openFileOutput.
                FileInputStream stream = ProfilePhotoViewModel.getAppContext(viewModel).openFileInput(fileName);
                try {
                    bitmap = BitmapFactory.decodeStream(stream);
                } catch (Throwable e) {
                    o_2.h(stream, e);
                    throw e;
                }
                o_2.h(stream, null);
            }
            return bitmap;
        } catch (Exception e) {
            ka.a_2.a.a("notExist " + e);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object k(Object scope, Object continuation) {
        return new LoadSavedProfilePhotoTask(viewModel, fileName, (g7.d_2) continuation).j(d7.j_2.a);
    }

    public LoadSavedProfilePhotoTask(ProfilePhotoViewModel viewModel, String fileName, g7.d_2<? super LoadSavedProfilePhotoTask> continuation) {
        super(2, (g7.d_2) continuation);
        this.viewModel = viewModel;
        this.fileName = fileName;
    }

    @Override
    public final g7.d_2<d7.j_2> a(Object value, g7.d_2<?> continuation) {
        return (g7.d_2<d7.j_2>) (g7.d_2) new LoadSavedProfilePhotoTask(viewModel, fileName, (g7.d_2) continuation);
    }
}
