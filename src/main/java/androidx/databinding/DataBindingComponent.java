package androidx.databinding;

/**
 * The app's binding adapters' component, as the data-binding compiler generates it for an app whose adapters are all
 * static: no members.
 */
public interface DataBindingComponent {
}
