/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime is not served by
 * any registry reachable here). The component that would carry binding adapters; the app's one
 * layout uses none, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
