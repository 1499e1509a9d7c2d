package app.model

import com.weldaza.fma.model.WapGlobalSettings

/** The owner's branded app as the WAP server describes it: its name and its app-wide [settings]. */
data class Location2(val name: String?, val settings: WapGlobalSettings)
