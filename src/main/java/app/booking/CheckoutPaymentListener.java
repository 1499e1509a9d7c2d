package app.booking;

import com.mindbodyonline.android.util.TaskCallback;

/** Tells the cart presenter that the payments it sent were applied (see {@link CartPresenter#notifyPaymentCompleted}). */
final class CheckoutPaymentListener implements TaskCallback<Boolean> {
    private final CartPresenter presenter;

    CheckoutPaymentListener(CartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTaskComplete(Boolean result) {
        CartPresenter.notifyPaymentCompleted(presenter, result);
    }
}
