/*
 * Value type pairing an optional Dropbox OAuth credential with an optional access token in two
 * final fields, with equality, hashing and text built from both.
 */
package app.dropbox;

import com.dropbox.core.oauth.DbxCredential;

import java.util.Objects;

public final class DropboxCredentials {
    public final DbxCredential credentials;
    public final String accessToken;

    public DropboxCredentials(DbxCredential oAuthCredentials, String str) {
        this.credentials = oAuthCredentials;
        this.accessToken = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DropboxCredentials)) {
            return false;
        }
        DropboxCredentials dropboxCredentials = (DropboxCredentials) obj;
        // Both fields are compared null-safely, so two instances holding only nulls are equal.
        return Objects.equals(this.credentials, dropboxCredentials.credentials) && Objects.equals(this.accessToken, dropboxCredentials.accessToken);
    }

    /**
     * Computes 31 * hash(credentials) + hash(accessToken), with a null counting as 0; for example,
     * no credential and token "a" gives 0 * 31 + 97 = 97.
     */
    @Override
    public int hashCode() {
        DbxCredential oAuthCredentials = this.credentials;
        int i = 0;
        int hashCode = (oAuthCredentials == null ? 0 : oAuthCredentials.hashCode()) * 31;
        String str = this.accessToken;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        DbxCredential oAuthCredentials = this.credentials;
        String str = this.accessToken;
        // The printed label is DropboxCredsAndToken, not the class name.
        return "DropboxCredsAndToken(creds=" + oAuthCredentials + ", accessToken=" + str + ")";
    }
}
