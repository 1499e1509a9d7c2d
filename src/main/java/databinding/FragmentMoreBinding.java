/*
 * Finds the More tab's views once, at bind. The toolbar is looked up inside the included toolbar
 * layout and wrapped in a nested holder that mirrors the layout's nesting.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.weldaza.infinitefitnesspeninsula.R;

/**
 * View binding of the More tab (fragment_more.xml): its toolbar (toolbar_layout.xml) and list.
 */
public final class FragmentMoreBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ToolbarLayoutBinding toolbarLayout;
    @NonNull public final RecyclerView recyclerView;

    private FragmentMoreBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The search is scoped to the included layout's root, so a view with the toolbar id
        // elsewhere in the tab is not picked up.
        this.toolbarLayout = new ToolbarLayoutBinding(rootView.findViewById(R.id.toolbarLayout).findViewById(R.id.toolbar));
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoreBinding bind(@NonNull View rootView) {
        // Does not inflate anything; the caller passes an already inflated view.
        return new FragmentMoreBinding(rootView);
    }

    public static final class ToolbarLayoutBinding {
        @NonNull public final Toolbar toolbar;

        ToolbarLayoutBinding(@NonNull Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }
}
