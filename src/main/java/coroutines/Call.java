/*
 * A handle for one request that can be enqueued, cancelled, queried and cloned.
 */
package coroutines;

import network.Request;

public interface Call<T> extends Cloneable {
  void enqueue( Callback<T> callback);

  void cancel();

  boolean isExecuted();

  Request request();

  Call<T> clone();
}
