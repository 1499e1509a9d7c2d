package com.weldaza.fma.model


/** The answer of AddClientsToClasses: the classes the client was booked into, each with its messages. */
class AddClientsToClassesResponse : BaseLorreNorResponse() {
    var classes: List<ClassData> = emptyList()

    /** Every message of the classes the client could not be booked into, on one line. */
    val mergedErrorMessages: String
        get() = classes.flatMap { it.mergedMessages }.joinToString(" ")
}
