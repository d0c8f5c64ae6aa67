/*
 * Abstract closeable byte source with a known size, read as streams over offset and length ranges.
 */
package app.support;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class ByteSource implements Closeable {
   public abstract long size();

   public abstract InputStream openStream(long offset, long length) throws IOException;
}
