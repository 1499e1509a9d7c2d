package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import com.weldaza.fma.feature.familyaccounts.presentation.FamilyAccountSelection;
import com.weldaza.infinitefitnesspeninsula.R;

/** Binding of one family member row (user_selection_item.xml): the name, and a mark on the selected member. */
public final class UserSelectionItemBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView name;
    @NonNull public final ImageView selectedIcon;
    @Nullable private LifecycleOwner lifecycleOwner;

    private UserSelectionItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.name = rootView.findViewById(R.id.name);
        this.selectedIcon = rootView.findViewById(R.id.selectedIcon);
    }

    @NonNull
    public static UserSelectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new UserSelectionItemBinding(inflater.inflate(R.layout.user_selection_item, parent, attachToParent));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setItem(@NonNull FamilyAccountSelection item) {
        name.setText(item.getDisplayName());
        selectedIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }
}
