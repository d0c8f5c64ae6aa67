package app.ui.navdrawer;

import android.content.Context;
import android.content.SharedPreferences;

import net.c306.ttsuper.view.ui.MainActivity;
import app.projects.ProjectUtils;

public final class ResetProjectAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MainActivity activity;
    public final String location;
    
    public ResetProjectAction(MainActivity mainActivity, String string) {
        super(0);
        this.activity = mainActivity;
        this.location = string;
    }
    
    @Override
    public Object invoke() {
        activity.getPrefs().saveDropboxTodoLocation(location);
        SharedPreferences.Editor editor = activity.getPrefs().getPrefs().edit();
        editor.remove("key_new_todo_file_location");
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // The reload that follows therefore already sees these keys removed.
        editor.apply();
        ProjectUtils projectUtils = ProjectUtils.INSTANCE;
        Context applicationContext = activity.getApplicationContext();
        SharedPreferences.Editor projectEditor = projectUtils.getPreferences(applicationContext).edit();
        projectEditor.remove("projectList");
        projectEditor.apply();
        MainActivity.reload(activity, true, false);
        return kotlin.Unit.INSTANCE;
    }
    
}
