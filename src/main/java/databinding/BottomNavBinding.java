/*
 * Holds the views of the main screen's layout, looked up once when the binding is built. The root
 * coordinator layout doubles as the snackbars' parent. The anchor and the bottom navigation are
 * found inside it by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.weldaza.infinitefitnesspeninsula.R;

/**
 * View binding of the main screen (bottom_nav.xml): the tabs' host, the bottom navigation and the snackbars' parent and anchor.
 */
public final class BottomNavBinding implements ViewBinding {
    @NonNull private final CoordinatorLayout rootView;
    @NonNull public final CoordinatorLayout snackbarParent;
    @NonNull public final View snackbarAnchor;
    @NonNull public final BottomNavigationView bottomNavigation;

    private BottomNavBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
        // This is the same object as rootView, so snackbars attach to the root coordinator layout.
        this.snackbarParent = rootView;
        this.snackbarAnchor = rootView.findViewById(R.id.snackbarAnchor);
        this.bottomNavigation = rootView.findViewById(R.id.bottomNavigation);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomNavBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout parameters are not applied until a caller adds
        // it. The cast requires the layout's root to be a CoordinatorLayout.
        return new BottomNavBinding((CoordinatorLayout) inflater.inflate(R.layout.bottom_nav, null, false));
    }
}
