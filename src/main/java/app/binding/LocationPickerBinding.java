/*
 * Inflates the studio picker layout and finds its country, state and studio SmartSpinners and its
 * save button once, in the private constructor, so callers read them as final fields. inflate is
 * the only way to get an instance, and it creates the root without a parent, leaving the caller to
 * attach it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.weldaza.fma.views.widgets.SmartSpinner;
import com.weldaza.infinitefitnesspeninsula.R;

/**
 * View binding of the studio picker's layout (fragment_location_picker.xml).
 */
public final class LocationPickerBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final SmartSpinner countrySpinner;
    @NonNull public final SmartSpinner stateSpinner;
    @NonNull public final SmartSpinner studioSpinner;
    @NonNull public final Button saveButton;

    /**
     * Every view is looked up here a single time and kept, so reading a field later does no tree
     * search.
     */
    private LocationPickerBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.countrySpinner = rootView.findViewById(R.id.countrySpinner);
        this.stateSpinner = rootView.findViewById(R.id.stateSpinner);
        this.studioSpinner = rootView.findViewById(R.id.studioSpinner);
        this.saveButton = rootView.findViewById(R.id.saveButton);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return new LocationPickerBinding(inflater.inflate(R.layout.fragment_location_picker, null, false));
    }
}
