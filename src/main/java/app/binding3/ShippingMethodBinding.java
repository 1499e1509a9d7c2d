/*
 * Inflates or binds a FrameLayout-rooted layout and exposes its required
 * SelectShippingMethodWidget, looked up under id y_2.h0. The inflate method always ends by calling
 * bind on the new view.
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
import com.stripe.android.view.SelectShippingMethodWidget;
import com.stripe.android.y_2;

public final class ShippingMethodBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SelectShippingMethodWidget shippingMethodWidget;

  private ShippingMethodBinding(@NonNull FrameLayout rootView,
      @NonNull SelectShippingMethodWidget shippingMethodWidget) {
    this.rootView = rootView;
    this.shippingMethodWidget = shippingMethodWidget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the new view rather than parent, and bind needs that
    // view as its root. When attachToParent is true the view is added afterwards, and parent must
    // then be non-null.
    View root = inflater.inflate(a0_2.z, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingMethodBinding bind(@NonNull View rootView) {
    int id;
    // If the widget is missing, control jumps past the return and the exception names the resource
    // for id.
    missingId: {
      id = y_2.h0;
      SelectShippingMethodWidget shippingMethodWidget = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodWidget == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ShippingMethodBinding((FrameLayout) rootView, shippingMethodWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
