/*
 * Looks up a factory by calling L0() on the given fragment and then F() on what that returns, and
 * hands the result back as it is.
 */
package dialogs;

import androidx.fragment.app.o_2;
import androidx.lifecycle.r0_2;

public final class ViewModelFactoryKt {
    
    public static r0_2.b_2 requireViewModelFactory(o_2 fragment, String message) {
        r0_2.b_2 factory = fragment.L0().F();
        return factory;
    }
    
}
