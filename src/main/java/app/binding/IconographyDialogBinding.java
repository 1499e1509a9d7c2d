/*
 * Wraps the views of a dialog layout so callers reach them through fields, not repeated lookups.
 * inflate builds the view tree and hands its root to bind. bind finds four required child views by
 * ID and keeps them, together with the root, in final fields. If any child is absent, bind throws
 * instead of returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.infinitefitnesspeninsula.R;

public final class IconographyDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout iconographyLayout;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageView titleIconView;

  @NonNull
  public final TextView titleView;

  private IconographyDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout iconographyLayout, @NonNull ImageButton shareButton,
      @NonNull ImageView titleIconView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconographyLayout = iconographyLayout;
    this.shareButton = shareButton;
    this.titleIconView = titleIconView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconographyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so the returned View is the layout's own root rather than the
    // parent; attaching, when asked for, is done separately by addView.
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconographyDialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the ID of the first view that
    // was not found.
    int id;
    // Any failed lookup breaks out of this labelled block to the error path below; the binding is
    // returned only when all four views exist.
    missingId: {
      id = R.id.iconographyLayout;
      FrameLayout iconographyLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconographyLayout == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.titleIconView;
      ImageView titleIconView = ViewBindings.findChildViewById(rootView, id);
      if (titleIconView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new IconographyDialogBinding((RelativeLayout) rootView, iconographyLayout,
          shareButton, titleIconView, titleView);
    }
    // Turns the numeric ID into its resource name, so the message names the absent view, for
    // example the share button if only it was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
