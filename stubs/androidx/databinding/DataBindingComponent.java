// Stand-in for androidx.databinding (databinding-runtime is not served here): the empty component
// interface the generated bindings pass around.
package androidx.databinding;

public interface DataBindingComponent {
}
