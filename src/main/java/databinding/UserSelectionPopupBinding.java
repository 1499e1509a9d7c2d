package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.infinitefitnesspeninsula.R;

/** Binding of the family member popup (user_selection_popup.xml): a title over the view model's family accounts. */
public final class UserSelectionPopupBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView title;
    @NonNull public final RecyclerView userList;
    @Nullable private LifecycleOwner lifecycleOwner;
    @Nullable private UserViewModel viewModel;

    private UserSelectionPopupBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.title);
        this.userList = rootView.findViewById(R.id.userList);
    }

    @NonNull
    public static UserSelectionPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return new UserSelectionPopupBinding(inflater.inflate(R.layout.user_selection_popup, null, false));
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
        UserSelectionBinding.bindList(lifecycleOwner, viewModel, userList);
    }

    public void setViewModel(@Nullable UserViewModel viewModel) {
        this.viewModel = viewModel;
        UserSelectionBinding.bindList(lifecycleOwner, viewModel, userList);
    }
}
