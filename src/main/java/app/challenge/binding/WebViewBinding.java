/*
 * Binds one ThreeDS2WebView. inflate places the layout's views directly under the given parent and
 * binds that parent, making it the root. bind finds the web view by id among the root's children
 * or throws naming the id.
 */
package app.challenge.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.android.stripe3ds2.views.ThreeDS2WebView;

import res.R;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ThreeDS2WebView webView;

  private WebViewBinding(@NonNull View rootView, @NonNull ThreeDS2WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because it is both where the views go and the root that
    // bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.web_content, parent);
    return bind(parent);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.web_view;
      ThreeDS2WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is kept uncast, so any view type that contains the web view can serve as the
      // root.
      return new WebViewBinding(rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
