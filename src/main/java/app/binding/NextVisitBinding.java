/*
 * Binds a NextVisitViewModel to a next-visit card: staff name and picture, a date and time line, a
 * status label, an icon, an action button and a cancel button with progress indicators, and two
 * Compose views. Each LiveData the view model exposes is observed in its own numbered slot (0 to
 * 15), and a change in slot N sets bit 1 << N in mDirtyFlags. setViewModel adds 0x10000 and
 * invalidateAll sets 0x20000. executeBindings takes and clears those bits, re-reads only the
 * LiveData whose masks match, and writes only the views whose masks match. Three ClickHandler
 * callbacks send header, action and cancel taps through onClick to whichever view model is
 * current.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.binding2.ViewBindings2;
import app.callback.ClickHandler;
import com.weldaza.fma.feature.home.presentation.NextVisitState;
import com.weldaza.fma.feature.home.presentation.SpotReservationState;
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel;
import com.weldaza.fma.imaging.ImageBindingAdapters;
import com.weldaza.infinitefitnesspeninsula.R;
import com.mindbodyonline.syrenix.ui.coil.CoilSvgKtxKt;

/**
 * Implements ClickHandler.ClickListener so the three ClickHandler instances made in the
 * constructor can call back into onClick with their source ids.
 */
public class NextVisitBinding extends NextVisitBindingBase implements ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending work, read and written only under synchronized(this). Bits 0x1 to 0x8000 are
     * LiveData slots 0 to 15, 0x10000 is the view model and 0x20000 is a full invalidation. The
     * starting value -1 is replaced by 0x20000 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final RelativeLayout headerLayout;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;

    static {
        sIncludes = null;
        // Gives three views with ids fixed binding-array indexes 13, 14 and 15, so mapBindings
        // places them where the private constructor reads them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.next_visit_title, 13);
        sViewsWithIds.put(R.id.corner_items, 14);
        sViewsWithIds.put(R.id.next_visit_actions_barrier, 15);
    }

    public NextVisitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 16-entry array. That size covers
        // indexes 0 through 15, which the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private NextVisitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index here must pair with the right view type, or the cast fails at construction.
        // The super constructor receives 14 views, and the 16 sizes the observer slots later used
        // by updateLiveDataRegistration.
        super(bindingComponent, root, 16
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (androidx.compose.ui.platform.ComposeView) bindings[4]
                , (androidx.constraintlayout.widget.Barrier) bindings[15]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (com.google.android.material.button.MaterialButton) bindings[9]
                , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[10]
                , (android.widget.Button) bindings[11]
                , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[12]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ImageView) bindings[2]
                , (androidx.compose.ui.platform.ComposeView) bindings[3]
                , (android.widget.TextView) bindings[13]
                );
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        // Each bound view's tag is cleared once the view has been mapped into the array.
        this.containerLayout.setTag(null);
        this.statusComposeView.setTag(null);
        this.headerLayout = (android.widget.RelativeLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.visitTimeText.setTag(null);
        this.staffNameText.setTag(null);
        this.actionButton.setTag(null);
        this.actionProgress.setTag(null);
        this.cancelButton.setTag(null);
        this.cancelProgress.setTag(null);
        this.iconImage.setTag(null);
        this.statusText.setTag(null);
        this.staffImage.setTag(null);
        this.extraComposeView.setTag(null);
        // Links the root view back to this binding instance.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        mCallback3 = new ClickHandler(this, 3);
        // Requests the first binding pass with only 0x20000 set. Because every first-stage mask
        // includes that bit, all values are read and the click listeners are attached.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks under the same lock every writer of mDirtyFlags uses. Any nonzero value means
        // executeBindings still has work to do.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
    // Variable id 12 is the only one this layout accepts, and it is the same id setViewModel
    // passes to notifyPropertyChanged. Any other id returns false, so the caller can tell the
    // variable was not applied.
    if (12 == variableId) {
        setViewModel((NextVisitViewModel) variable);
    }
    else {
        variableSet = false;
    }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NextVisitViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Every first-stage mask in executeBindings contains 0x30000. A new view model
            // therefore causes all sixteen LiveData to be re-read, and each slot to be
            // re-registered against the new instances.
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending slot bits are dropped. Nothing is lost,
                // because 0x20000 matches every first-stage mask; this bit alone also triggers
                // attaching the click listeners.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings,
        // so each case's cast must match the LiveData registered in that slot. An unknown slot
        // returns false and schedules nothing.
        switch (localFieldId) {
        case 0 :
            return onChangeIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 1 :
            return onChangeResultCode((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
        case 2 :
            return onChangeEnrollmentCount((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
        case 3 :
            return onChangeVisitDetails((androidx.lifecycle.LiveData<com.weldaza.fma.feature.home.presentation.NextVisitState>) object, fieldId);
        case 4 :
            return onChangeSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        case 5 :
            return onChangeHasIcon((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 6 :
            return onChangeStatusLabel((androidx.lifecycle.LiveData<com.weldaza.fma.feature.home.presentation.SpotReservationState.Reserved>) object, fieldId);
        case 7 :
            return onChangeHasShare((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 8 :
            return onChangeIsCancelable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 9 :
            return onChangeTimeText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        case 10 :
            return onChangeIsSelected((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 11 :
            return onChangeDateText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        case 12 :
            return onChangeIsEditable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 13 :
            return onChangeHasAction((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
        case 14 :
            return onChangeIsPending((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        case 15 :
            return onChangeIsVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> isLoading, int fieldId) {
        // Only fieldId 0 marks the slot dirty, and returning true asks for a rebind. Every sibling
        // below follows the same pattern, setting bit 1 << slot for its own slot.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResultCode(androidx.lifecycle.MediatorLiveData<java.lang.Integer> resultCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnrollmentCount(androidx.lifecycle.MediatorLiveData<java.lang.Integer> enrollmentCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisitDetails(androidx.lifecycle.LiveData<com.weldaza.fma.feature.home.presentation.NextVisitState> visitDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(androidx.lifecycle.LiveData<java.lang.String> subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHasIcon(androidx.lifecycle.LiveData<java.lang.Boolean> hasIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusLabel(androidx.lifecycle.LiveData<com.weldaza.fma.feature.home.presentation.SpotReservationState.Reserved> statusLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHasShare(androidx.lifecycle.LiveData<java.lang.Boolean> hasShare, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsCancelable(androidx.lifecycle.LiveData<java.lang.Boolean> isCancelable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimeText(androidx.lifecycle.LiveData<java.lang.String> timeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsSelected(androidx.lifecycle.LiveData<java.lang.Boolean> isSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDateText(androidx.lifecycle.LiveData<java.lang.String> dateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsEditable(androidx.lifecycle.LiveData<java.lang.Boolean> isEditable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * hasAction (0x2000) and isPending (0x4000, below) share the executeBindings mask 0x36000.
     * Either change reruns the hasAction block, which re-reads isPending only when hasAction is
     * false.
     */
    private boolean onChangeHasAction(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> hasAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsPending(androidx.lifecycle.LiveData<java.lang.Boolean> isPending, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsVisible(androidx.lifecycle.LiveData<java.lang.Boolean> isVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock. Any change that arrives while views are
            // being written sets fresh bits for a later pass instead of being wiped by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so the whole pass works against a single
        // instance even if setViewModel runs meanwhile.
        NextVisitViewModel viewModel = this.viewModel;
        // These defaults stand for values not recomputed in this pass. The view writes below use
        // the same masks as the blocks that fill these locals, so a default reaches a view only
        // when its block ran with a null view model or null LiveData.
        LiveData<Boolean> isLoading = null;
        Boolean isLoadingGetValue = null;
        boolean isLoadingUnboxed = false;
        String cancelButtonText = null;
        int resultCodeUnboxed = 0;
        boolean resultCodeIsZero = false;
        Integer enrollmentCountGetValue = null;
        boolean hasEnrollmentCount = false;
        String staffImageUrl = null;
        String staffName = null;
        String subtitleGetValue = null;
        Boolean hasIconGetValue = null;
        String statusLabelText = null;
        Boolean hasShareGetValue = null;
        Boolean isCancelableGetValue = null;
        String timeTextGetValue = null;
        String dateTextWithSeparator = null;
        boolean timeTextIsNull = false;
        Boolean isSelectedGetValue = null;
        Boolean isEditableGetValue = null;
        boolean isEditableUnboxed = false;
        boolean hasActionUnboxed = false;
        Boolean isVisibleGetValue = null;

        // 0x3ffff covers the 16 slot bits plus the view-model and invalidate-all bits. Each
        // 0x3xxxx mask below matches when either high bit or its own slot bit is set. Example: if
        // only dateText (slot 11, 0x800) changed, 0x30a00 matches and 0x30400 does not.
        if ((dirtyFlags & 0x3ffffL) != 0) {

            if ((dirtyFlags & 0x30001L) != 0) {
                if (viewModel != null) {
                    // read isLoading
                    isLoading = viewModel.isLoading();
                }
                // The registration is updated even when viewModel is null. Slot 0 then follows
                // whatever LiveData, or none, the current view model supplies.
                updateLiveDataRegistration(0, isLoading);

                if (isLoading != null) {
                    // read isLoading.getValue()
                    isLoadingGetValue = isLoading.getValue();
                }

                // safeUnbox turns a null Boolean into false, so loading counts as off until the
                // LiveData holds a value.
                isLoadingUnboxed = ViewDataBinding.safeUnbox(isLoadingGetValue);
                if ((dirtyFlags & 0x30001L) != 0) {
                    if (isLoadingUnboxed) {
                        dirtyFlags |= 0x800000L;
                    }
                    else {
                        dirtyFlags |= 0x400000L;
                    }
                }

                // while loading the cancel button shows no text
                cancelButtonText = cancelButton.getResources().getString(isLoadingUnboxed ? R.string.empty_message : R.string.cancel_button);
            }

            if ((dirtyFlags & 0x30002L) != 0) {
                LiveData<Integer> resultCode = null;
                if (viewModel != null) {
                    // read resultCode
                    resultCode = viewModel.getResultCode();
                }
                updateLiveDataRegistration(1, resultCode);

                // A null LiveData or a null value unboxes to 0, which takes the zero branch and
                // sets 0x20000000. A nonzero code sets 0x10000000, which later resolves the code
                // into the action button text.
                resultCodeUnboxed = ViewDataBinding.safeUnbox(resultCode != null ? resultCode.getValue() : null);
                resultCodeIsZero = resultCodeUnboxed == 0;
                if ((dirtyFlags & 0x30002L) != 0) {
                    if (resultCodeIsZero) {
                        dirtyFlags |= 0x20000000L;
                    }
                    else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            }

            if ((dirtyFlags & 0x30004L) != 0) {
                LiveData<Integer> enrollmentCount = null;
                if (viewModel != null) {
                    // read enrollmentCount
                    enrollmentCount = viewModel.getEnrollmentCount();
                }
                updateLiveDataRegistration(2, enrollmentCount);

                if (enrollmentCount != null) {
                    enrollmentCountGetValue = enrollmentCount.getValue();
                }

                // Only a non-null count sets 0x80000, the bit that loads a drawable after the
                // batch. A null count takes the 0x40000 branch, and the icon stays null.
                hasEnrollmentCount = enrollmentCountGetValue != null;
                if ((dirtyFlags & 0x30004L) != 0) {
                    if (hasEnrollmentCount) {
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            }

            if ((dirtyFlags & 0x30008L) != 0) {
                LiveData<NextVisitState> visitDetails = null;
                if (viewModel != null) {
                    // read visitDetails
                    visitDetails = viewModel.getVisitDetails();
                }
                updateLiveDataRegistration(3, visitDetails);

                NextVisitState visitDetailsGetValue = null;
                if (visitDetails != null) {
                    visitDetailsGetValue = visitDetails.getValue();
                }

                // With no NextVisitState, both staff fields stay null. The name text is then
                // cleared, and loadImage receives a null URL.
                if (visitDetailsGetValue != null) {
                    staffImageUrl = visitDetailsGetValue.getStaffImageUrl();
                    staffName = visitDetailsGetValue.getStaffName();
                }
            }

            if ((dirtyFlags & 0x30010L) != 0) {
                LiveData<String> subtitle = null;
                if (viewModel != null) {
                    // read subtitle
                    subtitle = viewModel.getSubtitle();
                }
                updateLiveDataRegistration(4, subtitle);
                if (subtitle != null) {
                    subtitleGetValue = subtitle.getValue();
                }
            }

            if ((dirtyFlags & 0x30020L) != 0) {
                LiveData<Boolean> hasIcon = null;
                if (viewModel != null) {
                    // read hasIcon
                    hasIcon = viewModel.getHasIcon();
                }
                updateLiveDataRegistration(5, hasIcon);
                if (hasIcon != null) {
                    hasIconGetValue = hasIcon.getValue();
                }
            }

            if ((dirtyFlags & 0x30040L) != 0) {
                LiveData<SpotReservationState.Reserved> statusLabel = null;
                if (viewModel != null) {
                    // read statusLabel
                    statusLabel = viewModel.getStatusLabel();
                }
                updateLiveDataRegistration(6, statusLabel);

                SpotReservationState statusLabelGetValue = null;
                if (statusLabel != null) {
                    statusLabelGetValue = statusLabel.getValue();
                }

                // formatLabel needs the root view's Context to build the label. A null state
                // leaves statusLabelText null, which clears the status text.
                if (statusLabelGetValue != null) {
                    statusLabelText = statusLabelGetValue.formatLabel(getRoot().getContext());
                }
            }

            if ((dirtyFlags & 0x30080L) != 0) {
                LiveData<Boolean> hasShare = null;
                if (viewModel != null) {
                    // read hasShare
                    hasShare = viewModel.getHasShare();
                }
                updateLiveDataRegistration(7, hasShare);
                if (hasShare != null) {
                    hasShareGetValue = hasShare.getValue();
                }
            }

            if ((dirtyFlags & 0x30100L) != 0) {
                LiveData<Boolean> isCancelable = null;
                if (viewModel != null) {
                    // read isCancelable
                    isCancelable = viewModel.isCancelable();
                }
                updateLiveDataRegistration(8, isCancelable);
                if (isCancelable != null) {
                    isCancelableGetValue = isCancelable.getValue();
                }
            }

            // Mask 0x30a00 joins slots 9 (0x200) and 11 (0x800) because both strings form one
            // line. A change to either one re-reads and re-registers both.
            if ((dirtyFlags & 0x30a00L) != 0) {
                LiveData<String> timeText = null;
                LiveData<String> dateText = null;
                if (viewModel != null) {
                    // read timeText
                    timeText = viewModel.getTimeText();
                    // read dateText
                    dateText = viewModel.getDateText();
                }
                updateLiveDataRegistration(9, timeText);
                updateLiveDataRegistration(11, dateText);

                if (timeText != null) {
                    timeTextGetValue = timeText.getValue();
                }
                String dateTextGetValue = dateText != null ? dateText.getValue() : null;

                // A null time later selects the enrollment_time_tbd string in place of the time
                // value.
                timeTextIsNull = timeTextGetValue == null;
                // The separator is appended here, and the time part is added after the batch.
                // Example: dateText "Mon 3" and timeText "9:00" produce "Mon 3 · 9:00".
                dateTextWithSeparator = dateTextGetValue + " \u00b7 ";
                if ((dirtyFlags & 0x30a00L) != 0) {
                    if (timeTextIsNull) {
                        dirtyFlags |= 0x2000000L;
                    }
                    else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
            }

            if ((dirtyFlags & 0x30400L) != 0) {
                LiveData<Boolean> isSelected = null;
                if (viewModel != null) {
                    // read isSelected
                    isSelected = viewModel.isSelected();
                }
                updateLiveDataRegistration(10, isSelected);
                if (isSelected != null) {
                    isSelectedGetValue = isSelected.getValue();
                }
            }

            // Mask 0x31001 includes the isLoading bit 0x1 as well as slot 12's 0x1000. The cancel
            // progress indicator depends on both values, so a loading change also recomputes
            // isEditable.
            if ((dirtyFlags & 0x31001L) != 0) {
                LiveData<Boolean> isEditable = null;
                if (viewModel != null) {
                    // read isEditable
                    isEditable = viewModel.isEditable();
                }
                updateLiveDataRegistration(12, isEditable);
                if (isEditable != null) {
                    isEditableGetValue = isEditable.getValue();
                }

                isEditableUnboxed = ViewDataBinding.safeUnbox(isEditableGetValue);
                if ((dirtyFlags & 0x31001L) != 0) {
                    if (isEditableUnboxed) {
                        // True sets 0x200000, which triggers the isLoading refresh after the
                        // batch.
                        dirtyFlags |= 0x200000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                    }
                }
            }

            // Mask 0x36000 holds slots 13 and 14. A false hasAction sets 0x4000000, the bit under
            // which isPending is read further down.
            if ((dirtyFlags & 0x36000L) != 0) {
                LiveData<Boolean> hasAction = null;
                if (viewModel != null) {
                    // read hasAction
                    hasAction = viewModel.getHasAction();
                }
                updateLiveDataRegistration(13, hasAction);

                hasActionUnboxed = ViewDataBinding.safeUnbox(hasAction != null ? hasAction.getValue() : null);
                if ((dirtyFlags & 0x36000L) != 0) {
                    if (hasActionUnboxed) {
                        dirtyFlags |= 0x8000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
            }

            if ((dirtyFlags & 0x38000L) != 0) {
                LiveData<Boolean> isVisible = null;
                if (viewModel != null) {
                    // read isVisible
                    isVisible = viewModel.isVisible();
                }
                updateLiveDataRegistration(15, isVisible);
                if (isVisible != null) {
                    isVisibleGetValue = isVisible.getValue();
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x200000L) != 0) {
            // This runs when isEditable is true. If only slot 12 was dirty, the isLoading block
            // was skipped and isLoadingUnboxed is still false. Reading the value again here gives
            // the cancel progress a current loading state and renews slot 0's registration.
            LiveData<Boolean> isLoadingRefreshed = viewModel != null ? viewModel.isLoading() : isLoading;
            updateLiveDataRegistration(0, isLoadingRefreshed);
            isLoadingUnboxed = ViewDataBinding.safeUnbox(isLoadingRefreshed != null ? isLoadingRefreshed.getValue() : isLoadingGetValue);
            if ((dirtyFlags & 0x30001L) != 0) {
                if (isLoadingUnboxed) {
                    dirtyFlags |= 0x800000L;
                }
                else {
                    dirtyFlags |= 0x400000L;
                }
            }
        }

        Drawable enrollmentIcon = null;
        if ((dirtyFlags & 0x80000L) != 0) {
            // Runs only for a non-null count (bit 0x80000). The count's value is passed to
            // getDrawable as a drawable resource id.
            int enrollmentIconId = ViewDataBinding.safeUnbox(enrollmentCountGetValue);
            enrollmentIcon = getRoot().getContext().getDrawable(enrollmentIconId);
        }
        // A nonzero result code is resolved as a string resource id for the action button. The
        // zero case is turned into an empty string below.
        String actionButtonText = (dirtyFlags & 0x10000000L) != 0 ? getRoot().getContext().getString(resultCodeUnboxed) : null;
        long timeFlags = dirtyFlags & 0x30a00L;
        // Built only when slot 9, slot 11 or a high bit is dirty; otherwise it is null and the
        // time text is not touched. A null time is replaced by the enrollment_time_tbd string.
        String visitTimeString = timeFlags != 0 ? dateTextWithSeparator + (timeTextIsNull ? visitTimeText.getResources().getString(R.string.enrollment_time_tbd) : timeTextGetValue) : null;

        boolean showExtraView = false;
        // isPending is read and observed only when hasAction is false. When hasAction is true,
        // slot 14 keeps whatever registration it last had.
        if ((dirtyFlags & 0x4000000L) != 0) {
            LiveData<Boolean> isPending = null;
            if (viewModel != null) {
                // read isPending
                isPending = viewModel.isPending();
            }
            updateLiveDataRegistration(14, isPending);
            showExtraView = ViewDataBinding.safeUnbox(isPending != null ? isPending.getValue() : null);
        }

        long enrollmentFlags = dirtyFlags & 0x30004L;
        // When the count block ran but found null, the icon is forced to null so that setIcon
        // below removes any earlier icon.
        if (enrollmentFlags == 0 || !hasEnrollmentCount) {
            enrollmentIcon = null;
        }
        long editableFlags = dirtyFlags & 0x31001L;
        // The cancel progress shows only while editable and loading. Editable false gives false,
        // and editable true gives the loading value. Example: editable true and loading true shows
        // it; editable true and loading false hides it.
        boolean showCancelProgress = editableFlags != 0 ? (!isEditableUnboxed ? false : isLoadingUnboxed) : false;
        long actionFlags = dirtyFlags & 0x36000L;
        // The extra Compose view is visible when hasAction is true; otherwise it takes isPending's
        // value, which was read above. Outside this mask the value is false, but nothing is
        // written, because the write below uses the same mask.
        if (actionFlags != 0) {
            if (hasActionUnboxed) {
                showExtraView = true;
            }
        }
        else {
            showExtraView = false;
        }
        long resultCodeFlags = dirtyFlags & 0x30002L;
        // A zero code clears the action label to an empty string, while a nonzero code keeps the
        // resolved string. Outside the mask the text is null and is not written.
        if (resultCodeFlags != 0) {
            if (resultCodeIsZero) {
                actionButtonText = "";
            }
        }
        else {
            actionButtonText = null;
        }

        if ((dirtyFlags & 0x30080L) != 0) {
            // setIsVisible receives the Boolean straight from hasShare, so a null value is passed
            // through unchanged.
            ViewBindings2.setIsVisible(this.statusComposeView, hasShareGetValue);
        }
        if ((dirtyFlags & 0x20000L) != 0) {
            // Listeners are attached only on a full invalidation, which the constructor
            // guarantees. A view-model change does not reattach them, because onClick reads the
            // current viewModel at tap time.
            this.headerLayout.setOnClickListener(this.mCallback1);
            this.actionButton.setOnClickListener(this.mCallback2);
            this.cancelButton.setOnClickListener(this.mCallback3);
        }
        if (timeFlags != 0) {
            TextViewBindingAdapter.setText(this.visitTimeText, visitTimeString);
        }
        if ((dirtyFlags & 0x30008L) != 0) {
            TextViewBindingAdapter.setText(this.staffNameText, staffName);
            ImageView view = this.staffImage;
            // The staff picture is loaded with a circle crop and falls back to
            // ic_staff_picture_default. A null URL from a missing NextVisitState goes through the
            // same call.
            ImageBindingAdapters.loadImage(view, staffImageUrl, null, "circleCrop",
                    AppCompatResources.getDrawable(view.getContext(), R.drawable.ic_staff_picture_default), 48);
        }
        if (resultCodeFlags != 0) {
            TextViewBindingAdapter.setText(this.actionButton, actionButtonText);
        }
        if (enrollmentFlags != 0) {
            // Runs only when the count block ran; enrollmentIcon is then a loaded drawable or
            // null.
            this.actionButton.setIcon(enrollmentIcon);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            ViewBindings2.setIsVisible(this.actionProgress, hasIconGetValue);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            TextViewBindingAdapter.setText(this.cancelButton, cancelButtonText);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            // Cancel button visibility follows isEditable alone. Its mask 0x31000 leaves out the
            // loading bit, so a loading change by itself does not touch it.
            ViewBindings2.setIsVisible(this.cancelButton, isEditableGetValue);
        }
        if (editableFlags != 0) {
            ViewBindings2.setIsVisible(this.cancelProgress, showCancelProgress);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            // iconImage takes its visibility from isVisible (slot 15) and its SVG source from
            // subtitle (slot 4). The two writes have separate masks and run independently.
            ViewBindings2.setIsVisible(this.iconImage, isVisibleGetValue);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            CoilSvgKtxKt.loadSvg(this.iconImage, subtitleGetValue, null);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusLabelText);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            ViewBindings2.setIsVisible(this.statusText, isCancelableGetValue);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            // Staff picture visibility follows isSelected (slot 10). The picture's URL is set
            // separately under the visitDetails mask.
            ViewBindings2.setIsVisible(this.staffImage, isSelectedGetValue);
        }
        if (actionFlags != 0) {
            // Written under the same mask that computed showExtraView, so the false default
            // outside the mask never reaches the view.
            ViewBindings2.setIsVisible(this.extraComposeView, showExtraView);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, View view) {
        // sourceId is the id given to ClickHandler in the constructor: 1 is the header, 2 the
        // action button and 3 the cancel button. A tap made while no view model is set does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                NextVisitViewModel viewModel = this.viewModel;
                boolean hasViewModel = false;



                hasViewModel = viewModel != null;
                if (hasViewModel) {


                    // Reaches the view model only through the null check, so taps that arrive
                    // before setViewModel are ignored.
                    viewModel.onVisitClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                NextVisitViewModel viewModel = this.viewModel;
                boolean hasViewModel = false;



                hasViewModel = viewModel != null;
                if (hasViewModel) {


                    viewModel.onActionClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                NextVisitViewModel viewModel = this.viewModel;
                boolean hasViewModel = false;



                hasViewModel = viewModel != null;
                if (hasViewModel) {


                    viewModel.onCancelClicked();
                }
                break;
            }
        }
    }
}
