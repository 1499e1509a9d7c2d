package app.mapper2

import app.model.Address
import app.model.LocationInfo
import app.model.StaffEntity
import com.mindbodyonline.domain.Location
import com.mindbodyonline.domain.apiModels.ClassTypeResponse
import java.time.ZoneId

/** The class search's location of a class, as the app keeps it. */
fun Location.toLocation(): LocationInfo = LocationInfo(
    siteId = siteId,
    locationId = siteLocationId,
    masterLocationId = id.toLong(),
    name = name.orEmpty(),
    address = Address(address.orEmpty(), "", city.orEmpty(), stateProvCode.orEmpty(), postalCode.orEmpty()),
    phoneNumber = phone.orEmpty(),
    externalId = "",
    timeZoneId = timezoneId?.let(ZoneId::of) ?: ZoneId.systemDefault(),
)

/** The class search's instructor of a class, as the app keeps staff. */
fun ClassTypeResponse.Staff.toStaff(): StaffEntity = StaffEntity(
    id = id,
    name = listOfNotNull(firstName, lastName).joinToString(" "),
    firstName = firstName.orEmpty(),
    lastName = lastName.orEmpty(),
    imageUrl = imageUrl,
)
