/*
 * Holds direct references to the views of the password layout: the password and confirmation
 * fields with their containers, the requirement group and its four rule icons. The private
 * constructor looks each view up by id once, and inflate is the only way to get an instance.
 */
package com.weldaza.fma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.weldaza.infinitefitnesspeninsula.R;

/** View binding of the password field's layout (view_password.xml). */
public final class ViewPasswordBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is whatever view the binding was built on.
     */
    @NonNull private final View rootView;
    @NonNull public final TextInputLayout passwordContainer;
    @NonNull public final TextInputEditText password;
    @NonNull public final TextInputLayout confirmPasswordContainer;
    @NonNull public final TextInputEditText passwordConfirm;
    @NonNull public final View passwordRequirementGroup;
    @NonNull public final ImageView lengthIcon;
    @NonNull public final ImageView specialCharacterIcon;
    @NonNull public final ImageView digitIcon;
    @NonNull public final ImageView caseIcon;

    /**
     * Each field is found with findViewById, which searches root and all its descendants, so the
     * ids only need to be somewhere under root, not direct children.
     */
    private ViewPasswordBinding(@NonNull View root) {
        rootView = root;
        passwordContainer = root.findViewById(R.id.passwordContainer);
        password = root.findViewById(R.id.password);
        confirmPasswordContainer = root.findViewById(R.id.confirmPasswordContainer);
        passwordConfirm = root.findViewById(R.id.passwordConfirm);
        passwordRequirementGroup = root.findViewById(R.id.passwordRequirementGroup);
        lengthIcon = root.findViewById(R.id.lengthIcon);
        specialCharacterIcon = root.findViewById(R.id.specialCharacterIcon);
        digitIcon = root.findViewById(R.id.digitIcon);
        caseIcon = root.findViewById(R.id.caseIcon);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPasswordBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The layout is inflated into parent, or attached to it when attachToParent is true.
        inflater.inflate(R.layout.view_password, parent, attachToParent);
        // The binding is built on parent rather than on the view inflate returns, so getRoot gives
        // parent and the field lookups run over parent's whole hierarchy.
        return new ViewPasswordBinding(parent);
    }
}
