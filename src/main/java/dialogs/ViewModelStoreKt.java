/*
 * Looks up a store by calling L0() on the given fragment and then v() on what that returns, and
 * returns the result as it is.
 */
package dialogs;

import androidx.fragment.app.o_2;
import androidx.lifecycle.s0_2;

public final class ViewModelStoreKt {
    
    public static s0_2 requireViewModelStore(o_2 fragment, String message) {
        s0_2 viewModelStore = fragment.L0().v();
        return viewModelStore;
    }
    
}
