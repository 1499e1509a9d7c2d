/*
 * Inflates the date picker dialog's layout with no parent and keeps its root and the DatePicker
 * found in it by id. A caller uses getRoot as the dialog's content and reads the chosen date from
 * datePicker.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.weldaza.infinitefitnesspeninsula.R;

/** View binding of the birthday picker dialog (date_picker_dialog.xml). */
public final class DatePickerDialogBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final DatePicker datePicker;

    private DatePickerDialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.datePicker = rootView.findViewById(R.id.datePicker);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DatePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the inflated view stays detached until the
        // caller places it, for example in a dialog.
        return new DatePickerDialogBinding(inflater.inflate(R.layout.date_picker_dialog, null, false));
    }
}
