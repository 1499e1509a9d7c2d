/*
 * Dismisses the dialog after a set delay and carries the time still left across recreation.
 * setDuration sets the delay, onActivityCreated builds the handler and dismiss task, restores
 * saved state, then schedules. onStop cancels the pending dismissal and onStart posts it again,
 * while onSaveInstanceState stores the time left.
 */
package app.dialog;

import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * This is a simple {@code DialogFragment} implementation that handles simple delayed dismissals
 * while properly handling activity lifecycle state changes.
 */
public class TimedDialogFragment<T extends TimedDialogFragment> extends SizedDialogFragment {
  private static final String STATE_REMAINING_TIME = TimedDialogFragment.class.getSimpleName() + ".ARG_REMAINING_TIME_MS";
  private static final String STATE_PERSIST = TimedDialogFragment.class.getSimpleName() + ".ARG_PERSIST";

  private long startTimeMillis;
  private long remainingMillis;
  private Handler handler;
  private Runnable dismissTask;
  private boolean scheduled;
  private boolean persist = true;

  /**
   * The scheduled flag stops a second post while one is pending; a remaining time of zero or less
   * dismisses at once, including when setDuration was never called.
   */
  private void scheduleDismiss() {
    if (!scheduled) {
      if (remainingMillis > 0) {
        handler.postDelayed(dismissTask, remainingMillis);
        scheduled = true;
      } else {
        dismissTask.run();
      }
    }
  }

  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      remainingMillis = savedInstanceState.getLong(STATE_REMAINING_TIME);
      persist = savedInstanceState.getBoolean(STATE_PERSIST);
      // When the restored persist flag is false, the dialog is dismissed as soon as it is
      // recreated.
      if (!persist) {
        dismissTask.run();
      }
    }
  }

  public T setDuration(long duration, TimeUnit timeUnit) {
    remainingMillis = timeUnit.toMillis(duration);
    return self();
  }

  public T self() {
    return (T)this;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    startTimeMillis = System.currentTimeMillis();
    handler = new Handler();
    dismissTask = new Runnable() {
      @Override
      public void run() {
        dismissAllowingStateLoss();
      }
    };
    restoreState(savedInstanceState);
    scheduleDismiss();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    final long currentTimeMillis = System.currentTimeMillis();
    // Example: a 5000 ms duration saved 2000 ms after onActivityCreated stores 3000 ms.
    remainingMillis -= currentTimeMillis - startTimeMillis;
    outState.putLong(STATE_REMAINING_TIME, remainingMillis);
    outState.putBoolean(STATE_PERSIST, persist);
  }

  @Override
  public void onStart() {
    super.onStart();
    scheduleDismiss();
  }

  @Override public void onStop() {
    super.onStop();
    handler.removeCallbacks(dismissTask);
    // Clearing the flag lets onStart post the dismissal again.
    scheduled = false;
  }
}
