package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mindbodyonline.android.util.TaskCallback;

/**
 * This is a simple {@code DialogFragment} implementation that allows the caller to manage how
 * the underlying dialog is sized. The requested size is kept and applied again when the
 * activity is created, so it survives a rotation of the device.
 */
public class SizedDialogFragment extends AppCompatDialogFragment {
  private Float width;
  private Float height;
  private DialogInterface.OnDismissListener dismissListener = null;
  private TaskCallback taskCallback;

  // When set, a dismissal does not notify the task callback.
  private boolean dismissHandled;

  /**
   * This method is used to control how the underlying dialog is sized. Values of zero or more are
   * fractions of the screen width and height; negative values are passed on unchanged as layout
   * constants such as MATCH_PARENT or WRAP_CONTENT. The values are kept and applied again once the
   * activity is created.
   *
   * @param width  The width to apply to the underlying dialog layout.
   * @param height The height to apply to the underlying dialog layout.
   */
  public void setSize(float width, float height) {
    this.width = width;
    this.height = height;
    if (getActivity() == null) {
      return;
    }
    final DisplayMetrics metrics = getResources().getDisplayMetrics();
    final int widthInt = (int) (width < 0 ? width : metrics.widthPixels * width);
    final int heightInt = (int) (height < 0 ? height : metrics.heightPixels * height);

    getDialog().getWindow().setLayout(widthInt, heightInt);
  }

  /**
   * Sets a listener that is notified when this dialog is dismissed.
   *
   * @param dismissListener The dismiss listener to apply.
   * @return The initializing instance.
   */
  public SizedDialogFragment setDismissListener(DialogInterface.OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
    return this;
  }

  public void notifyTaskCallback() {
    if (taskCallback != null) {
      taskCallback.onCancelled();
    }
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (width != null && height != null) {
      setSize(width, height);
    }
  }

  /**
   * Creates a title-less dialog that fills the screen and has a transparent background.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    return dialog;
  }

  /**
   * Notifies the task callback unless the dismissal was already handled, then the provided
   * {@code DialogInterface.OnDismissListener}. The superclass is only called while a fragment
   * manager is still attached.
   * @param dialog The dismissed dialog.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    if (!dismissHandled) {
      notifyTaskCallback();
    }

    if (dismissListener != null) {
      dismissListener.onDismiss(dialog);
    }

    if (getFragmentManager() != null) {
      super.onDismiss(dialog);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Shows the dialog unless a fragment with the same tag is already present. If showing fails,
   * the task callback is notified.
   *
   * @param manager The fragment manager to show the dialog in.
   * @param tag The fragment tag.
   */
  @Override
  public void show(FragmentManager manager, String tag) {
    try {
      if (manager.findFragmentByTag(tag) == null) {
        super.show(manager, tag);
      }
    } catch (final IllegalStateException exception) {
      notifyTaskCallback();
    }
  }
}
