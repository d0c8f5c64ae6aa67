/*
 * Groups the views of one task-file location screen into a single object of final public fields,
 * so code that updates the screen can take this type instead of a concrete binding. The class is
 * abstract and its constructor is protected, so instances come only from subclasses. A subclass
 * passes every view once, at construction; nothing is looked up, checked for null or changed
 * afterwards.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

/**
 * The views of R.layout.fragment_task_file_location under the names app.taskfile's location
 * observer reads; FragmentTaskFileLocationBinding fills them from its own fields.
 */
public abstract class TaskFileLocationBinding {
    public final ViewGroup container;
    /**
     * Typed as ContentLoadingProgressBar rather than View, so readers can call its show and hide
     * methods directly.
     */
    public final ContentLoadingProgressBar pickerView;
    public final View fileTypeView;
    public final View driveFileView;
    /**
     * The two count fields are TextViews so their text can be set; fields typed as plain View,
     * such as the labels and details below, allow only generic View calls like visibility changes.
     */
    public final TextView currentFileTaskCountText;
    public final TextView driveFileTaskCountText;
    public final View locationSection;
    public final View locationHint;
    public final View createFilesButton;
    public final TextView pathText;
    public final TextView secondaryPathText;
    public final View fileTypeLabel;
    public final View fileTypeDetails;
    public final TextView fileTypeText;
    public final View driveFileLabel;
    public final View driveFileDetails;
    public final TextView driveFileText;

    /**
     * Arguments map to fields by position alone and are stored without null checks; many slots
     * share a type, so the order at the call site decides which view each field gets.
     */
    protected TaskFileLocationBinding(ViewGroup container, ContentLoadingProgressBar pickerView,
                                      View fileTypeView, View driveFileView,
                                      TextView currentFileTaskCountText, TextView driveFileTaskCountText,
                                      View locationSection, View locationHint, View createFilesButton,
                                      TextView pathText, TextView secondaryPathText,
                                      View fileTypeLabel, View fileTypeDetails, TextView fileTypeText,
                                      View driveFileLabel, View driveFileDetails, TextView driveFileText) {
        this.container = container;
        this.pickerView = pickerView;
        this.fileTypeView = fileTypeView;
        this.driveFileView = driveFileView;
        this.currentFileTaskCountText = currentFileTaskCountText;
        this.driveFileTaskCountText = driveFileTaskCountText;
        this.locationSection = locationSection;
        this.locationHint = locationHint;
        this.createFilesButton = createFilesButton;
        this.pathText = pathText;
        this.secondaryPathText = secondaryPathText;
        this.fileTypeLabel = fileTypeLabel;
        this.fileTypeDetails = fileTypeDetails;
        this.fileTypeText = fileTypeText;
        this.driveFileLabel = driveFileLabel;
        this.driveFileDetails = driveFileDetails;
        this.driveFileText = driveFileText;
    }
}
