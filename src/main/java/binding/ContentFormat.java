/*
 * Wraps the inflated splash layout and its watermark image; inflate builds it without a parent, so
 * a caller attaches the root wherever the splash is shown.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.weldaza.infinitefitnesspeninsula.R;

/**
 * View binding of the splash screen's layout (activity_splash.xml).
 */
public final class ContentFormat implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView watermark;

    private ContentFormat(@NonNull View rootView, @NonNull ImageView watermark) {
        this.rootView = rootView;
        this.watermark = watermark;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentFormat inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout attributes are not turned into LayoutParams here;
        // they apply only once the view is added to a container.
        View root = inflater.inflate(R.layout.activity_splash, null, false);
        return new ContentFormat(root, root.findViewById(R.id.watermark));
    }
}
