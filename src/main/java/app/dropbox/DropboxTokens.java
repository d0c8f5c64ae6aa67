package app.dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the Dropbox client built from the stored credentials. The client stays null until
 * saveCredentials runs, and sign-out sets it back to null.
 */
public final class DropboxTokens {
    public static DbxClientV2 provider;

    private DropboxTokens() {
    }

    public static void saveCredentials(DropboxCredentials authState) {
        if (provider == null) {
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("TodoTxtSuper/0.0").build();
            // With ttsuper.dropbox.url set, every Dropbox host is that URL (a stand-in on this machine)
            String url = System.getProperty("ttsuper.dropbox.url");
            if (url != null) requestConfig = requestConfig.copy().withHttpRequestor(new DropboxUrlRequestor(url)).build();
            if (authState.credentials != null) {
                provider = new DbxClientV2(requestConfig, authState.credentials);
            } else {
                provider = new DbxClientV2(requestConfig, authState.accessToken);
            }
        }
    }

    public static DbxClientV2 getProvider() {
        if (provider == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return provider;
    }
}
