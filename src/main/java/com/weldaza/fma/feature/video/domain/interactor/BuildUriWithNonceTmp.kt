package com.weldaza.fma.feature.video.domain.interactor
// TEMP (book): stand-in until video's BuildUriWithNonce reaches main. Do not commit.
import app.model.UseCase
class BuildUriWithNonce : UseCase<String?, String?> {
    override suspend fun invoke(param: String?): String? = param
}
