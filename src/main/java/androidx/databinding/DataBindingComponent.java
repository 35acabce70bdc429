package androidx.databinding;

/**
 * File Name : DataBindingComponent
 * <p>
 * Description : The data binding component interface, without members as the app declares no binding adapters.
 */
public interface DataBindingComponent {
}
