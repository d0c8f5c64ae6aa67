/*
 * One-shot LiveData observer. It removes itself from the liveData it holds, so it must be attached
 * to that same instance.
 */
package app.store;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

// Passes one value on to the delegate, then stops observing.
public final class ForwardingObserver implements Observer<Object> {
    public final Observer<Object> delegate;
    public final LiveData<?> liveData;

    public ForwardingObserver(Observer<Object> delegate, LiveData<?> liveData) {
        this.delegate = delegate;
        this.liveData = liveData;
    }

    @Override
    public void onChanged(Object value) {
        this.delegate.onChanged(value);
        // Runs after the delegate, so a delegate that throws leaves this observer registered.
        this.liveData.removeObserver(this);
    }
}
