package com.weldaza.fma.core.data.remote.service.params

/** Which class visits a visits query returns: all, or only those the client signed in to. */
enum class ClassVisitStatus { NONE, IS_SIGNED_IN }
