/*
 * Holds one process-wide AtomicBoolean that starts false and is shared statically.
 */
package app.state;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlags {
    public static final AtomicBoolean flag = new AtomicBoolean();
}
