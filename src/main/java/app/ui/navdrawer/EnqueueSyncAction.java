/*
 * A deferred action that, when invoked, asks FileSyncWorker to enqueue a file sync. It passes the
 * application context, the immediate flag given at construction and true as the third argument,
 * then returns Unit.
 */
package app.ui.navdrawer;

import android.content.Context;

import net.c306.ttsuper.providers.FileSyncWorker;
import net.c306.ttsuper.view.ui.MainActivity;

public final class EnqueueSyncAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MainActivity activity;
    public final boolean immediate;
    
    public EnqueueSyncAction(MainActivity mainActivity, boolean b) {
        super(0);
        this.activity = mainActivity;
        this.immediate = b;
    }
    
    @Override
    public Object invoke() {
        FileSyncWorker.Companion companion = FileSyncWorker.Companion;
        Context applicationContext = activity.getApplicationContext();
        companion.enqueueSync(applicationContext, immediate, true);
        return kotlin.Unit.INSTANCE;
    }
    
}
