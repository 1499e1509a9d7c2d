package databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData

/**
 * The base of the hand-written data bindings of the home screen's cards (what the data-binding compiler generates):
 * [bindViews] shows the view model's LiveData, and runs again whenever one of the LiveData it read changes while the
 * lifecycle owner is started.
 */
abstract class LiveDataBinding(root: View, liveDataCount: Int) : ViewDataBinding(null as Any?, root, liveDataCount) {
    private var dirty = true

    init {
        // the binding is found from its root again when the root is re-attached with bindings pending
        setRootTag(root)
    }

    protected abstract fun bindViews()

    /** The value of [liveData], which is watched as field [id] from now on. */
    protected fun <T> watched(id: Int, liveData: LiveData<T>?): T? {
        updateLiveDataRegistration(id, liveData)
        return liveData?.value
    }

    override fun executeBindings() {
        dirty = false
        bindViews()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        dirty = true
        return true
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = dirty

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
