/*
 * Read-only window onto a range of another ByteSource, with its bounds clamped to that source's
 * size.
 */
package app.support;

import java.io.IOException;
import java.io.InputStream;

public final class SliceByteSource extends ByteSource {
   public final long end;
   public final ByteSource source;
   public final long start;

   public SliceByteSource(ByteSource source, long start, long length) {
      this.source = source;
      // start is clamped before end is computed from it: with source size 100, start 90 and length
      // 20 give start 90, end 100 and size 10.
      this.start = this.clamp(start);
      this.end = this.clamp(this.start + length);
   }

   /**
    * Does nothing; the underlying source is not closed here.
    */
   public void close() {
   }

   public InputStream openStream(long offset, long length) throws IOException {
      // offset is relative to start; both ends are clamped to the source and capped at end, so a
      // read past the window's end is shortened.
      long from = Math.min(this.clamp(this.start + offset), this.end);
      long to = Math.min(this.clamp(from + length), this.end);
      return this.source.openStream(from, to - from);
   }

   // Limits a position to the range [0, source size].
   public long clamp(long position) {
      if (position < 0L) {
         return 0L;
      }
      return position > this.source.size() ? this.source.size() : position;
   }

   public long size() {
      return this.end - this.start;
   }
}
