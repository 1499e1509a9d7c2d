/*
 * Converts a class record from the newer model into the older favourite-class domain object. The
 * location, staff, visit and room values are copied into the older types, and a booking status is
 * derived from the record's state. Each conversion is a stateless static method, and the main
 * converter calls the smaller helpers.
 */
package app.core;

import com.weldaza.fma.core.data.remote.model.Room;
import com.weldaza.fma.core.data.remote.model.Status;
import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.model.ClassDescription;
import com.weldaza.fma.model.WaitlistEntry;
import com.mindbodyonline.connect.utils.time.FastDateFormat;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.FavoriteClass;
import com.mindbodyonline.domain.Location;
import com.mindbodyonline.domain.Staff;
import com.mindbodyonline.domain.Visit;

import java.util.List;

public class ClassDataMapper {

    /**
     * The argument must be non-null. A null location is still passed along, and toLocation turns
     * it into null. Staff and room are set only when present, so the object's own defaults remain
     * otherwise.
     */
    public static ClassTypeObject toFavoriteClass(ClassData classData) {
        ClassTypeObject favoriteClass = new FavoriteClass();

        favoriteClass.setLocation(toLocation(classData.getLocation()));

        if (classData.getStaff() != null) {
            favoriteClass.setStaff(toStaff(classData.getStaff()));
        }

        if (classData.getResource() != null) {
            // The resource id is narrowed to int with intValue, so a null id would throw here.
            favoriteClass.setRoom(new Room(classData.getResource().getId().intValue(), classData.getResource().getName()));
        }

        Status status;

        // A waitlist entry takes precedence over the class state, so a full class the client is
        // waitlisted on gets the waitlist status. Waitlist ID and position are set only in this
        // branch.
        if (classData.getWaitlistEntry() != null) {
            status = new Status(13, "Client on waitlist");
            WaitlistEntry waitlistEntry = classData.getWaitlistEntry();
            favoriteClass.setWaitlistID(waitlistEntry.getID());
            favoriteClass.setWaitlistPosition(waitlistEntry.getPosition());
        } else {
            // Switching on a null class state throws NullPointerException. NOT_AVAILABLE and
            // CANCELED share one status, and any state not listed falls to the default.
            switch (classData.getClassState()) {
                case AVAILABLE:
                    status = new Status(1, "Bookable");
                    break;
                case NOT_AVAILABLE:
                case CANCELED:
                    status = new Status(9, "Unavailable");
                    break;
                case FULL:
                    status = new Status(5, "Class Full");
                    break;
                case RESERVED:
                    status = new Status(2, "Booked");
                    break;
                case HAS_WAITLIST:
                    status = new Status(6, "Can add to waitlist");
                    break;
                default:
                    status = new Status(11, "Online booking not available");
            }
        }

        favoriteClass.setStatus(status);

        ClassDescription classDescription = classData.getClassDescription();

        if (classDescription != null) {
            favoriteClass.setName(classDescription.getName());
            favoriteClass.setDescription(classDescription.getDescription());
            favoriteClass.setClassDescriptionId(classDescription.getId());
        }

        // The date and both times all come from the formats in DateFormats. The date is taken from
        // the start date-time only.
        FastDateFormat timeFormat = DateFormats.timeFormat;

        String startTime = timeFormat.b(classData.getStartDateTime());
        String endTime = timeFormat.b(classData.getEndDateTime());

        favoriteClass.setDateString(DateFormats.dateFormat.b(classData.getStartDateTime()));
        favoriteClass.setStartTimeString(startTime);
        favoriteClass.setEndTimeString(endTime);
        // A null web capacity or booked count becomes 0 rather than staying unset.
        favoriteClass.setCapacity(classData.getWebCapacity() != null ? classData.getWebCapacity() : 0);
        favoriteClass.setNumberRegistered(classData.getWebBooked() != null ? classData.getWebBooked() : 0);
        favoriteClass.setVisits(toVisits(classData.getVisits()));
        favoriteClass.setClassTypeId(classData.getClassScheduleId());
        return favoriteClass;
    }

    /**
     * A null list gives a null array, not an empty one, while an empty list gives a zero-length
     * array. Each element goes through toVisit, so a null element would throw.
     */
    public static Visit[] toVisits(List<com.weldaza.fma.model.Visit> visits) {
        Visit[] visitsArray = null;

        if (visits != null) {
            visitsArray = new Visit[visits.size()];

            for (int i = 0; i < visits.size(); i++) {
                visitsArray[i] = toVisit(visits.get(i));
            }
        }

        return visitsArray;
    }

    public static Location toLocation(com.weldaza.fma.model.Location newLocation) {
        if (newLocation == null) {
            return null;
        }

        Location oldLocation = new Location();
        oldLocation.setId(newLocation.getId());
        oldLocation.setAddress(newLocation.getAddress());
        oldLocation.setCity(newLocation.getCity());
        oldLocation.setStateProvCode(newLocation.getStateProvCode());
        oldLocation.setPostalCode(newLocation.getPostalCode());
        oldLocation.setLatitude(newLocation.getLatitude());
        oldLocation.setLongitude(newLocation.getLongitude());
        return oldLocation;
    }

    public static Staff toStaff(com.weldaza.fma.model.Staff newStaff) {
        if (newStaff == null) {
            return null;
        }

        // Only a non-null true value yields "male". For example, both null and false yield
        // "female".
        String gender = newStaff.getMale() != null && newStaff.getMale() ? "male" : "female";
        // The constructor slots that have no source field in the newer model are passed as null.
        return new Staff(newStaff.getId(), newStaff.getName(), null, newStaff.getImageUrl(), newStaff.getBio(), null, null, gender);
    }

    public static Visit toVisit(com.weldaza.fma.model.Visit newVisit) {
        Visit oldVisit = new Visit();
        // The visit id is cast to int and used for both the id and the site visit id.
        oldVisit.setId((int) newVisit.getId());
        oldVisit.setSiteVisitId((int) newVisit.getId());
        oldVisit.setSignedIn(newVisit.getSignedIn());
        return oldVisit;
    }


}
