package androidx.databinding;

/**
 * The app's binding component (the data-binding compiler writes it for an app, with one getter
 * per class of binding adapters). The app's layouts use no binding adapters, so it has none.
 */
public interface DataBindingComponent {
}
