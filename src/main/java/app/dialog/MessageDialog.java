/*
 * Builds a message dialog fragment whose title, message, two buttons and optional custom view are
 * set through chained setters before it is shown, each setter returning the instance cast to T.
 * When the view is created, onViewCreated looks up the shared layout's views and restores saved
 * state. It then binds texts, click handlers and the custom view, and can switch the button bar to
 * a reversed horizontal row. Texts set as strings take precedence over resource ids, and bindTexts
 * writes the resolved text back into the string fields so onSaveInstanceState can save it, with
 * spans saved separately as parallel arrays. A button without a listener dismisses the dialog
 * after a short delay on the main thread.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.ParcelableSpan;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.mindbodyonline.android.views.DialogDimens;
import com.mindbodyonline.android.views.DialogLayout;
import com.mindbodyonline.android.views.DialogTheme;
import com.mindbodyonline.android.views.DialogViewIds;

import java.util.concurrent.TimeUnit;

/**
 * A message dialog with a title, a message, an optional custom view and positive and negative
 * buttons.
 */
@Deprecated
public class MessageDialog<T extends MessageDialog> extends SizedDialogFragment {
  /**
   * Callback for a button press that receives the dialog, typed through self(), and the clicked
   * view. Once a listener is set, the button no longer dismisses the dialog on its own, so the
   * listener must dismiss it when that is wanted.
   */
  public interface ButtonListener<T extends MessageDialog> {
    void onButtonClick(T dialog, View view);
  }

  protected static final String TAG = "b";

  /**
   * Keys for the saved instance state Bundle, each prefixed with the simple class name;
   * onSaveInstanceState writes them and restoreState reads them back.
   */
  private static final String STATE_TAG = MessageDialog.class.getSimpleName() + ".SIS_TAG";
  private static final String STATE_TITLE = MessageDialog.class.getSimpleName() + ".SIS_TITLE";
  private static final String STATE_MESSAGE = MessageDialog.class.getSimpleName() + ".SIS_MESSAGE";
  private static final String STATE_POSITIVE_TEXT = MessageDialog.class.getSimpleName() + ".SIS_POSITIVE_BUTTON_TEXT";
  private static final String STATE_NEGATIVE_TEXT = MessageDialog.class.getSimpleName() + ".SIS_NEGATIVE_BUTTON_TEXT";
  private static final String STATE_HORIZONTAL = MessageDialog.class.getSimpleName() + ".SIS_HORIZONTAL_STYLE";
  private static final String STATE_CANCEL_ON_TOUCH_OUTSIDE = MessageDialog.class.getSimpleName() + ".SIS_CANCEL_ON_TOUCH_OUTSIDE";
  private static final String STATE_VISIBILITY = MessageDialog.class.getSimpleName() + ".SIS_VISIBILITY";
  private static final String STATE_CUSTOM_LAYOUT = MessageDialog.class.getSimpleName() + ".SIS_CUSTOM_LAYOUT";

  /**
   * OBJECTS, START, END and FLAGS name parallel arrays in which index i describes one span; TITLE
   * and MESSAGE each hold one such nested Bundle inside the outer state.
   */
  private static final String STATE_SPAN_OBJECTS = MessageDialog.class.getSimpleName() + ".SIS_SPAN_OBJECTS";
  private static final String STATE_SPAN_FLAGS = MessageDialog.class.getSimpleName() + ".SIS_SPAN_FLAGS";
  private static final String STATE_SPAN_END = MessageDialog.class.getSimpleName() + ".SIS_SPAN_END";
  private static final String STATE_SPAN_START = MessageDialog.class.getSimpleName() + ".SIS_SPAN_START";
  private static final String STATE_SPAN_TITLE = MessageDialog.class.getSimpleName() + ".SIS_SPAN_TITLE";
  private static final String STATE_SPAN_MESSAGE = MessageDialog.class.getSimpleName() + ".SIS_SPAN_MESSAGE";

  // Automatically managed layout-related instance variables.
  protected TextView titleView;
  /**
   * These view fields stay null until onViewCreated looks them up, so every method that touches
   * them, except bindClickListeners, which checks the buttons, expects the view to exist.
   */
  protected TextView messageView;
  protected FrameLayout customContainer;
  protected View customView;
  protected LinearLayout buttonBar;
  protected TextView positiveButton;
  protected TextView negativeButton;
  protected Space titleSpacer;
  protected Space customSpacer;
  protected Space buttonSpacer;

  private String dialogTag;
  private String title;
  /**
   * When set, bindTexts shows these spanned versions instead of the plain text, and they survive
   * recreation through saveSpans and restoreSpans.
   */
  private SpannableString spannedTitle;
  @StringRes private int titleRes;
  private String message;
  private SpannableString spannedMessage;
  @StringRes private int messageRes;
  private String positiveText;
  @StringRes private int positiveTextRes;
  private String negativeText;
  @StringRes private int negativeTextRes;
  @LayoutRes private int customLayoutRes;

  /**
   * Visibility given to the custom container when a custom view exists; the default 0 equals
   * View.VISIBLE. It is saved and restored with the rest of the state.
   */
  protected int visibility;

  private boolean horizontalButtons;
  private boolean cancelOnTouchOutside;

  /**
   * Read at click time, so replacing a listener takes effect on the next click.
   */
  private ButtonListener positiveListener;
  private ButtonListener negativeListener;

  /**
   * Rebuilds a SpannableString over the text from the arrays written by saveSpans, reattaching
   * each span at its saved start, end and flags. A null Bundle gives null, and missing arrays
   * count as empty, so the text comes back without spans. Example: spans [bold], starts [0], ends
   * [4] puts bold on the first four characters.
   */
  private SpannableString restoreSpans(Bundle savedInstanceState, String text) {
    SpannableString spannedText = null;
    if (savedInstanceState != null) {
      spannedText = new SpannableString(text);
      ParcelableSpan[] spans = (ParcelableSpan[]) savedInstanceState.getParcelableArray(STATE_SPAN_OBJECTS);
      if (spans == null) {
        spans = new ParcelableSpan[0];
      }

      int[] starts = savedInstanceState.getIntArray(STATE_SPAN_START);
      if (starts == null) {
        starts = new int[0];
      }

      int[] ends = savedInstanceState.getIntArray(STATE_SPAN_END);
      if (ends == null) {
        ends = new int[0];
      }

      int[] flags = savedInstanceState.getIntArray(STATE_SPAN_FLAGS);
      if (flags == null) {
        flags = new int[0];
      }
      for (int i = 0; i < spans.length; i++) {
        spannedText.setSpan(spans[i], starts[i], ends[i], flags[i]);
      }
    }
    return spannedText;
  }

  /**
   * Collects every ParcelableSpan over the whole text and fills the start, end and flags arrays in
   * the same index order, so restoreSpans can pair them. Spans that are not ParcelableSpan are not
   * kept. Null input gives null.
   */
  private Bundle saveSpans(SpannableString spannedText) {
    Bundle bundle = null;
    if (spannedText != null) {
      bundle = new Bundle();
      ParcelableSpan[] spans = spannedText.getSpans(0, spannedText.length(), ParcelableSpan.class);
      int[] starts = new int[spans.length];
      int[] ends = new int[spans.length];
      int[] flags = new int[spans.length];
      for (int i = 0; i < spans.length; i++) {
        starts[i] = spannedText.getSpanStart(spans[i]);
        ends[i] = spannedText.getSpanEnd(spans[i]);
        flags[i] = spannedText.getSpanFlags(spans[i]);
      }

      bundle.putParcelableArray(STATE_SPAN_OBJECTS, spans);
      bundle.putIntArray(STATE_SPAN_START, starts);
      bundle.putIntArray(STATE_SPAN_END, ends);
      bundle.putIntArray(STATE_SPAN_FLAGS, flags);
    }
    return bundle;
  }

  /**
   * Runs from both listener setters and again from onViewCreated, so a listener set before the
   * view exists is still bound once the buttons are found.
   */
  private void bindClickListeners() {
    if (positiveButton != null) {
      positiveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (positiveListener != null) {
            positiveListener.onButtonClick(self(), v);
          } else {
            dismissSoon();
          }
        }
      });
    }

    if (negativeButton != null) {
      negativeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (negativeListener != null) {
            negativeListener.onButtonClick(self(), v);
          } else {
            dismissSoon();
          }
        }
      });
    }
  }

  /**
   * A nonzero customLayoutRes is inflated and replaces any view given to setCustomView; the view
   * is then placed in customContainer.
   */
  private void bindCustomView() {
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    if (customLayoutRes != 0) {
      customView = inflater.inflate(customLayoutRes, customContainer, false);
    }

    // With no custom view the container is GONE; otherwise it takes the stored visibility value.
    customContainer.setVisibility(customView == null ? View.GONE : visibility);
    // Adds the view only if it is not already a child of customContainer. A view held by another
    // parent is removed from it first, because a View can have only one parent and addView would
    // throw otherwise.
    if (customView != null && (customView.getParent() == null || customContainer != customView.getParent())) {
      if (customView.getParent() != null) {
        ((ViewGroup) customView.getParent()).removeView(customView);
      }

      // Layout params the view already has are kept; a view without any gets full width and
      // content height.
      ViewGroup.LayoutParams params = customView.getLayoutParams();
      if (params == null) {
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }
      customView.setLayoutParams(params);

      customContainer.addView(customView);
    }

    // The spacer beside the custom area is shown or hidden along with the container.
    customSpacer.setVisibility(customContainer.getVisibility());
  }

  /**
   * Turns the button bar into a row: children are reversed, the spacer gets a fixed width from
   * DialogDimens, and both buttons shrink to their text width with centred text. The casts require
   * the buttons to be direct children of the LinearLayout bar.
   */
  private T applyHorizontalLayout() {
    buttonBar.setOrientation(LinearLayout.HORIZONTAL);

    // Reverse the order of the button bar's children.
    for (int i = buttonBar.getChildCount() - 1; i >= 0; i--) {
      // Each pass removes child i and appends it at the end. With children A, B, C: i=2 gives A,
      // B, C; i=1 gives A, C, B; i=0 gives C, B, A.
      View view = buttonBar.getChildAt(i);
      buttonBar.removeViewAt(i);
      buttonBar.addView(view);
    }

    // Update various button bar layout properties.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(DialogDimens.BUTTON_SPACER_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
    buttonSpacer.setLayoutParams(params);

    params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    positiveButton.setLayoutParams(params);
    positiveButton.setGravity(Gravity.CENTER);

    params = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    negativeButton.setLayoutParams(params);
    negativeButton.setGravity(Gravity.CENTER);

    buttonBar.invalidate();
    return self();
  }

  /**
   * For each text, its view is shown only when the resolved text is non-null, and the shown text
   * is written back into the string field. Later saves therefore hold the resolved text even when
   * only a resource id was set.
   */
  private void bindTexts() {
    CharSequence textTitle = TextUtils.isEmpty(title) && titleRes != 0 ? getString(titleRes) : title;
    titleView.setVisibility(textTitle == null ? View.GONE : View.VISIBLE);
    titleView.setText(spannedTitle != null ? spannedTitle : textTitle);
    // Reading back from the view stores a resolved or spanned text as a plain string; an empty
    // result becomes null, which onSaveInstanceState skips.
    title = titleView.getText().toString();
    title = TextUtils.isEmpty(title) ? null : title;

    CharSequence textInfo = TextUtils.isEmpty(message) && messageRes != 0 ? getString(messageRes) : message;
    messageView.setVisibility(textInfo == null ? View.GONE : View.VISIBLE);
    // The spacer between title and message is shown only when both are visible.
    titleSpacer.setVisibility(messageView.getVisibility() == View.VISIBLE && titleView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    messageView.setText(spannedMessage != null ? spannedMessage : textInfo);
    message = messageView.getText().toString();
    message = TextUtils.isEmpty(message) ? null : message;

    // Button texts follow the same string-over-id rule, and a button whose text resolves to null
    // is hidden.
    String buttonText = positiveText;
    if (TextUtils.isEmpty(positiveText) && positiveTextRes != 0) {
      buttonText = getString(positiveTextRes);
    }

    positiveButton.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
    positiveButton.setText(buttonText);
    positiveText = buttonText;

    buttonText = negativeText;
    if (TextUtils.isEmpty(negativeText) && negativeTextRes != 0) {
      buttonText = getString(negativeTextRes);
    }
    negativeButton.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
    negativeButton.setText(buttonText);
    negativeText = buttonText;
    // The spacer between buttons needs both buttons visible; the whole bar is hidden only when
    // neither button is visible.
    buttonSpacer.setVisibility(positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    buttonBar.setVisibility(positiveButton.getVisibility() == View.VISIBLE || negativeButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
  }

  public T setCustomLayout(@LayoutRes int customLayoutRes) {
    this.customLayoutRes = customLayoutRes;
    return self();
  }

  /**
   * A nonzero customLayoutRes takes precedence over this view when bindCustomView runs.
   */
  protected T setCustomView(View customView) {
    this.customView = customView;
    return self();
  }

  /**
   * Serves as the default button action, so a click dismisses the dialog after a short delay
   * rather than at once.
   */
  public void dismissSoon() {
    dismissAfter(TimeUnit.MILLISECONDS, 96);
  }

  /**
   * Waits timeUnit.toMillis(value) milliseconds before calling dismiss(); each call posts its own
   * task, so two calls queue two dismissals.
   */
  public void dismissAfter(TimeUnit timeUnit, long value) {
    // Dismisses on the main thread once the delay has passed.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        dismiss();
      }
    }, timeUnit.toMillis(value));
  }

  public T setDialogTag(String dialogTag) {
    this.dialogTag = dialogTag;
    return self();
  }

  public String getDialogTag() {
    return dialogTag;
  }

  /**
   * Unchecked cast used by every setter for chaining; it yields the right type only when T is the
   * runtime class of this dialog, as in class X extends MessageDialog<X>.
   */
  public T self() {
    return (T)this;
  }

  public T setHorizontalButtons(boolean horizontalButtons) {
    this.horizontalButtons = horizontalButtons;
    return self();
  }

  public T setMessageRes(@StringRes int messageRes) {
    this.messageRes = messageRes;
    return self();
  }

  public T setMessage(String message) {
    this.message = message;
    return self();
  }

  public T setNegativeTextRes(@StringRes int negativeTextRes) {
    this.negativeTextRes = negativeTextRes;
    return self();
  }

  public T setNegativeText(String negativeText) {
    this.negativeText = negativeText;
    return self();
  }

  public T setPositiveTextRes(@StringRes int positiveTextRes) {
    this.positiveTextRes = positiveTextRes;
    return self();
  }

  /**
   * Reads back what onSaveInstanceState wrote and does nothing for a null Bundle. Texts absent
   * from the Bundle come back as null, so their views are hidden on the next bind. Overrides must
   * call super.
   */
  @CallSuper
  protected void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      dialogTag = savedInstanceState.getString(STATE_TAG);
      title = savedInstanceState.getString(STATE_TITLE);
      // Spans are rebuilt over the restored plain text, so their saved offsets must fit within
      // that text.
      if (savedInstanceState.containsKey(STATE_SPAN_TITLE)) {
        spannedTitle = restoreSpans(savedInstanceState.getBundle(STATE_SPAN_TITLE), title);
      }
      message = savedInstanceState.getString(STATE_MESSAGE);
      if (savedInstanceState.containsKey(STATE_SPAN_MESSAGE)) {
        spannedMessage = restoreSpans(savedInstanceState.getBundle(STATE_SPAN_MESSAGE), message);
      }
      positiveText = savedInstanceState.getString(STATE_POSITIVE_TEXT);
      negativeText = savedInstanceState.getString(STATE_NEGATIVE_TEXT);
      horizontalButtons = savedInstanceState.getBoolean(STATE_HORIZONTAL);
      visibility = savedInstanceState.getInt(STATE_VISIBILITY);
      cancelOnTouchOutside = savedInstanceState.getBoolean(STATE_CANCEL_ON_TOUCH_OUTSIDE);
      // Falls back to the current customLayoutRes when the key is absent, unlike the other values,
      // which reset to null, false or 0.
      customLayoutRes = savedInstanceState.getInt(STATE_CUSTOM_LAYOUT, customLayoutRes);
    }
  }

  /**
   * Binding at once covers a view that already exists; before the view is created the buttons are
   * null, and onViewCreated binds them later.
   */
  public void setNegativeListener(ButtonListener negativeListener) {
    this.negativeListener = negativeListener;
    bindClickListeners();
  }

  public void setPositiveListener(ButtonListener positiveListener) {
    this.positiveListener = positiveListener;
    bindClickListeners();
  }

  /**
   * Shows under dialogTag through SizedDialogFragment.show, which does nothing if a fragment with
   * that tag is already in the manager and notifies the task callback if showing throws
   * IllegalStateException.
   */
  public void showWithTag(FragmentManager manager) {
    super.show(manager, getDialogTag());
  }

  /** Whether the dialog can be dismissed (back key, touch outside). */
  public T setDismissible(boolean dismissible) {
    setCancelable(dismissible);
    return self();
  }

  public T setTitleRes(@StringRes int titleRes) {
    this.titleRes = titleRes;
    return self();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // setStyle must run before super.onCreateDialog, which builds the dialog with this theme;
    // SizedDialogFragment then removes the title, sizes the window to match its parent and gives
    // it a transparent background.
    setStyle(STYLE_NO_TITLE, DialogTheme.THEME);
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Container is passed only for its layout params; the fragment attaches the returned view
    // itself.
    return LayoutInflater.from(getActivity()).inflate(DialogLayout.LAYOUT, container, false);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Only non-empty texts are saved, so on recreation a text with nothing saved restores as null
    // and its view is hidden.
    super.onSaveInstanceState(outState);
    outState.putString(STATE_TAG, dialogTag);
    if (!TextUtils.isEmpty(title)) {
      outState.putString(STATE_TITLE, title);
    }
    if (!TextUtils.isEmpty(message)) {
      outState.putString(STATE_MESSAGE, message);
    }
    if (!TextUtils.isEmpty(positiveText)) {
      outState.putString(STATE_POSITIVE_TEXT, positiveText);
    }
    if (!TextUtils.isEmpty(negativeText)) {
      outState.putString(STATE_NEGATIVE_TEXT, negativeText);
    }

    outState.putBoolean(STATE_HORIZONTAL, horizontalButtons);
    outState.putInt(STATE_VISIBILITY, visibility);
    outState.putBoolean(STATE_CANCEL_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);
    outState.putInt(STATE_CUSTOM_LAYOUT, customLayoutRes);

    // Each spanned text goes into its own nested Bundle, and restoreState rebuilds spans only when
    // that key is present.
    if (spannedTitle != null) {
      outState.putBundle(STATE_SPAN_TITLE, saveSpans(spannedTitle));
    }

    if (spannedMessage != null) {
      outState.putBundle(STATE_SPAN_MESSAGE, saveSpans(spannedMessage));
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onViewCreated(View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // All view references are found first, because the restore and bind steps below dereference
    // them.
    messageView = (TextView) view.findViewById(DialogViewIds.MESSAGE);
    titleView = (TextView) view.findViewById(DialogViewIds.TITLE);
    customContainer = (FrameLayout) view.findViewById(DialogViewIds.CUSTOM_CONTAINER);
    buttonBar = (LinearLayout) view.findViewById(DialogViewIds.BUTTON_BAR);
    positiveButton = (TextView) view.findViewById(DialogViewIds.POSITIVE_BUTTON);
    negativeButton = (TextView) view.findViewById(DialogViewIds.NEGATIVE_BUTTON);
    titleSpacer = (Space) view.findViewById(DialogViewIds.TITLE_SPACER);
    customSpacer = (Space) view.findViewById(DialogViewIds.CUSTOM_SPACER);
    buttonSpacer = (Space) view.findViewById(DialogViewIds.BUTTON_SPACER);

    // State is restored before binding so a recreated dialog shows its saved texts. bindCustomView
    // needs customContainer and customSpacer, and the horizontal layout is applied last, after the
    // buttons have been bound.
    restoreState(savedInstanceState);
    bindTexts();
    bindClickListeners();
    bindCustomView();

    if (horizontalButtons) {
      applyHorizontalLayout();
    }
  }
}
