// Stand-in for the data-binding runtime's DataBindingComponent (com.android.databinding:library): no binding adapters are injected.
package android.databinding;

public interface DataBindingComponent {
}
