/*
 * Binds a text-entry layout whose root is a TextInputLayout holding a TextInputEditText. inflate
 * inflates without attaching, optionally adds the root to parent, and calls bind. bind uses the
 * root itself as the layout field and searches below it only for the edit text.
 */
package app.challenge.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import res.R;

public final class TextInputBinding implements ViewBinding {
  /**
   * Holds the same object as layout; the two fields are kept separately so getRoot can return the
   * typed root.
   */
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout layout;

  @NonNull
  public final TextInputEditText editText;

  private TextInputBinding(@NonNull TextInputLayout rootView, @NonNull TextInputLayout layout,
      @NonNull TextInputEditText editText) {
    this.rootView = rootView;
    this.layout = layout;
    this.editText = editText;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The root is the layout, so no lookup is needed and no id can be reported for it; a root of
      // another type fails here with ClassCastException before any id is set.
      TextInputLayout layout = (TextInputLayout) rootView;

      // The only lookup, so edit_text is the only id the exception can name.
      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new TextInputBinding((TextInputLayout) rootView, layout, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
