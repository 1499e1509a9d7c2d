package com.weldaza.fma.feature.authentication.presentation

/** Step 1: the e-mail address; step 2: the rest of the form. */
enum class CreateAccountStep { Step1, Step2 }
