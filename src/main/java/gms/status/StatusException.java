package gms.status;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

/**
 * Exception that carries the {@link Status} of an operation.
 */
public class StatusException extends Exception {

    /**
     * The status from a failed operation.
     */
    @Deprecated
    @RecentlyNonNull
    public final Status status;

    /**
     * Initialize StatusException
     *
     * @param status The non-success status.
     */
    public StatusException(@RecentlyNonNull Status status) {
        // The message is built by describe before the status field is set, so it depends only on
        // the status argument.
        super(describe(status));

        this.status = status;
    }

    // Builds the message as "<code>: <message>".
    private static String describe(Status status) {
        int code = status.j;
        String message = status.k;
        if (message == null) {
            // A null message is treated as empty, so the text still ends in ": " with nothing
            // after it.
            message = "";
        }
        return new StringBuilder(v.a_2.a(message, 13)).append(code).append(": ").append(message)
                .toString();
    }
}
