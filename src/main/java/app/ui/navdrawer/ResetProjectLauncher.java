/*
 * Wraps a ResetProjectAction for the same activity and location and hands it to the activity's
 * runAction instead of running the reset directly. Invoking it returns Unit.
 */
package app.ui.navdrawer;

import net.c306.ttsuper.view.ui.MainActivity;

public final class ResetProjectLauncher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MainActivity activity;
    public final String location;
    
    public ResetProjectLauncher(MainActivity mainActivity, String string) {
        super(0);
        this.activity = mainActivity;
        this.location = string;
    }
    
    @Override
    public Object invoke() {
        ResetProjectAction action = new ResetProjectAction(activity, location);
        activity.runAction(action);
        return kotlin.Unit.INSTANCE;
    }
    
}
