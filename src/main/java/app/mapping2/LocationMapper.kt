package app.mapping2

import app.model.Location3
import com.weldaza.fma.core.data.remote.model.Gym

/**
 * Maps a studio of the owner's list to the gym record the session keeps.
 */
object LocationMapper {
    fun map(location: Location3): Gym = Gym(
        id = location.gymId.toString(),
        name = location.name,
        country = location.country,
        state = location.state,
        city = location.city,
        address = location.address,
        studio = location.studio,
        studioId = location.siteId.toInt(),
        locationIdString = location.locationId.toString(),
        latitude = location.latitude,
        longitude = location.longitude,
        isFavorite = location.isFavorite,
    )
}
