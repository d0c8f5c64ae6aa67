/*
 * Wraps another TypeAdapter so that JSON null is handled here and never reaches the delegate.
 * Reading a null token consumes it and returns null, and writing a null value emits null. Every
 * other value passes straight through to the delegate.
 */
package m6;

import java.io.IOException;

import json.model.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class z_2 extends TypeAdapter<Object> {

  public final TypeAdapter delegate;

  public z_2(TypeAdapter delegate) {
    this.delegate = delegate;
  }

  @Override
  public Object read(JsonReader reader) throws IOException {
    JsonToken peek = reader.peek();
    if (peek == JsonToken.NULL) {
      // The null token must be consumed here, or the reader stays positioned on it for the next
      // read.
      reader.nextNull();
      return null;
    }

    return delegate.read(reader);
  }

  @Override
  public void write(JsonWriter writer, Object value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    delegate.write(writer, value);
  }
}
