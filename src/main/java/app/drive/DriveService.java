package app.drive;

import kotlin.jvm.internal.Intrinsics;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Collections;

import net.c306.ttsuper.R;

/**
 * Class for accessing google drive and do singular actions
 *
 */
public final class DriveService {

    public final Drive drive;

    /**
     * @param drive Google Drive object to use
     */
    public DriveService(Drive drive) {
        this.drive = drive;
    }

    /**
     * Constructor using the last signed-in Google account
     *
     * @param context {@link Context}
     */
    public DriveService(Context context) {
        // The drive is fixed at construction, so a later sign-in needs a new DriveService.
        Drive refreshedDrive = createDrive(context);
        this.drive = refreshedDrive;
    }

    /**
     *
     * @param context {@link Context}
     * @return Google Drive object for the last signed-in account
     */
    public static Drive createDrive(Context context) {
        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(context);
        // The full drive scope is requested, so queries can see root folders the app did not
        // create.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context,
                Collections.singleton("https://www.googleapis.com/auth/drive"));
        String name;
        if(googleAccount == null || googleAccount.getEmail() == null) {
            name = null;
        } else {
            name = googleAccount.getEmail();
        }

        // A null name clears the selected account instead of building an Account from it.
        credential.setSelectedAccount(name == null ? null : new Account(name, "com.google"));

        Drive.Builder builder = (new Drive.Builder(new NetHttpTransport(), new GsonFactory(), credential)).setApplicationName(context.getString(R.string.app_name));
        // ttsuper.drive.url points the client at a Drive stand-in on this machine
        if (System.getProperty("ttsuper.drive.url") != null) builder.setRootUrl(System.getProperty("ttsuper.drive.url"));
        Drive localDrive = builder.build();

        return localDrive;
    }

    /**
     * @param folderName Attempted folder name
     * @param attempt Attempt number
     * @return {@link String} A new string that will be checked to see if it already exists in drive.
     * Starts with original name then appends a space ' ' then a number (starts at 1).
     * Continue until the folder name is not found
     */
    public String resolveFolderName(String folderName, int attempt) {
        try {
            String newName = attempt > 0
                    ? folderName + " " + attempt // 1st attempt has no number suffix
                    : folderName;
            // Quotes and backslashes have to be escaped inside Drive query strings
            String queryName = String.valueOf(newName).replace("\\", "\\\\").replace("'", "\\'");

            FileList fileList = null;
            Drive.Files files = drive.files();
            Drive.Files.List request;
            // Any null in the builder chain leaves fileList null, which counts as no clash and
            // returns the current name. Only untrashed folders directly in root are matched. One
            // hit is enough to reject a name, so the page size only bounds the response.
            if (files != null && (request = files.list()) != null
                    && (request = request.setCorpora("user")) != null
                    && (request = request.setPageSize(100)) != null
                    && (request = request.setFields("files(id,name,size,modifiedTime,owners,mimeType)")) != null
                    && (request = request.setQ("mimeType='application/vnd.google-apps.folder' and trashed=false and name='"+queryName+"' and 'root' in parents")) != null) {
                fileList = request.execute();
            }

            String x;
            if(fileList != null && fileList.getFiles() != null && !fileList.getFiles().isEmpty()) {
                // This recurses once per taken name, so the depth grows with the number of
                // existing numbered folders.
                x = resolveFolderName(folderName, attempt + 1);
            } else {
                x = newName;
            }

            return x;
        } catch (Throwable e) {
            // Checked exceptions from execute, such as IOException, reach the caller unchanged
            // without a throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * This is the base of the read results below. The marker argument is ignored.
     */
    public abstract static class DriveReadResult {
        public DriveReadResult() {
        }

        public DriveReadResult(DefaultConstructorMarker marker) {
        }
    }

    public static final class DriveReadFileSuccess extends DriveReadResult {
        public final String name;
        public final String contents;

        public DriveReadFileSuccess(String name, String contents) {
            super();
            this.name = name;
            this.contents = contents;
        }

        public boolean equals(Object other) {
            if(this == other) {
                return true;
            }

            if(!(other instanceof DriveService.DriveReadFileSuccess)) {
                return false;
            }

            DriveService.DriveReadFileSuccess that = (DriveService.DriveReadFileSuccess)other;
            if(!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            }

            if(!Intrinsics.areEqual(this.contents, that.contents)) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            // This needs non-null name and contents, while equals also accepts nulls.
            int result = this.name.hashCode();
            result = result * 31 + this.contents.hashCode();
            return result;
        }

        public String toString() {
            // The full contents are included, so the output can be as long as the file.
            return "DriveReadFileSuccess(name=" + this.name + ", contents=" + this.contents + ")";
        }
    }

    public static final class ReadFileNotFound extends DriveReadResult {
        /**
         * There is one shared instance that carries no data.
         */
        public static final ReadFileNotFound INSTANCE = new ReadFileNotFound();

        public ReadFileNotFound() {
            super();
        }
    }

}
