/*
 * Wraps an already inflated header view and looks up its title, subtitle and star checkbox once,
 * by id, so callers reach them as fields; getRoot hands back the same view it was bound to.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.weldaza.infinitefitnesspeninsula.R;

/**
 * View binding of the quick picker's header (quick_picker_header.xml): the studio in use and its star.
 */
public final class QuickPickerHeaderBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView title;
    @NonNull public final TextView subtitle;
    @NonNull public final CheckBox checkbox;

    /**
     * Private, so bind is the only way in; each lookup searches rootView's own tree, so rootView
     * must be the header's root.
     */
    private QuickPickerHeaderBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.title);
        this.subtitle = rootView.findViewById(R.id.subtitle);
        this.checkbox = rootView.findViewById(R.id.checkbox);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickPickerHeaderBinding bind(@NonNull View rootView) {
        return new QuickPickerHeaderBinding(rootView);
    }
}
