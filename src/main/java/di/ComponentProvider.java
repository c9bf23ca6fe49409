/*
 * An eagerly created singleton whose createComponent returns a new ActivityComponent on every
 * call.
 */
package di;

public class ComponentProvider {
    private static final ComponentProvider INSTANCE = new ComponentProvider();

    public static ComponentProvider getInstance() {
        return INSTANCE;
    }

    public ActivityComponent createComponent() {
        return new ActivityComponent();
    }
}
