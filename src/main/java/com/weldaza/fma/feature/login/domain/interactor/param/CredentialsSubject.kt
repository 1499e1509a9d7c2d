package com.weldaza.fma.feature.login.domain.interactor.param

/** Which part of the sign-in form to check. */
enum class CredentialsSubject { USERNAME, PASSWORD, FORM }
