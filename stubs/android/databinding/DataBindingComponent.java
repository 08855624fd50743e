/* Stand-in for the data binding runtime (com.android.databinding:library, not served by any registry; the
   served baseLibrary lacks it): the per-app component interface, empty as the app declares no binding adapters. */
package android.databinding;

public interface DataBindingComponent {
}
