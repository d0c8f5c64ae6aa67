package app.base;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

/**
 * Every subclass installs a splash screen in onCreate, before the superclass runs its own setup.
 */
public abstract class SplashScreenActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        // Android 12 and its previews get the platform splash screen, older versions the compat one.
        SplashScreen.installSplashScreen(this);
        super.onCreate(bundle);
    }
}
