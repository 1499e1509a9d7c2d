package com.weldaza.fma.core.di

import com.mindbodyonline.syrenix.api.SyreNixApi
import com.weldaza.fma.core.data.remote.EnvironmentManager

/** The spot reservation (Pick-a-Spot) service of the environment in use: it answers on the API gateway's host. */
internal fun syreNixEnvironment(environmentManager: EnvironmentManager): SyreNixApi.Environment =
    SyreNixApi.Environment(environmentManager.getGatewayHttpUrl().toString())
