package com.weldaza.fma.exception

/** A card payment whose 3-D Secure step failed; [redirectUrl] is where the cardholder can authenticate again. */
class PaymentAuthenticationFailure(val redirectUrl: String?) : Exception("Payment authentication failed")
