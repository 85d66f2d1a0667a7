package androidx.databinding;

/**
 * Stand-in for the interface that the data-binding compiler writes in an Android build. The app
 * binds no adapters, so it is empty.
 */
public interface DataBindingComponent {
}
