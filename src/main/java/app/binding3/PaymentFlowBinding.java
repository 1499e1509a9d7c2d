/*
 * Binds an already inflated view, rooted at a FrameLayout, to its required PaymentFlowViewPager
 * child. There is no inflate method, so the caller must inflate the layout first and pass its root
 * to bind.
 */
package app.binding3;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.android.view.PaymentFlowViewPager;
import com.stripe.android.y_2;

public final class PaymentFlowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PaymentFlowViewPager pager;

  private PaymentFlowBinding(@NonNull FrameLayout rootView, @NonNull PaymentFlowViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentFlowBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup leaves the block with id set, so the exception below names the missing view.
    // The cast further down throws ClassCastException if the root is not a FrameLayout.
    missingId: {
      id = y_2.j0;
      PaymentFlowViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new PaymentFlowBinding((FrameLayout) rootView, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
