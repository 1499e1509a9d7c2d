/*
 * Base class of the next-visit card's data binding. It holds the card's views as final fields,
 * plus a nullable NextVisitViewModel. The views arrive already found, through the constructor,
 * which passes the binding component, the root and the local field count on to ViewDataBinding.
 * Subclasses implement setViewModel. getViewModel returns whatever the protected viewModel field
 * currently holds.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel;

/**
 * The views of the next-visit card (next_visit.xml) and its view model: the base [NextVisitBinding] fills, as the
 * data-binding compiler generates it.
 */
public abstract class NextVisitBindingBase extends ViewDataBinding {
    public final ConstraintLayout cornerItems;
    public final ComposeView statusComposeView;
    public final Barrier nextVisitActionsBarrier;
    public final TextView visitTimeText;
    public final TextView staffNameText;
    public final MaterialButton actionButton;
    public final CircularProgressIndicator actionProgress;
    public final Button cancelButton;
    public final CircularProgressIndicator cancelProgress;
    public final ImageView iconImage;
    public final TextView statusText;
    public final ImageView staffImage;
    public final ComposeView extraComposeView;
    public final TextView nextVisitTitle;

    /**
     * Null until set. It is protected so that a subclass can write it from setViewModel and read
     * it while its binding expressions run.
     */
    @Nullable
    protected NextVisitViewModel viewModel;

    /**
     * The fourteen view arguments are assigned in order to the fields of the same names.
     * localFieldCount is the number of observable fields the layout's expressions watch, and
     * ViewDataBinding uses it to size its table of observed fields, so it must agree with the
     * subclass.
     */
    protected NextVisitBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ConstraintLayout cornerItems, ComposeView statusComposeView, Barrier nextVisitActionsBarrier,
            TextView visitTimeText, TextView staffNameText, MaterialButton actionButton,
            CircularProgressIndicator actionProgress, Button cancelButton, CircularProgressIndicator cancelProgress,
            ImageView iconImage, TextView statusText, ImageView staffImage, ComposeView extraComposeView,
            TextView nextVisitTitle) {
        // Java requires super to run first, so ViewDataBinding is already tied to root before any
        // view field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.cornerItems = cornerItems;
        this.statusComposeView = statusComposeView;
        this.nextVisitActionsBarrier = nextVisitActionsBarrier;
        this.visitTimeText = visitTimeText;
        this.staffNameText = staffNameText;
        this.actionButton = actionButton;
        this.actionProgress = actionProgress;
        this.cancelButton = cancelButton;
        this.cancelProgress = cancelProgress;
        this.iconImage = iconImage;
        this.statusText = statusText;
        this.staffImage = staffImage;
        this.extraComposeView = extraComposeView;
        this.nextVisitTitle = nextVisitTitle;
    }

    /**
     * Left abstract so that the subclass, which knows the layout's expressions, decides how a new
     * model reaches the views. Null is an accepted value.
     */
    public abstract void setViewModel(@Nullable NextVisitViewModel viewModel);

    @Nullable
    public NextVisitViewModel getViewModel() {
        return viewModel;
    }
}
