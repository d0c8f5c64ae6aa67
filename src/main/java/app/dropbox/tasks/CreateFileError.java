/*
 * Failure case of a file-creation result, carrying the exception that stopped the work; equality
 * and hashing depend on that exception alone.
 */
package app.dropbox.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class CreateFileError extends CreateFileResult {
    public final Exception exception;

    public CreateFileError(Exception exception) {
        super(null);
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CreateFileError)) {
            return false;
        }
        CreateFileError o = (CreateFileError) other;
        // Throwable keeps identity equality unless a subclass overrides it, so two errors usually
        // match only when they wrap the same exception instance.
        if (!Intrinsics.areEqual(this.exception, o.exception)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public String toString() {
        return "CreateFileError(exception=" + this.exception + ")";
    }
}
