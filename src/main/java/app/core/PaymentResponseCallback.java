/*
 * Task callback that, on success, passes the HttpResponseMessage along with the stored session id,
 * message, payment method and downstream callback to PaymentHelper.submitPayment; failures go to
 * TaskCallbackDefaults.
 */
package app.core;

import com.mindbodyonline.android.api.sales.model.HttpResponseMessage;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.util.TaskCallback;

import util.TaskCallbackDefaults;

public final class PaymentResponseCallback implements TaskCallback {
    public final TaskCallback callback;
    public final String message;
    public final PaymentMethod paymentMethod;
    public final int sessionId;

    public PaymentResponseCallback(int sessionId, String message, PaymentMethod paymentMethod, TaskCallback callback) {
        this.sessionId = sessionId;
        this.message = message;
        this.paymentMethod = paymentMethod;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        // obj must be an HttpResponseMessage, or the cast throws ClassCastException before
        // submitPayment runs.
        PaymentHelper.submitPayment(this.sessionId, this.message, this.paymentMethod, this.callback, (HttpResponseMessage) obj);
    }

    @Override
    public void onFailure() {
        TaskCallbackDefaults.onFailure(this);
    }
}
