/*
 * Binds a RecyclerView inside a caller-supplied parent. Unlike the other bindings here, inflate
 * takes a required parent and no attach flag, and the binding's root is that parent rather than a
 * freshly returned view.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.android.a0_2;
import com.stripe.android.y_2;

public final class RecyclerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerViewBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails fast with the message parent, because parent is both the inflate
    // target and the view later searched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The layout is inflated straight into parent, which then serves as the root.
    inflater.inflate(a0_2.B, parent);
    // findChildViewById then searches parent's descendants for y_2.l0. The return value of inflate
    // is not kept because, when attaching, inflate returns parent anyway.
    return bind(parent);
  }

  @NonNull
  public static RecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = y_2.l0;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No cast is applied, so a root of any View type is accepted.
      return new RecyclerViewBinding(rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
