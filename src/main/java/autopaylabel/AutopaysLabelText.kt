package autopaylabel

import android.content.Context
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.infinitefitnesspeninsula.R

/** The studio's label for its autopay contracts, else the app's own. */
fun AutopaysLabel.autopayLabelText(context: Context): String =
    label?.takeIf { it.isNotBlank() } ?: context.getString(R.string.autopays)
