/*
 * Reads one Location element into a Location through setters. Numeric fields use parseInteger or
 * parseDouble, the rest are kept as text, and unknown children are skipped. instance gives the
 * shared parser, and locationListParser wraps it for lists.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.Location;

import org.xmlpull.v1.XmlPullParser;

public class LocationParser extends XmlElementParser<Location> {
	private static final LocationParser INSTANCE = new LocationParser();

	public static ListParser<Location> locationListParser() {
		return new ListParser<Location>(INSTANCE);
	}

	public static LocationParser instance() {
		return LocationParser.INSTANCE;
	}

	/**
	 * Both require checks take the expected tag from this method, so it decides which element is
	 * accepted at start and end.
	 */
	protected String rootName() {
		return "Location";
	}

	@Override
	public Location parse(XmlPullParser x) throws Exception {
		// The object is created before the start-tag check, but if require throws it is simply
		// discarded.
		Location location = new Location();

		x.require(XmlPullParser.START_TAG, null, rootName());

		// The loop ends at the first END_TAG, which must be the Location close tag checked below.
		while (x.nextTag() == XmlPullParser.START_TAG) {
			String name = x.getName();
			switch (name) {
			case "SiteID":
			    // SiteID, ID, TreatmentRooms and FacilitySquareFeet are parsed as integers, and
			    // Latitude and Longitude as doubles.
			    location.setSiteId(parseInteger(readText(x)));
				break;
			case "Latitude":
			    location.setLatitude(parseDouble(readText(x)));
				break;
			case "Address2":
			    location.setAddress2(readText(x));
				break;
			case "BusinessDescription":
			    location.setBusinessDescription(readText(x));
				break;
			case "PostalCode":
			    location.setPostalCode(readText(x));
				break;
			case "Description":
			    location.setDescription(readText(x));
				break;
			case "ID":
			    location.setId(parseInteger(readText(x)));
			    break;
			case "City":
			    location.setCity(readText(x));
			    break;
			case "Name":
			    location.setName(readText(x));
			    break;
			case "Phone":
			    location.setPhone(readText(x));
			    break;
			case "TreatmentRooms":
			    location.setTreatmentRooms(parseInteger(readText(x)));
			    break;
			case "Address":
			    location.setAddress(readText(x));
			    break;
			case "HasClasses":
			    location.setHasClasses(parseBoolean(readText(x)));
			    break;
			case "StateProvCode":
			    location.setStateProvCode(readText(x));
			    break;
			case "FacilitySquareFeet":
			    location.setFacilitySquareFeet(parseInteger(readText(x)));
			break;
			case "Longitude":
			    location.setLongitude(parseDouble(readText(x)));
			break;
			default:
				// Unknown children are skipped to keep the cursor on sibling boundaries.
				skipElement(x);
				break;
			}
		}

		x.require(XmlPullParser.END_TAG, null, rootName());

		return location;
	}

}
