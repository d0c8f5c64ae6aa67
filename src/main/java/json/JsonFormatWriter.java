/*
 * Holds a Gson JsonWriter in lenient mode. Its close and flush rethrow IOException as
 * UncheckedIOException, so callers do not have to handle checked exceptions.
 */
package json;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.UncheckedIOException;

import z5.d_2;

public class JsonFormatWriter extends d_2 {
    
    public final JsonWriter writer;
    
    public JsonFormatWriter(JsonFormat codec, JsonWriter writer)
    {
        this.writer = writer;
        // Lenient mode lets the writer emit NaN and infinite numbers, and more than one top-level
        // value, all of which strict mode rejects.
        this.writer.setLenient(true);
    }
    
    @Override
    public void close() {
        try {
            writer.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    
    @Override
    public void flush() {
        try {
            writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    
}
