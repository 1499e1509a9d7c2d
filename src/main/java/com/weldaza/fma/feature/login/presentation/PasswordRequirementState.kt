package com.weldaza.fma.feature.login.presentation

/** A password rule: met, not met yet while typing, or not met on submit. */
enum class PasswordRequirementState { VALID, PRE_ERROR, ERROR }
