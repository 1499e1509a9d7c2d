package repository

import app.repository.ClientSource
import model.GenderOption
import request.GenderOptionsRequest

/** The gender options of the studio's locations. */
interface GenderOptionsRepository {
    suspend fun getGenderOptions(request: GenderOptionsRequest, source: ClientSource?): List<GenderOption>
}
