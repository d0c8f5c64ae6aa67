/*
 * Success case of file creation, holding the details of the created task file and archive file.
 * Either may be null, as the no-argument constructor shows, and equality, hashing and text output
 * all accept that.
 */
package app.dropbox.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class CreateFileSuccess extends CreateFileResult {
    public final NewFileDetails taskFileDetails;
    public final NewFileDetails archiveFileDetails;

    public CreateFileSuccess() {
        // Both details are null here.
        this(null, null);
    }

    public CreateFileSuccess(NewFileDetails taskFileDetails, NewFileDetails archiveFileDetails) {
        super(null);
        this.taskFileDetails = taskFileDetails;
        this.archiveFileDetails = archiveFileDetails;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CreateFileSuccess)) {
            return false;
        }
        CreateFileSuccess o = (CreateFileSuccess) other;
        if (!Intrinsics.areEqual(this.taskFileDetails, o.taskFileDetails)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.archiveFileDetails, o.archiveFileDetails)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h;
        NewFileDetails newFileDetails = this.taskFileDetails;
        if (newFileDetails == null) {
            h = 0;
        } else {
            h = newFileDetails.hashCode();
        }
        // The hash is the task hash times 31 plus the archive hash, with null counted as 0. With
        // both null the result is 0, and with only the archive set it equals the archive's hash.
        int i = h * 31;
        NewFileDetails newFileDetails2 = this.archiveFileDetails;
        return i + (newFileDetails2 != null ? newFileDetails2.hashCode() : 0);
    }

    @Override
    public String toString() {
        NewFileDetails newFileDetails = this.taskFileDetails;
        NewFileDetails newFileDetails2 = this.archiveFileDetails;
        return "CreateFileSuccess(taskFileDetails=" + newFileDetails + ", archiveFileDetails=" + newFileDetails2 + ")";
    }
}
