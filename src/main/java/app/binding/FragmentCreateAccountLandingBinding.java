/*
 * Wraps an already inflated create-account landing view and looks up each of its views once, by
 * id: the three continue buttons, a ComposeView, the sign-in link and the studio logo. The toolbar
 * goes into a small holder of its own, so callers reach it as toolbarLayout.toolbar. The
 * constructor is private, so bind is the only way to get a binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.weldaza.infinitefitnesspeninsula.R;

/** View binding of the create-account landing screen (fragment_create_account_landing.xml). */
public final class FragmentCreateAccountLandingBinding implements ViewBinding {
    /** The included toolbar. */
    public static final class ToolbarLayout {
        @NonNull public final Toolbar toolbar;

        /**
         * The toolbar is looked up from the landing's root, so this finds the first R.id.toolbar
         * anywhere in the tree.
         */
        ToolbarLayout(@NonNull View root) {
            toolbar = root.findViewById(R.id.toolbar);
        }
    }

    @NonNull private final View rootView;
    @NonNull public final ToolbarLayout toolbarLayout;
    /**
     * The three continue buttons are typed only as View, so any view type used for them in the
     * layout fits here.
     */
    @NonNull public final View continueWithAppleButton;
    @NonNull public final View continueWithGoogleButton;
    @NonNull public final View continueWithFacebookButton;
    /**
     * A ComposeView shows nothing until the caller gives it content with setContent.
     */
    @NonNull public final ComposeView composeView;
    @NonNull public final TextView signInLink;
    @NonNull public final ImageView studioLogo;

    private FragmentCreateAccountLandingBinding(@NonNull View root) {
        rootView = root;
        // The holder is given the landing's root, not a separately found include view.
        toolbarLayout = new ToolbarLayout(root);
        continueWithAppleButton = root.findViewById(R.id.continueWithAppleButton);
        continueWithGoogleButton = root.findViewById(R.id.continueWithGoogleButton);
        continueWithFacebookButton = root.findViewById(R.id.continueWithFacebookButton);
        composeView = root.findViewById(R.id.composeView);
        signInLink = root.findViewById(R.id.signInLink);
        studioLogo = root.findViewById(R.id.studioLogo);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreateAccountLandingBinding bind(@NonNull View view) {
        return new FragmentCreateAccountLandingBinding(view);
    }
}
