package app.booking;

/**
 * The base of the cart presenters: the screen detaches its callbacks through {@link #clearCallbacks()}, which each
 * presenter extends with its own.
 */
public abstract class BaseCartPresenter {
    public void clearCallbacks() {
    }
}
