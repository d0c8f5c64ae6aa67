package androidx.databinding;

/**
 * The app's data-binding component. The layouts use no instance binding adapters, so it has no
 * methods; bindings get null.
 */
public interface DataBindingComponent {
}
