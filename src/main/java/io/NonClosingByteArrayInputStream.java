/*
 * Byte-array input stream whose close() override is empty, doing nothing.
 */
package io;

import java.io.ByteArrayInputStream;

public class NonClosingByteArrayInputStream extends ByteArrayInputStream {
    public NonClosingByteArrayInputStream(byte[] buf) {
        super(buf);
    }

    @Override
    public void close() { }
}
