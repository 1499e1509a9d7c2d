/*
 * Login error text: detail, else title, else type, else empty.
 */
package app.mapping2

import com.weldaza.fma.core.data.remote.model.LoginError

fun LoginError.toLoginErrorDetail(): String = detail ?: title ?: type.orEmpty()
