/*
 * Holds the profile photo and a loading flag for observers, and gives the photo tasks access to
 * the application context. photo and loading point at the same LiveData objects as their mutable
 * counterparts.
 */
package app.billing.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class ProfilePhotoViewModel extends AndroidViewModel {
    public final MutableLiveData<Bitmap> mutablePhoto = new MutableLiveData<>();
    public final LiveData<Bitmap> photo = mutablePhoto;
    /**
     * Starts true, so observers see the loading state until a photo result sets it.
     */
    public final MutableLiveData<Boolean> mutableLoading = new MutableLiveData<>(Boolean.TRUE);
    public final LiveData<Boolean> loading = mutableLoading;
    // True while at least one task is due; written by UpdateDueTasksJob.
    public final MutableLiveData<Boolean> dueTasksState = new MutableLiveData<>();

    public ProfilePhotoViewModel(Application application) {
        super(application);
    }

    /**
     * Static so a task can reach the context through the view model it holds; the Application
     * serves as the Context.
     */
    public static final Context getAppContext(ProfilePhotoViewModel viewModel) {
        Application application = viewModel.getApplication();
        return application;
    }
}
