package gms.status;

import androidx.annotation.RecentlyNonNull;

/**
 * A specialized {@link UnsupportedOperationException} that names the missing item in its message.
 */
public final class MissingApiException extends UnsupportedOperationException {
    public final k3.d_2 apiKey;

    /**
     * Constructs an instance of the exception for the item that was missing.
     *
     * @param apiKey The missing item.
     */
    public MissingApiException(@RecentlyNonNull k3.d_2 apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Returns "Missing " followed by the missing item.
     */
    @Override
    @RecentlyNonNull
    public final String getMessage() {
        String description = String.valueOf(this.apiKey);
        // Capacity is the description length plus 8, the length of "Missing ". String.valueOf
        // turns a null key into "null" rather than throwing.
        return new StringBuilder(description.length() + 8).append("Missing ").append(description).toString();
    }
}
