/*
 * Binds a CoordinatorLayout-rooted layout and exposes the root twice, as the private root and as
 * content. It also exposes four required children: a FrameLayout container, a linear progress
 * indicator, a PaymentMethodsRecyclerView and a toolbar. The inflate overloads produce the view
 * and hand it to bind, which finds each child in turn and builds the binding once every lookup
 * succeeds. The one-argument inflate passes no parent and never attaches.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.stripe.android.a0_2;
import com.stripe.android.view.PaymentMethodsRecyclerView;
import com.stripe.android.y_2;

public final class PaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final PaymentMethodsRecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private PaymentMethodsBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout content,
      @NonNull FrameLayout container, @NonNull LinearProgressIndicator progressIndicator,
      @NonNull PaymentMethodsRecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.container = container;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the new view itself and still lets parent
    // provide layout params. When attachToParent is true the view is added by hand, and parent
    // must not be null.
    View root = inflater.inflate(a0_2.x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is also exposed as the content layout.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = y_2.P;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The id y_2.d0 is also used in PaymentAuthBinding for a CircularProgressIndicator. In this
      // layout the same id must resolve to a LinearProgressIndicator, or the assignment throws
      // ClassCastException.
      id = y_2.d0;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = y_2.e0;
      PaymentMethodsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = y_2.E0;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PaymentMethodsBinding((CoordinatorLayout) rootView, content, container,
          progressIndicator, recyclerView, toolbar);
    }
    // Only the first missing id reaches this point, because each null lookup breaks out before
    // later ones run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
