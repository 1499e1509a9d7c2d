/*
 * Holds the views of the family member picker and feeds its list from a UserViewModel. The caller
 * sets a lifecycle owner and a view model in either order, and each setter calls bindList, which
 * starts observing the family accounts once both are present. Each emitted list goes to the
 * RecyclerView's adapter if that adapter is a ListAdapter. The data-binding hooks are empty, so
 * nothing else gets bound.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.infinitefitnesspeninsula.R;

/**
 * Binding of the family member picker (user_selection.xml): its toolbar and list, which shows the view model's
 * family accounts while the lifecycle owner is started.
 */
public final class UserSelectionBinding extends ViewDataBinding {
    @NonNull public final AppBarBinding appBar;
    @NonNull public final RecyclerView recyclerView;
    @Nullable private UserViewModel viewModel;

    private UserSelectionBinding(@NonNull View rootView) {
        // No binding component and zero observable local fields, which matches the onFieldChange
        // below that does nothing.
        super((Object) null, rootView, 0);
        // The toolbar is looked up inside the appBar view, so the layout must contain an appBar
        // with a toolbar inside it.
        this.appBar = new AppBarBinding(rootView.findViewById(R.id.appBar).findViewById(R.id.toolbar));
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @NonNull
    public static UserSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return new UserSelectionBinding(inflater.inflate(R.layout.user_selection, null, false));
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // getLifecycleOwner is read after super has stored the owner, so a null owner makes
        // bindList return without observing.
        bindList(getLifecycleOwner(), viewModel, recyclerView);
    }

    @Nullable
    public UserViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable UserViewModel viewModel) {
        this.viewModel = viewModel;
        bindList(getLifecycleOwner(), viewModel, recyclerView);
    }

    /** The list shows the family accounts of [viewModel], once both it and the owner are set. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void bindList(@Nullable LifecycleOwner owner, @Nullable UserViewModel viewModel, @NonNull RecyclerView list) {
        // Every call that passes this check registers a new observer. LiveData delivers to it only
        // while the owner is at least started.
        if (owner == null || viewModel == null) return;
        viewModel.getFamilyAccounts().observe(owner, accounts -> {
            // An emission that arrives while the list has no ListAdapter is dropped. The raw cast
            // leaves the item type unchecked against the accounts.
            if (list.getAdapter() instanceof ListAdapter) ((ListAdapter) list.getAdapter()).submitList(accounts);
        });
    }

    public static final class AppBarBinding {
        @NonNull public final Toolbar toolbar;

        AppBarBinding(@NonNull Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
