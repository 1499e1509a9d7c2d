package filter

import com.weldaza.fma.model.ClassData

/** Which classes of a GetClasses answer the app leaves out. */
object ClassDataFilter {
    /** A class is left out when it is no longer active or cancelled, and, when [availableOnly], when it cannot be booked. */
    @JvmStatic
    fun isFiltered(classData: ClassData, availableOnly: Boolean): Boolean =
        classData.active == false || classData.isCanceled == true || (availableOnly && classData.isAvailable != true)
}
