/*
 * Task callback that hands a loaded PaymentConfiguration, together with the counter,
 * configuration, list and listener given at construction, to
 * POSPaymentUtils.onPaymentConfigurationLoaded; failures fall through to TaskCallbackDefaults.
 */
package app.core;

import com.android.volley.Response;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.util.TaskCallback;
import com.mindbodyonline.connect.utils.POSPaymentUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import util.TaskCallbackDefaults;

public final class PaymentConfigCallback implements TaskCallback {
    /**
     * Held by reference, so every callback built with the same AtomicInteger sees and changes one
     * count.
     */
    public final AtomicInteger counter;
    public final PaymentConfiguration paymentConfiguration;
    public final List paymentList;
    public final Response.Listener listener;

    public PaymentConfigCallback(AtomicInteger atomicInteger, PaymentConfiguration paymentConfiguration, List list, Response.Listener listener) {
        this.counter = atomicInteger;
        this.paymentConfiguration = paymentConfiguration;
        this.paymentList = list;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object obj) {
        // obj is cast to PaymentConfiguration; any other type throws ClassCastException.
        POSPaymentUtils.onPaymentConfigurationLoaded(this.counter, this.paymentConfiguration, this.paymentList, this.listener, (PaymentConfiguration) obj);
    }

    @Override
    public void onFailure() {
        TaskCallbackDefaults.onFailure(this);
    }
}
