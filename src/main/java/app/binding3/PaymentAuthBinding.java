/*
 * Binds a layout rooted at a CoordinatorLayout and exposes four required children: a circular
 * progress indicator, a toolbar, a PaymentAuthWebView and a FrameLayout container. Both inflate
 * overloads end in bind, which looks the children up one by one and builds the binding only when
 * all four are found. The one-argument inflate neither attaches the view nor gives it a parent for
 * layout params.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.stripe.android.a0_2;
import com.stripe.android.view.PaymentAuthWebView;
import com.stripe.android.y_2;

public final class PaymentAuthBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PaymentAuthWebView webView;

  @NonNull
  public final FrameLayout container;

  private PaymentAuthBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull Toolbar toolbar,
      @NonNull PaymentAuthWebView webView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.toolbar = toolbar;
    this.webView = webView;
    this.container = container;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent false keeps the return value as the inflated view rather than parent.
    // With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(a0_2.v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentAuthBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null, so id names only the first missing
    // view. For example, if the toolbar is absent, id is y_2.E0 and the web view and container are
    // never searched.
    missingId: {
      id = y_2.d0;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = y_2.E0;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = y_2.G0;
      PaymentAuthWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = y_2.H0;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a CoordinatorLayout.
      return new PaymentAuthBinding((CoordinatorLayout) rootView, progressIndicator, toolbar,
          webView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
