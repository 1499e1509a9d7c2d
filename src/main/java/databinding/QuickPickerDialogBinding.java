/*
 * Finds the quick studio switcher dialog's views once, when the binding is built. The header and
 * the empty state are wrapped in their own bindings, built from the views with those ids. The
 * list, the loading indicator and the other-locations button are plain fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.EmptyLayoutBinding;

import com.weldaza.infinitefitnesspeninsula.R;

/**
 * View binding of the quick studio switcher dialog (dialog_quick_picker.xml).
 */
public final class QuickPickerDialogBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final QuickPickerHeaderBinding header;
    @NonNull public final RecyclerView list;
    @NonNull public final ProgressBar loading;
    @NonNull public final EmptyLayoutBinding emptyLayout;
    @NonNull public final Button pickerOtherLocations;

    private QuickPickerDialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The header binding searches only within the header view.
        this.header = QuickPickerHeaderBinding.bind(rootView.findViewById(R.id.header));
        this.list = rootView.findViewById(R.id.list);
        this.loading = rootView.findViewById(R.id.loading);
        this.emptyLayout = EmptyLayoutBinding.bind(rootView.findViewById(R.id.emptyLayout));
        this.pickerOtherLocations = rootView.findViewById(R.id.pickerOtherLocations);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the dialog code decides where the root goes.
        return new QuickPickerDialogBinding(inflater.inflate(R.layout.dialog_quick_picker, null, false));
    }
}
