/*
 * Wraps the edit profile form's root ConstraintLayout and looks up each of its views once, by id,
 * into final fields. These fields give the screen its toolbar, scroll area, empty and loading
 * states, section headers and form controls. Most form entries come as a pair: a TextInputLayout
 * followed by the control inside it. Country, state, gender and referral source use autocomplete
 * inputs. Phones, address, middle name, birthday and the emergency contact use text edits. The
 * email opt-in and the liability waiver use checkboxes. A caller gets the binding from inflate,
 * for a new view, or from bindTo, for a view that is already inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.weldaza.infinitefitnesspeninsula.R;

/** View binding of the edit profile form (edit_profile.xml). */
public final class EditProfileBinding implements ViewBinding {
    /**
     * Both factories cast the root to ConstraintLayout, so a layout whose root is any other type
     * throws ClassCastException.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final NestedScrollView scrollView;
    /**
     * This is itself a binding. The included view found by id is wrapped by
     * EmptyLayoutBinding.bind, so its icon, texts and buttons are looked up inside that view only.
     */
    @NonNull public final EmptyLayoutBinding emptyLayout;
    /**
     * This keeps only the overlay's root view; none of its children are looked up.
     */
    @NonNull public final LoadingOverlayBinding loadingOverlay;
    /**
     * These three are typed only as View, so only View members reach them without a cast.
     */
    @NonNull public final View userAccountGroup;
    @NonNull public final View callLocationGroup;
    @NonNull public final View formFieldsFlow;
    /**
     * This is typed TextView, not TextInputLayout like the entries below.
     */
    @NonNull public final TextView callLocationLayout;
    @NonNull public final TextView profileName;
    @NonNull public final TextView userEmailAddress;
    @NonNull public final TextView additionalInfoHeader;
    @NonNull public final TextView emergencyContactInfoHeader;
    /**
     * From here on, each entry is a TextInputLayout followed by the control it wraps.
     */
    @NonNull public final TextInputLayout countryLayout;
    /**
     * The MaterialAutoCompleteTextView inputs can offer choices from an adapter that the screen
     * sets, unlike the plain text edits.
     */
    @NonNull public final MaterialAutoCompleteTextView countryInput;
    @NonNull public final TextInputLayout stateLayout;
    @NonNull public final MaterialAutoCompleteTextView stateInput;
    @NonNull public final TextInputLayout genderLayout;
    @NonNull public final MaterialAutoCompleteTextView genderInput;
    @NonNull public final TextInputLayout referredByLayout;
    @NonNull public final MaterialAutoCompleteTextView referredByInput;
    @NonNull public final TextInputLayout cellPhoneLayout;
    /**
     * The phone, address, name, birthday and emergency contact entries use TextInputEditText,
     * which takes free text.
     */
    @NonNull public final TextInputEditText cellPhoneInput;
    @NonNull public final TextInputLayout homePhoneLayout;
    @NonNull public final TextInputEditText homePhoneInput;
    @NonNull public final TextInputLayout workPhoneLayout;
    @NonNull public final TextInputEditText workPhoneInput;
    @NonNull public final TextInputLayout streetAddressLayout;
    @NonNull public final TextInputEditText streetAddressInput;
    @NonNull public final TextInputLayout cityLayout;
    @NonNull public final TextInputEditText cityInput;
    @NonNull public final TextInputLayout postalCodeLayout;
    @NonNull public final TextInputEditText postalCodeInput;
    @NonNull public final TextInputLayout middleNameLayout;
    @NonNull public final TextInputEditText middleNameInput;
    @NonNull public final TextInputLayout birthdayLayout;
    @NonNull public final TextInputEditText birthdayInput;
    @NonNull public final TextInputLayout emergencyContactNameLayout;
    @NonNull public final TextInputEditText emergencyContactNameInput;
    @NonNull public final TextInputLayout emergencyContactRelationshipLayout;
    @NonNull public final TextInputEditText emergencyContactRelationshipInput;
    @NonNull public final TextInputLayout emergencyContactPhoneLayout;
    @NonNull public final TextInputEditText emergencyContactPhoneInput;
    @NonNull public final TextInputLayout emergencyContactEmailLayout;
    @NonNull public final TextInputEditText emergencyContactEmailInput;
    /**
     * The two checkboxes are wrapped in TextInputLayouts like the text fields.
     */
    @NonNull public final TextInputLayout emailOptInLayout;
    @NonNull public final CheckBox emailOptInCheckbox;
    @NonNull public final TextInputLayout liabilityWaiverLayout;
    @NonNull public final CheckBox liabilityWaiverCheckbox;

    /**
     * The constructor is private, so only the two factories build a binding. Each lookup runs once
     * here, and a view swapped in later is not seen. findViewById searches rootView and everything
     * under it, and returns the first view with the id, or null when none has it.
     */
    private EditProfileBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.scrollView = rootView.findViewById(R.id.scrollView);
        // The view found by id goes straight to bind, which keeps it as both rootView and
        // emptyLayout of that binding.
        this.emptyLayout = EmptyLayoutBinding.bind(rootView.findViewById(R.id.emptyLayout));
        // LoadingOverlayBinding has a package-private constructor, so only classes in this package
        // can build one.
        this.loadingOverlay = new LoadingOverlayBinding(rootView.findViewById(R.id.loadingOverlay));
        this.userAccountGroup = rootView.findViewById(R.id.userAccountGroup);
        this.callLocationGroup = rootView.findViewById(R.id.callLocationGroup);
        this.formFieldsFlow = rootView.findViewById(R.id.formFieldsFlow);
        this.callLocationLayout = rootView.findViewById(R.id.callLocationLayout);
        this.profileName = rootView.findViewById(R.id.profileName);
        this.userEmailAddress = rootView.findViewById(R.id.userEmailAddress);
        this.additionalInfoHeader = rootView.findViewById(R.id.additionalInfoHeader);
        this.emergencyContactInfoHeader = rootView.findViewById(R.id.emergencyContactInfoHeader);
        this.countryLayout = rootView.findViewById(R.id.countryLayout);
        this.countryInput = rootView.findViewById(R.id.countryInput);
        this.stateLayout = rootView.findViewById(R.id.stateLayout);
        this.stateInput = rootView.findViewById(R.id.stateInput);
        this.genderLayout = rootView.findViewById(R.id.genderLayout);
        this.genderInput = rootView.findViewById(R.id.genderInput);
        this.referredByLayout = rootView.findViewById(R.id.referredByLayout);
        this.referredByInput = rootView.findViewById(R.id.referredByInput);
        this.cellPhoneLayout = rootView.findViewById(R.id.cellPhoneLayout);
        this.cellPhoneInput = rootView.findViewById(R.id.cellPhoneInput);
        this.homePhoneLayout = rootView.findViewById(R.id.homePhoneLayout);
        this.homePhoneInput = rootView.findViewById(R.id.homePhoneInput);
        this.workPhoneLayout = rootView.findViewById(R.id.workPhoneLayout);
        this.workPhoneInput = rootView.findViewById(R.id.workPhoneInput);
        this.streetAddressLayout = rootView.findViewById(R.id.streetAddressLayout);
        this.streetAddressInput = rootView.findViewById(R.id.streetAddressInput);
        this.cityLayout = rootView.findViewById(R.id.cityLayout);
        this.cityInput = rootView.findViewById(R.id.cityInput);
        this.postalCodeLayout = rootView.findViewById(R.id.postalCodeLayout);
        this.postalCodeInput = rootView.findViewById(R.id.postalCodeInput);
        this.middleNameLayout = rootView.findViewById(R.id.middleNameLayout);
        this.middleNameInput = rootView.findViewById(R.id.middleNameInput);
        this.birthdayLayout = rootView.findViewById(R.id.birthdayLayout);
        this.birthdayInput = rootView.findViewById(R.id.birthdayInput);
        this.emergencyContactNameLayout = rootView.findViewById(R.id.emergencyContactNameLayout);
        this.emergencyContactNameInput = rootView.findViewById(R.id.emergencyContactNameInput);
        this.emergencyContactRelationshipLayout = rootView.findViewById(R.id.emergencyContactRelationshipLayout);
        this.emergencyContactRelationshipInput = rootView.findViewById(R.id.emergencyContactRelationshipInput);
        this.emergencyContactPhoneLayout = rootView.findViewById(R.id.emergencyContactPhoneLayout);
        this.emergencyContactPhoneInput = rootView.findViewById(R.id.emergencyContactPhoneInput);
        this.emergencyContactEmailLayout = rootView.findViewById(R.id.emergencyContactEmailLayout);
        this.emergencyContactEmailInput = rootView.findViewById(R.id.emergencyContactEmailInput);
        this.emailOptInLayout = rootView.findViewById(R.id.emailOptInLayout);
        this.emailOptInCheckbox = rootView.findViewById(R.id.emailOptInCheckbox);
        this.liabilityWaiverLayout = rootView.findViewById(R.id.liabilityWaiverLayout);
        this.liabilityWaiverCheckbox = rootView.findViewById(R.id.liabilityWaiverCheckbox);
    }

    /**
     * The return type is narrowed from View to ConstraintLayout, so callers get the layout without
     * a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Use this for a view that is already inflated, such as a fragment's own view; the view is
     * cast as in inflate.
     */
    @NonNull
    public static EditProfileBinding bindTo(@NonNull View rootView) {
        return new EditProfileBinding((ConstraintLayout) rootView);
    }

    /**
     * When a parent is given, the root's layout params are made for that parent. With
     * attachToParent false, adding the view is left to the caller.
     */
    @NonNull
    public static EditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new EditProfileBinding((ConstraintLayout) inflater.inflate(R.layout.edit_profile, parent, attachToParent));
    }

    /** The loading overlay (loading_overlay.xml). */
    public static final class LoadingOverlayBinding {
        /**
         * The root is the only view kept.
         */
        @NonNull public final View root;

        /**
         * Package-private, so it is built only by EditProfileBinding's constructor or by other
         * classes in this package.
         */
        LoadingOverlayBinding(@NonNull View root) {
            this.root = root;
        }
    }
}
