/*
 * Binds a LinearLayout with a label text view and a nested LinearLayout of options. inflate
 * inflates without attaching, adds the root to parent only when asked, and passes it to bind. bind
 * finds the label and then the options layout, and throws with the resource name of the first one
 * missing.
 */
package app.challenge.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.android.stripe3ds2.views.ThreeDS2TextView;

import res.R;

public final class TextLayoutBinding implements ViewBinding {
  /**
   * The outer layout returned by getRoot, distinct from layout, which is the options container
   * found inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThreeDS2TextView textView;

  @NonNull
  public final LinearLayout layout;

  private TextLayoutBinding(@NonNull LinearLayout rootView, @NonNull ThreeDS2TextView textView,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.textView = textView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_layout, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // label is checked before options, so when both are absent the error reports label.
      id = R.id.label;
      ThreeDS2TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      return new TextLayoutBinding((LinearLayout) rootView, textView, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
