/*
 * Metadata of a newly uploaded file as returned by the server: lower-case path, revision, content
 * hash, id and display path. Only the path is required; the other four may be null. equals treats
 * two nulls as equal, and hashCode counts a null as 0.
 */
package app.dropbox.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class NewFileDetails {

    public final String path;

    public final String rev;

    public final String checksum;

    public final String id;

    public final String displayPath;


    public NewFileDetails(String path, String rev, String checksum, String id, String displayPath) {

        // Throws on a null path, which lets hashCode call path.hashCode() directly.
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        this.rev = rev;
        this.checksum = checksum;
        this.id = id;
        this.displayPath = displayPath;
    }


    public NewFileDetails(String path, String rev, String checksum, String id, String displayPath, int mask) {
        this(path, null, null, (mask & 8) != 0 ? null : id, null);
    }


    public boolean equals(Object other) {


        if (this == other) {
            return true;
        }
        if (!(other instanceof NewFileDetails)) {
            return false;
        }
        NewFileDetails o = (NewFileDetails) other;
        if (!Intrinsics.areEqual(this.path, o.path)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rev, o.rev)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.checksum, o.checksum)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, o.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayPath, o.displayPath)) {
            return false;
        }
        return true;
    }


    public int hashCode() {

        int i = 0;
        // A chain multiplying by 31 runs over the five fields in declaration order, and int
        // overflow simply wraps. With all four optional fields null, the result is path.hashCode()
        // times 31 to the fourth power.
        int result = this.path.hashCode() * 31;

        String rev = this.rev;
        int result2 = (result + (rev == null ? 0 : rev.hashCode())) * 31;

        String checksum = this.checksum;
        int result3 = (result2 + (checksum == null ? 0 : checksum.hashCode())) * 31;

        String id = this.id;
        int result4 = (result3 + (id == null ? 0 : id.hashCode())) * 31;

        String displayPath = this.displayPath;
        if (displayPath != null) {
            i = displayPath.hashCode();
        }
        return result4 + i;
    }


    public String toString() {

        String rev = this.rev;
        String checksum = this.checksum;
        String id = this.id;
        String displayPath = this.displayPath;
        StringBuilder sb = new StringBuilder();
        // Optional fields print as "null" when unset.
        StringBuilder append = sb.append("NewFileDetails(path=").append(this.path).append(", rev=").append(rev).append(", checksum=").append(checksum).append(", id=").append(id).append(", displayPath=");
        return sb.append(displayPath).append(")").toString();
    }
}
