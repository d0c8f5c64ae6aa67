/*
 * Process-wide settings store. Factory builds one instance from the application context, and that
 * instance opens its SharedPreferences lazily on the first getPrefs call. It reads and writes
 * fixed keys for the storage provider, Dropbox file locations and account, credentials, search
 * history and timestamps. Getters turn missing or null strings into empty values. Setters use an
 * editor and apply, which updates memory at once and writes to disk in the background. Search
 * history is read here but written by SetSearchHistoryAction under the same key.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.dropbox.DropboxCredentials;

import com.dropbox.core.oauth.DbxCredential;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.utility.PreferenceStore;
import net.c306.ttsuper.utility.Utils;

import java.util.Date;
import java.util.List;

public final class AppPrefs extends PreferenceStore {
    public final Context context;
    /**
     * Not opened in the constructor: AppDataPathProvider calls back into this object on the first
     * getValue.
     */
    private final Lazy prefs;
    /**
     * Volatile so that Factory's unlocked first read sees a fully built object.
     */
    public static volatile AppPrefs instance;
    public static final AppPrefs.Factory factory = new AppPrefs.Factory(null);

    /**
     * The marker is unused. Factory.getInstance creates the shared instance.
     */
    public AppPrefs(Context context, DefaultConstructorMarker marker) {
        this.context = context;
        this.prefs = LazyKt.lazy(new AppDataPathProvider(this));
    }

    public final String getDropboxArchiveLocation() {
        String location = this.getPrefs().getString("key_dropbox_archive_file_location", "");
        return location != null ? location : "";
    }

    public final List<String> getSearchHistory() {
        String raw = this.getPrefs().getString("skfbw8r38f4_key_search_history_34oh4hf", "");
        // Example: stored text "milk\nbread" gives [milk, bread]. Missing or blank text gives an
        // empty list.
        return raw == null || StringsKt.isBlank(raw) ? CollectionsKt.emptyList() : StringsKt.split(raw, new String[]{"\n"}, false, 0);
    }

    public final String getDropboxTodoLocation() {
        String location = this.getPrefs().getString("key_dropbox_todo_file_location", "");
        return location != null ? location : "";
    }

    public final StorageProvider.ProviderType getProviderType() {
        String name = "";
        String stored = this.getPrefs().getString("key_provider_type", "");
        if (stored != null) {
            name = stored;
        }
        // saveProviderType stores the enum name. A blank value means NONE, and a name not in the
        // enum makes valueOf throw IllegalArgumentException.
        return StringsKt.isBlank(name) ? StorageProvider.ProviderType.NONE : StorageProvider.ProviderType.valueOf(name);
    }

    public final Utils.UserDetails getProviderAccount(StorageProvider.ProviderType provider) {
        String photoUrl = "";
        Utils.UserDetails details;
        // FILE and LOCAL read the same keys as DROPBOX, so they show whatever account
        // saveDropboxAccount last stored.
        switch (provider) {
            case FILE:
            case DROPBOX:
            case LOCAL: {
                String storedName = this.getPrefs().getString("dropbox_display_name", null);
                String displayName = storedName == null ? "" : storedName;
                String storedEmail = this.getPrefs().getString("dropbox_email", null);
                String email = storedEmail == null ? "" : storedEmail;
                String storedPhoto = this.getPrefs().getString("dropbox_profile_photo_url", null);
                String photo = storedPhoto != null ? storedPhoto : photoUrl;
                details = new Utils.UserDetails(displayName, email, photo);
                break;
            }
            case DRIVE: {
                // Drive details come from Google Sign-In's last signed-in account, not from these
                // preferences. No account gives empty strings.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.context);
                String displayName;
                if (account == null || (displayName = account.getDisplayName()) == null) {
                    displayName = "";
                }

                String email;
                if (account == null || (email = account.getEmail()) == null) {
                    email = "";
                }

                if (account != null) {
                    Uri photo = account.getPhotoUrl();
                    if (photo != null) {
                        String url = photo.toString();
                        if (url != null) {
                            photoUrl = url;
                        }
                    }
                }

                details = new Utils.UserDetails(displayName, email, photoUrl);
                break;
            }
            // Any other provider, such as NONE, gets a default UserDetails.
            default:
                details = new Utils.UserDetails();
                break;
        }

        return details;
    }

    /**
     * Parses the credential JSON with the shared Gson; malformed JSON makes Gson throw. The token
     * is read only when no credential results, so at most one of the two is non-null.
     */
    public final DropboxCredentials getAuthState() {
        String credentialJson = this.getPrefs().getString("s7pLb89BdfcjGW", null);
        DbxCredential credential;
        if (credentialJson == null) {
            credential = null;
        } else {
            credential = GsonHolder.instance.getGson().fromJson(credentialJson, DbxCredential.class);
        }

        // Older installs only stored a plain access token
        String accessToken = credential == null ? this.getPrefs().getString("access_token", null) : null;
        return new DropboxCredentials(credential, accessToken);
    }

    public final void saveFileDetails(FileDetails fileDetails) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putString("current_todo_file_version", fileDetails.version);
        editor.putString("current_todo_file_checksum", fileDetails.checksum);
        editor.apply();
    }

    /**
     * A null date is ignored. Otherwise the due date and the time of saving are both stored as
     * epoch milliseconds.
     */
    public final void saveDueDate(Date date) {
        if (date != null) {
            SharedPreferences.Editor editor = this.getPrefs().edit();
            editor.putLong("last_saved_due_date", date.getTime());
            editor.putLong("last_saved_due_date_saved_timestamp", (new Date()).getTime());
            editor.apply();
        }

    }

    public final void saveLastEditTimestamp(long timestamp) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putLong("key_last_edit_timestamp_*t&ghbd*&", timestamp);
        editor.apply();
    }

    public final void saveLastSyncTimestamp(long timestamp) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putLong("key_last_sync_timestamp", timestamp);
        editor.apply();
    }

    public final void saveProviderType(StorageProvider.ProviderType provider) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putString("key_provider_type", provider.name());
        editor.apply();
    }

    public final void saveDropboxTodoLocation(String path) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putString("key_dropbox_todo_file_location", path);
        editor.apply();
    }

    public final void saveDropboxAccount(Utils.UserDetails userDetails) {
        SharedPreferences.Editor editor = this.getPrefs().edit();
        editor.putString("dropbox_display_name", userDetails.displayName);
        editor.putString("dropbox_email", userDetails.email);
        editor.putString("dropbox_profile_photo_url", userDetails.profilePhoto);
        editor.apply();
    }

    /**
     * The first call opens the store through AppDataPathProvider; later calls return the same
     * object.
     */
    public final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefs.getValue();
    }

    public final SharedPreferences getSharedPreferences() {
        return getPrefs();
    }

    public static AppPrefs getInstance(Context context) {
        return factory.getInstance(context);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
        }

        /**
         * Double-checked locking. The unlocked read skips the lock once an instance exists, and
         * the second read inside the lock stops two threads from each building one.
         */
        public final AppPrefs getInstance(Context context) {
            AppPrefs current = AppPrefs.instance;
            if (current == null) {
                synchronized (this) {
                    current = AppPrefs.instance;
                    if (current == null) {
                        // Keeping the application context stops the singleton from holding the
                        // caller's shorter-lived context.
                        Context applicationContext = context.getApplicationContext();
                        current = new AppPrefs(applicationContext, null);
                        AppPrefs.instance = current;
                    }
                }
            }

            return current;
        }
    }

    public static final class FileDetails {
        public final String version;
        public final String checksum;

        public FileDetails(String version, String checksum) {
            this.version = version;
            this.checksum = checksum;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof FileDetails)) {
                return false;
            } else {
                FileDetails details = (FileDetails) other;
                if (!java.util.Objects.equals(this.version, details.version)) {
                    return false;
                } else {
                    return java.util.Objects.equals(this.checksum, details.checksum);
                }
            }
        }

        /**
         * Combines the two field hashes with factor 31.
         */
        public int hashCode() {
            int result = this.version.hashCode();
            result = result * 31 + this.checksum.hashCode();
            return result;
        }

        public String toString() {
            return "FileDetails(version=" + this.version + ", checksum=" + this.checksum + ')';
        }
    }
}
