/*
 * Inflates or binds a layout whose root is a FrameLayout and looks up its one required child, a
 * MaskedCardView under id y_2.T, which callers reach through the public field.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.android.a0_2;
import com.stripe.android.view.MaskedCardView;
import com.stripe.android.y_2;

public final class MaskedCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaskedCardView maskedCardView;

  private MaskedCardBinding(@NonNull FrameLayout rootView, @NonNull MaskedCardView maskedCardView) {
    this.rootView = rootView;
    this.maskedCardView = maskedCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only provides layout params. When attachToParent is true the view is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(a0_2.t, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskedCardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block returns on success. A null lookup breaks out with id still holding the id
    // that failed, and the message below turns that id into its resource name.
    missingId: {
      id = y_2.T;
      MaskedCardView maskedCardView = ViewBindings.findChildViewById(rootView, id);
      if (maskedCardView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a FrameLayout.
      return new MaskedCardBinding((FrameLayout) rootView, maskedCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
