/*
 * Holds flag values in a map guarded by the instance lock. isAssetOnlyUpdates stores false under
 * its key while initialized is false, then returns the stored value if it is a Boolean and false
 * otherwise.
 */
package app.updates;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateFlags {
    public final Map<String, Object> values = new HashMap<>();
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public final boolean isAssetOnlyUpdates() {
        synchronized (this) {
            if (!this.initialized.get()) {
                synchronized(this) {
                    this.values.put("assetOnlyUpdates", false);
                }
            }
            Object value = this.values.get("assetOnlyUpdates");
            return value instanceof Boolean ? (Boolean) value : false;
        }
    }
}
