/*
 * Holds one quick-switcher row's title, subtitle and checkbox, each found once by id when the
 * private constructor runs from inflate. Callers fill the texts and set the checkbox through the
 * public fields and hand getRoot to the list that shows the row.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldaza.infinitefitnesspeninsula.R;

/**
 * View binding of a row of the quick studio switcher (quick_picker_item.xml).
 */
public final class ScheduleSource implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final CheckBox checkbox;

    private ScheduleSource(@NonNull View rootView) {
        this.rootView = rootView;
        this.titleText = rootView.findViewById(R.id.titleText);
        this.subtitleText = rootView.findViewById(R.id.subtitleText);
        this.checkbox = rootView.findViewById(R.id.checkbox);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ScheduleSource inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating and looking up the three views happen in one step; parent, when given,
        // supplies the row's layout parameters.
        return new ScheduleSource(inflater.inflate(R.layout.quick_picker_item, parent, attachToParent));
    }
}
