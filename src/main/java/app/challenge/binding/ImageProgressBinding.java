/*
 * Binds a LinearLayout holding an image view and a circular progress indicator. There is no
 * inflate, so the caller passes in an already inflated root. bind finds the image first and then
 * the indicator, and throws naming the first id it cannot find.
 */
package app.challenge.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import res.R;

public final class ImageProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CircularProgressIndicator indicator;

  private ImageProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull CircularProgressIndicator indicator) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      CircularProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The cast happens only after both children were found, so a root that is not a LinearLayout
      // fails with ClassCastException rather than the missing-view error.
      return new ImageProgressBinding((LinearLayout) rootView, imageView, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
