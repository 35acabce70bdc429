package androidx.databinding;

/**
 * The interface that the data binding compiler generates for an app in a Gradle build. This app declares no
 * binding adapters, so it has no members; the databinding/ classes only pass it on.
 */
public interface DataBindingComponent {
}
