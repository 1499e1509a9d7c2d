/*
 * Maps each password rule state to the drawable id shown beside that rule.
 */
package icon

import com.weldaza.fma.feature.login.presentation.PasswordRequirementState
import com.weldaza.infinitefitnesspeninsula.R

/** The icon of a password rule in each state. */
object PasswordRequirementIconMapper {
    /**
     * With no else branch, a new state fails to compile until it gets an icon here.
     */
    fun map(state: PasswordRequirementState): Int = when (state) {
        PasswordRequirementState.VALID -> R.drawable.ic_requirement_valid
        PasswordRequirementState.PRE_ERROR -> R.drawable.ic_requirement_pending
        PasswordRequirementState.ERROR -> R.drawable.ic_requirement_error
    }
}
