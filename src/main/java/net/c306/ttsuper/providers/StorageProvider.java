/*
 * Defines what a storage backend must provide: its ProviderType, plus folder listing, search and
 * file fetch, each returning a FileSyncWorker.FileSyncResult. ProviderType groups the backends,
 * and isNetworkProvider marks DRIVE and DROPBOX as the kinds reached over the network.
 */
package net.c306.ttsuper.providers;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class StorageProvider {

    public enum ProviderType {
        DRIVE, DROPBOX, LOCAL, FILE, NONE;

        public static final Companion Companion = new Companion(null);

        /**
         *  Returns true if this provider is reached over the network.
         */
        public final boolean isNetworkProvider() {
            return this == DRIVE || this == DROPBOX;
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {}
        }
    }

    /**
     * Callers can call isNetworkProvider on the returned type to tell a network backend from a
     * local one.
     */
    public abstract ProviderType getType();

    public abstract FileSyncWorker.FileSyncResult listFolder(String path);

    public abstract FileSyncWorker.FileSyncResult searchFiles(String path, String name, String content, boolean overwrite);

    public abstract FileSyncWorker.FileSyncResult getFileSyncWorker(String path, String name, String version);

    // Default-argument form of getFile(): the version is always passed as null.
    public static FileSyncWorker.FileSyncResult getFileSyncWorkerDefault(
                                 StorageProvider provider,
                                 String path,
                                 String name,
                                 String version,
                                 int mask,
                                 Object marker) {
        // Only provider, path and name reach the call; the mask and marker arguments do not affect
        // the result.
        return provider.getFileSyncWorker(path, name, null);
    }
}
