package app.booking;

import com.mindbodyonline.android.util.TaskCallback;

/** Tells the cart presenter that the payments it sent were applied (see {@link CartPresenter#notifyPackagePaymentCompleted}). */
final class PackagePaymentListener implements TaskCallback<Boolean> {
    private final CartPresenter presenter;

    PackagePaymentListener(CartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTaskComplete(Boolean result) {
        CartPresenter.notifyPackagePaymentCompleted(presenter, result);
    }
}
