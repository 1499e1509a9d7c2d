package com.weldaza.fma.core.data.remote.model

/** The room a class is held in. */
class Room
