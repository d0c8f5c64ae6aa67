package gms.status;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

/**
 * Provides access to the {@link Status} of an operation.
 */
public interface HasStatus {
    /**
     * Returns the status of the operation.
     */
    @RecentlyNonNull
    Status getStatus();
}
