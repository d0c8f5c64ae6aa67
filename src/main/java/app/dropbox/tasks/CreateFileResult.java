/*
 * Common base for the success and error outcomes of file creation.
 */
package app.dropbox.tasks;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CreateFileResult {
    public CreateFileResult() {
    }

    /**
     * Subclass calls of super(null) resolve to this overload.
     */
    public CreateFileResult(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
