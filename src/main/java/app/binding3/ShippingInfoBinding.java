/*
 * Inflates or binds a layout whose root is a ScrollView and exposes its one required child, a
 * ShippingInfoWidget found under id y_2.k0.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.android.a0_2;
import com.stripe.android.view.ShippingInfoWidget;
import com.stripe.android.y_2;

public final class ShippingInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ShippingInfoWidget shippingInfoWidget;

  private ShippingInfoBinding(@NonNull ScrollView rootView,
      @NonNull ShippingInfoWidget shippingInfoWidget) {
    this.rootView = rootView;
    this.shippingInfoWidget = shippingInfoWidget;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this step parent only lends layout params. Attaching happens just below, and passing
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(a0_2.y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingInfoBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the block is left with id unchanged, and getResourceName turns that id into
    // the name used in the exception message.
    missingId: {
      id = y_2.k0;
      ShippingInfoWidget shippingInfoWidget = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoWidget == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here.
      return new ShippingInfoBinding((ScrollView) rootView, shippingInfoWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
