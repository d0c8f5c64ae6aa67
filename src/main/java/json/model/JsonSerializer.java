package json.model;

import java.lang.reflect.Type;

/**
 * The interface that has to be implemented for serializing an object to Json.
 */

public interface JsonSerializer<T> {
  /**
   * Converts the given object into a {@link JsonElement}.
   *
   * @param src       the object that needs to be converted to Json.
   * @param typeOfSrc the type of the source object.
   * @param context   the serialization context.
   * @return a JsonElement corresponding to the specified object.
   */
  JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
