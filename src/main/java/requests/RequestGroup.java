package requests;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an action (a group of requests) and runs it again on {@link #retry()} after a short wait, as long as its answer
 * says the server is still preparing it (a catalog feed being built).
 */
public class RequestGroup {
    private static final long RETRY_DELAY_MS = 500;
    private static final int MAX_RETRIES = 20;

    private Runnable action;
    private int retries;

    public void setAction(Runnable action) {
        this.action = action;
    }

    public void start() {
        retries = 0;
        action.run();
    }

    public void retry() {
        if (retries++ < MAX_RETRIES) {
            new Handler(Looper.getMainLooper()).postDelayed(action, RETRY_DELAY_MS);
        }
    }
}
