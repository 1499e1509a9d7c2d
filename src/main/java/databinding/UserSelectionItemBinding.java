/*
 * Wraps one inflated family member row and fills it from a FamilyAccountSelection through setItem,
 * which the caller invokes for each row it binds. The row shows the display name and shows the
 * icon only for the selected member. setVariable accepts no variable, so setItem is the only way
 * to fill the row.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.familyaccounts.presentation.FamilyAccountSelection;
import com.weldaza.infinitefitnesspeninsula.R;

/** Binding of one family member row (user_selection_item.xml): the name, and a mark on the selected member. */
public final class UserSelectionItemBinding extends ViewDataBinding {
    @NonNull public final TextView name;
    @NonNull public final ImageView selectedIcon;

    private UserSelectionItemBinding(@NonNull View rootView) {
        // Zero observable local fields, so the base class tracks nothing for this row.
        super((Object) null, rootView, 0);
        this.name = rootView.findViewById(R.id.name);
        this.selectedIcon = rootView.findViewById(R.id.selectedIcon);
    }

    @NonNull
    public static UserSelectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new UserSelectionItemBinding(inflater.inflate(R.layout.user_selection_item, parent, attachToParent));
    }

    public void setItem(@NonNull FamilyAccountSelection item) {
        name.setText(item.getDisplayName());
        // GONE rather than INVISIBLE, so an unselected row keeps no space for the icon.
        selectedIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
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
