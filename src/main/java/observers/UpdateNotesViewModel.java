/*
 * Holds the update-notes screen state as four MutableLiveData, each also exposed through a
 * read-only LiveData field that refers to the same object. The instance initializer sets the
 * starting values: enabled true, title "Update notes", raw resource R.raw.updatenotes, and visible
 * false. Because setValue is used there, the model must be constructed on the main thread.
 */
package observers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.c306.ttsuper.R;

public final class UpdateNotesViewModel extends ViewModel {
    public final MutableLiveData<Boolean> mutableVisible;
    public final LiveData<Boolean> visible;
    public final MutableLiveData<Boolean> mutableEnabled;
    public final LiveData<Boolean> enabled;
    public final MutableLiveData<String> mutableTitle;
    public final LiveData<String> title;
    public final MutableLiveData<Integer> mutableRawResId;
    public final LiveData<Integer> rawResId;

    {
        this.mutableVisible = new MutableLiveData<>();
        this.visible = this.mutableVisible;
        this.mutableEnabled = new MutableLiveData<>();
        this.enabled = this.mutableEnabled;
        this.mutableTitle = new MutableLiveData<>();
        this.title = this.mutableTitle;
        this.mutableRawResId = new MutableLiveData<>();
        this.rawResId = this.mutableRawResId;

        this.mutableEnabled.setValue(true);
        this.mutableTitle.setValue("Update notes");
        this.mutableRawResId.setValue(R.raw.updatenotes);
        this.mutableVisible.setValue(false);
    }
}
