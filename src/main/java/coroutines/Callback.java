/*
 * Receives the outcome of a call: either a response or the failure throwable.
 */
package coroutines;

public interface Callback<T> {
  void onResponse( Call<T> call,  Response<T> response);

  void onFailure( Call<T> call,  Throwable t);
}
