package loading;

/**
 * A view that can show that its action is running.
 */
public interface Loadable {
    void startLoading();

    void stopLoading();
}
