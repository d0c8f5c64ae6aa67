package app.taskfile;

/**
 * Held in the fragment's listener field; when that field is null, no callbacks are made.
 */
public interface FileLocationDialogListener {

    void onIndexChanged(int index);

    /**
     * Receives null when the file picker is hidden.
     */
    void onFileSelected(String taskFilepath);

    void requestDropboxLogin(int index);
}
