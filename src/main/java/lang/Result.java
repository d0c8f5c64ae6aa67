/*
 * Represents a failed outcome as a nested Failure wrapping a Throwable. exceptionOrNull unwraps
 * that Throwable, and any other argument, null included, yields null. Failure equality goes
 * through e_2.a on the two exceptions, while its hash and text come from the exception alone.
 */
package lang;

import java.io.Serializable;

import w3.e_2;

public final class Result<T> implements Serializable {
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Result.Failure) {
            return ((Result.Failure)obj).exception;
        } else {
            return null;
        }
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof Result.Failure && e_2.a(this.exception, ((Result.Failure)other).exception)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            // Renders as Failure(<exception text>), e.g. Failure(java.io.IOException) for an
            // exception with no message.
            StringBuilder builder = new StringBuilder("Failure(");
            builder.append(this.exception);
            builder.append(')');
            return builder.toString();
        }
    }

}
