package soap;

/**
 * The site (and location) a legacy SOAP request is made for.
 */
public interface RequestEnvelope {
    String getSiteId();

    String getLocationId();
}
