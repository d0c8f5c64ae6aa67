package net.c306.ttsuper

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.InitializationProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The host's part of starting the app as a device does: a fresh process (the app's singletons,
 * which hold the previous test's context, start empty), running as the app's default process,
 * with the manifest's startup provider run (WorkManager's initialisation), on a working network.
 */
object TestHost {
    private val singletons = listOf(
        "net.c306.ttsuper.database.TaskDatabase" to "instance",
        "net.c306.ttsuper.database.TaskDatabase" to "taskDao",
        "app.store.AppPrefs" to "instance",
        "app.store.DateFormatSettingsHolder" to "instance",
        "app.sorting.SortOrderStore" to "instance",
        "net.c306.ttsuper.subscriptions.SubscriptionManager" to "instance",
        "net.c306.ttsuper.appWidget.WidgetPrefs" to "instance",
        "app.filter.SavedFilterRepository" to "INSTANCE",
        "androidx.work.impl.WorkManagerImpl" to "sDelegatedInstance",
        "androidx.work.impl.WorkManagerImpl" to "sDefaultInstance",
        // WorkManager's constraint trackers (the network state) hold the ConnectivityManager first seen
        "androidx.work.impl.constraints.trackers.Trackers" to "sInstance",
        "androidx.startup.AppInitializer" to "sInstance",
        // Holds the Application it was first made with, which AndroidViewModels then receive
        "androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory" to "sInstance",
        // The Dropbox client and the result of Dropbox's sign-in screen
        "app.dropbox.DropboxTokens" to "provider",
        "com.dropbox.core.android.AuthActivity" to "result",
        // Google sign-in's account store, which keeps the account it first read
        "com.google.android.gms.auth.api.signin.internal.zbn" to "zbd",
        "com.google.android.gms.auth.api.signin.internal.Storage" to "zab",
    )

    fun start(): Application {
        for ((cls, field) in singletons) {
            Class.forName(cls).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // JobIntentService caches, per component, the JobScheduler of the first context it saw
        (Class.forName("androidx.core.app.JobIntentService").getDeclaredField("sClassWorkEnqueuer")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.processName = app.packageName
        // A working network, as WorkManager checks it (connected and validated) before a network sync
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        // No Play Store here: its in-app review service can't be bound (Play Billing finds no service itself)
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "net.c306.ttsuper.androidx-startup")
        return app
    }
}
