/*
 * Navigates the controller to destination id with the given NavOptions and an empty, non-null
 * argument Bundle.
 */
package observers;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

public final class NavHelper {
    public static void navigate(NavController navController, int id, NavOptions options) {
        Bundle args = new Bundle();
        navController.navigate(id, args, options);
    }
}
