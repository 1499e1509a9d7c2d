/*
 * Holds the Book tab's views, each looked up once by id when the private constructor runs from
 * inflate, the only way to build it. Callers place getRoot and reach the parts through the public
 * fields. The empty state is itself a nested binding of its included layout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.weldaza.infinitefitnesspeninsula.R;

import app.binding.EmptyLayoutBinding;

/**
 * View binding of the Book tab (book.xml): its toolbar, tabs and their pager, loading indicator and empty state.
 */
public final class BookBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ComposeView toolbar;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final ProgressBar loadingIndicator;
    @NonNull public final EmptyLayoutBinding emptyViewContainer;
    @NonNull public final ViewPager2 tabViewPager;

    private BookBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        this.loadingIndicator = rootView.findViewById(R.id.loadingIndicator);
        // The included empty layout is found by its include id and wrapped in its own binding, so
        // its child views are reached through emptyViewContainer rather than this class.
        this.emptyViewContainer = EmptyLayoutBinding.bind(rootView.findViewById(R.id.emptyViewContainer));
        this.tabViewPager = rootView.findViewById(R.id.tabViewPager);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When parent is given it supplies the root's layout parameters; attachToParent decides
        // whether the view is also added to it.
        View root = inflater.inflate(R.layout.book, parent, attachToParent);
        return new BookBinding(root);
    }
}
