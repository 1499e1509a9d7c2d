package app.mapper2

import app.mapping2.LocationMapper
import com.weldaza.fma.core.data.remote.model.Gym
import model.SiteAndLocationInfo

/**
 * Maps the selected studio's site and location to the gym record the session keeps.
 */
object SelectedLocationMapper {
    fun map(info: SiteAndLocationInfo): Gym = LocationMapper.map(info.location)
}
