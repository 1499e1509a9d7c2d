package com.weldaza.fma.feature.authentication.domain.interactor.param

/** Which part of the create-account form to validate. */
enum class CreateAccountSubject { ALL, PASSWORD, FIRST_NAME, LAST_NAME, COUNTRY }
