/*
 * Forwards get to a Provider assigned later through the public delegate field, throwing
 * IllegalStateException while it is unset.
 */
package app.support;

public final class DelegatingProvider<T> implements Provider<T> {
   public Provider<T> delegate;

   public T get() {
      Provider<T> delegate = this.delegate;
      if (delegate != null) {
         return delegate.get();
      } else {
         throw new IllegalStateException();
      }
   }
}
