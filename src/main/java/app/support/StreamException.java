package app.support;

import java.io.IOException;

/**
 * IOException subtype that takes only a message and no cause.
 */
public final class StreamException extends IOException {
   public StreamException(String message) {
      super(message);
   }
}
