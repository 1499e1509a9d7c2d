package autopay

import android.content.Context
import autopaylabel.autopayLabelText
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.mindbodyonline.domain.ProgramType
import app.model.Category

/**
 * Maps [Category] to [ServiceCategory]
 */
internal fun Category.toServiceCategory(context: Context, autopayLabel: AutopaysLabel): ServiceCategory {
    return when (this) {
        is Category.Program -> ServiceCategory(
            programId.toInt(),
            name,
            programType.name,
            true
        )
        // The autopay category has no program behind it, so it gets a fixed id
        is Category.Autopay -> ServiceCategory(
            42096,
            autopayLabel.autopayLabelText(context),
            ProgramType.OTHER.name,
            true
        )
    }
}
