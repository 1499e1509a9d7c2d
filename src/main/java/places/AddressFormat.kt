package places

import app.model.Address

/** The address on one line: street, city, state and postcode, those it has. */
fun Address.format(): String =
    listOf(line1, line2, city, listOf(state, postalCode).filter { it.isNotBlank() }.joinToString(" "))
        .filter { it.isNotBlank() }.joinToString(", ")
