/*
 * Holds the views of the family member popup: a title, and a list fed from a UserViewModel. It
 * reuses UserSelectionBinding.bindList, so the owner and the view model may be set in either
 * order, and each emitted list goes to the list's ListAdapter. The title is left for the caller to
 * fill.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.infinitefitnesspeninsula.R;

/** Binding of the family member popup (user_selection_popup.xml): a title over the view model's family accounts. */
public final class UserSelectionPopupBinding extends ViewDataBinding {
    @NonNull public final TextView title;
    @NonNull public final RecyclerView userList;
    @Nullable private UserViewModel viewModel;

    private UserSelectionPopupBinding(@NonNull View rootView) {
        // Zero observable local fields, which matches onFieldChange always returning false.
        super((Object) null, rootView, 0);
        this.title = rootView.findViewById(R.id.title);
        this.userList = rootView.findViewById(R.id.userList);
    }

    @NonNull
    public static UserSelectionPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent here, so the caller attaches the popup's root wherever it shows it.
        return new UserSelectionPopupBinding(inflater.inflate(R.layout.user_selection_popup, null, false));
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        UserSelectionBinding.bindList(getLifecycleOwner(), viewModel, userList);
    }

    public void setViewModel(@Nullable UserViewModel viewModel) {
        this.viewModel = viewModel;
        UserSelectionBinding.bindList(getLifecycleOwner(), viewModel, userList);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the data binding library that the variable was not set.
        // setViewModel is the way to pass the view model in.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
