package app.billing.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.net.URL;

import app.support.o_2;

import functional.p_2;

/**
 * Coroutine body that fetches the image at url and decodes it to a Bitmap.
 */
@i7.e_2(c = "net.c306.ttsuper.viewModels.BottomNavDrawerViewModel$downloadImage$2", f = "BottomNavDrawerViewModel.kt", l = {}, m = "invokeSuspend")
public final class DownloadImageTask extends i7.h_2 implements p_2 {
    public final String url;

    @Override
    public final Object j(Object result) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream stream = new BufferedInputStream(new URL(url).openStream());
            Bitmap decoded;
            try {
                decoded = BitmapFactory.decodeStream(stream);
            } catch (Throwable e) {
                o_2.h(stream, e);
                throw e;
            }
            o_2.h(stream, null);
            return decoded;
        } catch (Exception e) {
            ka.a_2.a.a("getPhoto " + e);
            e.printStackTrace();
            return bitmap;
        }
    }

    @Override
    public Object k(Object scope, Object continuation) {
        return new DownloadImageTask(url, (g7.d_2) continuation).j(d7.j_2.a);
    }

    public DownloadImageTask(String url, g7.d_2<? super DownloadImageTask> continuation) {
        super(2, (g7.d_2) continuation);
        this.url = url;
    }

    @Override
    public final g7.d_2<d7.j_2> a(Object value, g7.d_2<?> continuation) {
        return (g7.d_2<d7.j_2>) (g7.d_2) new DownloadImageTask(url, (g7.d_2) continuation);
    }
}
