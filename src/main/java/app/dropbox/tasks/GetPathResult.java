/*
 * Outcome of resolving a shared link. GetPathError holds a message for the user, and
 * GetPathSuccess holds the file type, the resolved path and a task count. Both are value classes
 * whose equals, hashCode and toString cover every field.
 */
package app.dropbox.tasks;

import hashing.HashCombiner;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import strings.StringTemplateHelper;

public abstract class GetPathResult {
    public GetPathResult() {
    }

    public GetPathResult(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class GetPathError extends GetPathResult {

        public final String error;


        public GetPathError(String error) {
            super(null);
            // A null message throws here, so error is never null and hashCode can call it
            // directly.
            Intrinsics.checkNotNullParameter(error, "error");
            this.error = error;
        }


        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof GetPathError)) {
                return false;
            }
            GetPathError o = (GetPathError) other;
            if (!Intrinsics.areEqual(this.error, o.error)) {
                return false;
            }
            return true;
        }


        public int hashCode() {
            return this.error.hashCode();
        }


        public String toString() {

            String error = this.error;
            return StringTemplateHelper.buildString("GetPathError(error=", error, ")");
        }
    }

    public static final class GetPathSuccess extends GetPathResult {
        public final int fileType;

        public final String filePath;

        /**
         * Number of tasks parsed from the file, or 0 when no count was taken.
         */
        public final int taskCount;


        public GetPathSuccess(int fileType, String filePath, int taskCount) {

            super(null);
            this.fileType = fileType;
            this.filePath = filePath;
            this.taskCount = taskCount;
        }


        public boolean equals(Object other) {


            if (this == other) {
                return true;
            }
            if (!(other instanceof GetPathSuccess)) {
                return false;
            }
            GetPathSuccess o = (GetPathSuccess) other;
            if (this.fileType != o.fileType) {
                return false;
            }
            if (!Intrinsics.areEqual(this.filePath, o.filePath)) {
                return false;
            }
            if (this.taskCount != o.taskCount) {
                return false;
            }
            return true;
        }


        public int hashCode() {
            // Combines the fileType hash times 31 with filePath through HashCombiner, then adds
            // the taskCount hash. Equal objects always get the same hash because equals compares
            // the same three fields.
            return Integer.hashCode(this.taskCount) + HashCombiner.combine(this.filePath, Integer.hashCode(this.fileType) * 31, 31);
        }


        public String toString() {

            int currentFileType = this.fileType;
            String currentFilePath = this.filePath;
            int currentTaskCount = this.taskCount;
            StringBuilder sb = new StringBuilder();
            // Produces text such as GetPathSuccess(fileType=1, filePath=/a.txt, taskCount=3).
            StringBuilder append = sb.append("GetPathSuccess(fileType=").append(currentFileType).append(", filePath=").append(currentFilePath).append(", taskCount=");
            return sb.append(currentTaskCount).append(")").toString();
        }
    }
}
