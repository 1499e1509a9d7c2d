/*
 * Wraps an empty or error state view that is already inflated, keeping its root plus the icon,
 * header, subheader and two buttons found once by id inside it. Screens that include this layout
 * get it through bind, then set texts, the icon and button handlers through these fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.weldaza.infinitefitnesspeninsula.R;

/**
 * View binding of the empty / error state layout (empty_layout.xml), included in other layouts.
 */
public final class EmptyLayoutBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final View emptyLayout;
    @NonNull public final ImageView emptyIcon;
    @NonNull public final TextView emptyHeader;
    @NonNull public final TextView emptySubHeader;
    @NonNull public final Button emptyActionButton;
    @NonNull public final Button refreshButton;

    private EmptyLayoutBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // emptyLayout and rootView are the same object, so showing or hiding emptyLayout shows or
        // hides the whole included layout.
        this.emptyLayout = rootView;
        this.emptyIcon = rootView.findViewById(R.id.emptyIcon);
        this.emptyHeader = rootView.findViewById(R.id.emptyHeader);
        this.emptySubHeader = rootView.findViewById(R.id.emptySubHeader);
        this.emptyActionButton = rootView.findViewById(R.id.emptyActionButton);
        this.refreshButton = rootView.findViewById(R.id.refreshButton);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * bind inflates nothing. The caller passes the included view, as EditProfileBinding does with
     * the view it finds under R.id.emptyLayout.
     */
    @NonNull
    public static EmptyLayoutBinding bind(@NonNull View rootView) {
        return new EmptyLayoutBinding(rootView);
    }
}
