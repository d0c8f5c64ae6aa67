/*
 * Turns a Call<R> into type T; a Factory picks the adapter from the method's return type and
 * annotations.
 */
package coroutines;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface CallAdapter<R, T> {
  abstract class Factory {
    public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

  }

  T adapt( Call<R> call);

  Type responseType();
}
