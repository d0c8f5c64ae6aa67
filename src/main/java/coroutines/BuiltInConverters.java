/*
 * Supplies the default body converters of a Retrofit-style converter factory. Request values that
 * are already RequestBody pass through unchanged. Responses are passed through, buffered or
 * discarded, depending on the target type and the @Streaming annotation. Each converter is a
 * stateless singleton, and a null return means this factory has no converter for the type.
 * unitSupported is mutable instance state that switches off the Unit check after the Unit class
 * fails to load once.
 */
package coroutines;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import http.Streaming;
import lang.Unit;
import network.RequestBody;
import network.ResponseBody;

public final class BuiltInConverters extends Converter.Factory {
  public boolean unitSupported = true;

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // The raw type is used so that parameterized types and subclasses of RequestBody also match.
    if (RequestBody.class.isAssignableFrom(Utils.getRawType(type))) {
      return RequestBodyConverter.INSTANCE;
    } else {
      return null;
    }
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    // This is an identity comparison, so only the exact ResponseBody type matches, not its
    // subclasses.
    if (type == ResponseBody.class) {
      // With @Streaming the body is returned open for the caller to read; without it, the body is
      // buffered and closed.
      return Utils.isAnnotationPresent(annotations, Streaming.class) ? StreamingResponseBodyConverter.INSTANCE : ResponseBodyConverter.INSTANCE;
    } else if (type == Void.class) {
      return VoidResponseBodyConverter.INSTANCE;
    } else {
      if (unitSupported) {
        try {
          // Referencing Unit.class is the step that can throw NoClassDefFoundError when the class
          // is absent at runtime.
          if (type == Unit.class) {
            return UnitResponseBodyConverter.INSTANCE;
          }
        } catch (NoClassDefFoundError e) {
          // Unit is not available at runtime, stop checking for it
          unitSupported = false;
        }
      }
      return null;
    }
  }

  public static final class StreamingResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
    public static final BuiltInConverters.StreamingResponseBodyConverter INSTANCE = new StreamingResponseBodyConverter();

    @Override
	public ResponseBody convert( ResponseBody value) {
      return value;
    }
  }

  public static final class ResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
    public static final BuiltInConverters.ResponseBodyConverter INSTANCE = new ResponseBodyConverter();

    @Override
	public ResponseBody convert(ResponseBody value) {
      // The body is copied through bufferBody and the original is closed in finally, even when
      // buffering throws.
      try {
        return (ResponseBody)Utils.bufferBody(value);
      } finally {
        value.close();
      }

    }
  }

  public static final class VoidResponseBodyConverter implements Converter<ResponseBody, Void> {
    public static final BuiltInConverters.VoidResponseBodyConverter INSTANCE = new VoidResponseBodyConverter();

    @Override
	public Void convert( ResponseBody value) {
      // The body is closed without being read, so its content is discarded and the result is
      // always null.
      value.close();
      return null;
    }
  }

  public static final class UnitResponseBodyConverter implements Converter<ResponseBody, Unit> {
    public static final BuiltInConverters.UnitResponseBodyConverter INSTANCE = new UnitResponseBodyConverter();

    @Override
    public Unit convert( ResponseBody value) {
      value.close();
      // The body is discarded in the same way, but the shared Unit instance is returned instead of
      // null.
      return Unit.INSTANCE;
    }
  }

  public static final class RequestBodyConverter implements Converter<RequestBody, RequestBody> {
    public static final BuiltInConverters.RequestBodyConverter INSTANCE = new RequestBodyConverter();

    @Override
	public RequestBody convert( RequestBody value) {
      return value;
    }
  }

  public static final class ToStringConverter implements Converter<Object, String> {
    public static final BuiltInConverters.ToStringConverter INSTANCE = new ToStringConverter();

    @Override
	public String convert( Object value) {
      // Requires a non-null value.
      return value.toString();
    }
  }
}
