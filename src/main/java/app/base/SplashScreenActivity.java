package app.base;

import android.os.Build;
import android.os.Bundle;

import app.splash.SplashScreenApi31;
import app.splash.SplashScreenLegacy;

import app.wrap.e_2;

/**
 * Every subclass installs a splash screen in onCreate, only after the superclass has run its own
 * setup.
 */
public abstract class SplashScreenActivity extends e_2 {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Android 12 and its previews get the platform splash screen, older versions the compat one.
        ((Build.VERSION.SDK_INT >= 31 || (Build.VERSION.SDK_INT == 30 && Build.VERSION.PREVIEW_SDK_INT > 0)) ? new SplashScreenApi31(this) : new SplashScreenLegacy(this)).install();
    }
}
