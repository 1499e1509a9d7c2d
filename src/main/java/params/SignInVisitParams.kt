package params

import com.google.gson.annotations.SerializedName

/** The body of a class check-in: the visit, signed in. */
data class SignInVisitParams(@SerializedName("SignedIn") val signedIn: Boolean = true)
