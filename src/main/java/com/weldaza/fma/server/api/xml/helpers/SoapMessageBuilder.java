/*
 * Builds SOAP request bodies as strings by filling fixed XML templates with values taken from
 * small parameter objects and a RequestEnvelope. Each public build method fills a map from
 * placeholder tokens such as {SiteID} to text. It then calls putSiteParams or putSiteAndLocation
 * to add the site ID and an optional location block, and passes the template and map to
 * replacePlaceholders, which swaps every token in one pass. All builders are static and keep no
 * state between calls; the nested classes only carry inputs, and a few of them reshape those
 * inputs on the way in.
 */
package com.weldaza.fma.server.api.xml.helpers;

import com.weldaza.fma.core.domain.SubscriberClientId;
import com.weldaza.fma.model.Client;
import com.weldaza.fma.model.ClientCreditCard;
import com.weldaza.fma.model.Location;
import com.weldaza.fma.model.Staff;
import com.weldaza.fma.util.IdParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.AppLogger;

import soap.RequestEnvelope;

/**
 * Holds only static members; every builder returns a complete envelope string and leaves sending
 * it to the caller.
 */
public class SoapMessageBuilder {

    /**
     * ClassQueryParams
     */
    public static class ClassQueryParams {
        private final Integer classDescriptionId;
        /**
         * When false, buildGetClasses leaves out the LocationIDs block even if the envelope
         * carries a location.
         */
        private final boolean includeLocation;
        private final Date startDate;
        private final Date endDate;
        /**
         * A null class ID leaves the ClassIDs element out of the GetClasses request.
         */
        private final Integer classId;
        /**
         * Comma-separated program IDs; buildGetClasses splits on commas and trims each piece
         * before wrapping it in an int element.
         */
        private final String programIds;
        private final boolean hideCanceled;

        /**
         * Shorthand for a query by class description over a date range: no class ID, no program
         * filter, and the location block allowed.
         */
        public ClassQueryParams(Integer classDescriptionId, Date startDate, Date endDate, boolean hideCanceled) {
            this(classDescriptionId, null, true, startDate, endDate, null, hideCanceled);
        }

        /**
         * Stores every argument as given; nulls are allowed for the three Integer or String
         * filters and mean the matching element is left out.
         */
        public ClassQueryParams(Integer classDescriptionId, Integer classId, boolean includeLocation, Date startDate,
                                Date endDate, String programIds, boolean hideCanceled) {
            this.classDescriptionId = classDescriptionId;
            this.classId = classId;
            this.includeLocation = includeLocation;
            this.startDate = startDate;
            this.endDate = endDate;
            this.programIds = programIds;
            this.hideCanceled = hideCanceled;
        }

        public Integer getClassDescriptionId() {
            return classDescriptionId;
        }

        public Integer getClassId() {
            return classId;
        }

        public Date getEndDate() {
            return endDate;
        }

        public String getProgramIds() {
            return programIds;
        }

        public Date getStartDate() {
            return startDate;
        }

        public boolean isHideCanceled() {
            return hideCanceled;
        }

        public boolean isIncludeLocation() {
            return includeLocation;
        }
    }

    /**
     * ClientScheduleParams
     */
    public static class ClientScheduleParams {
        /**
         * Both dates are formatted as yyyy-MM-dd by buildGetClientSchedule, so each must be set
         * before the builder runs.
         */
        private final Date startDate;
        private final Date endDate;

        public ClientScheduleParams(Date startDate, Date endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }
    }

    /**
     * ClientsQueryParams
     */
    public static class ClientsQueryParams {
        /**
         * When true, buildGetClients adds a Fields element asking for the clients' credit card
         * data.
         */
        private final boolean includeCreditCard;
        /**
         * Null means no ClientIDs element, so the request is not limited to one client; a non-null
         * ID is XML-escaped before insertion.
         */
        private final String clientId;

        public ClientsQueryParams(boolean includeCreditCard, String clientId) {
            this.includeCreditCard = includeCreditCard;
            this.clientId = clientId;
        }

        public String getClientId() {
            return clientId;
        }

        public boolean isIncludeCreditCard() {
            return includeCreditCard;
        }
    }

    /**
     * PlaceholderParams
     */
    public static class PlaceholderParams {
    }

    /**
     * ActiveSessionTimesQueryParams
     */
    public static class ActiveSessionTimesQueryParams {
        /**
         * Despite holding one Integer, it fills a single int element inside SessionTypeIDs;
         * toString is called on it, so it must be non-null.
         */
        private final Integer sessionTypeIds;
        private final Date startDate;
        private final Date endDate;

        public ActiveSessionTimesQueryParams(Integer sessionTypeIds, Date startDate, Date endDate) {
            this.sessionTypeIds = sessionTypeIds;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Integer getSessionTypeIds() {
            return sessionTypeIds;
        }

        public Date getEndDate() {
            return endDate;
        }
    }

    /**
     * BookableItemsQueryParams
     */
    public static class BookableItemsQueryParams {
        /**
         * Kept by reference, not copied; getStaffIds reads it each time it is called.
         */
        private final List<Staff> staff;
        private final Integer sessionTypeId;
        private final Date startDate;
        private final Date endDate;

        public BookableItemsQueryParams(Integer sessionTypeId, List<Staff> staff, Date startDate, Date endDate) {
            this.sessionTypeId = sessionTypeId;
            this.staff = staff;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Integer getSessionTypeId() {
            return sessionTypeId;
        }

        /**
         * Builds a new list of staff IDs on each call, so buildGetBookableItems, which calls it
         * twice, walks the staff list twice; a null staff list gives null rather than an empty
         * list.
         */
        public List<Long> getStaffIds() {
            if (staff == null) {
                return null;
            }
            List<Long> staffIds = new ArrayList<Long>();
            for (Staff member : staff) {
                staffIds.add(member.getId());
            }
            return staffIds;
        }

        public Date getEndDate() {
            return this.endDate;
        }
    }

    /**
     * SessionTypesQueryParams
     */

    public static class SessionTypesQueryParams {
        /**
         * Comma-separated type IDs; each piece becomes a separate function parameter without
         * trimming.
         */
        private String sessionTypeIds;

        public SessionTypesQueryParams(String sessionTypeIds) {
            this.sessionTypeIds = sessionTypeIds;
        }

        public String getSessionTypeIds() {
            return sessionTypeIds;
        }

    }
    /**
     * LazySingleton
     */
    public static class LazySingleton {
        /**
         * Creates the one instance on the first call and returns that same object on every later
         * call.
         */
        public static LazySingleton getInstance() {
            if (instance == null) {
                instance = new LazySingleton();
            }
            return instance;
        }

        /**
         * Starts null and is set by the first getInstance call.
         */
        private static LazySingleton instance;

        private LazySingleton() {

        }
    }

    /*
     * Function Calls
     */

    private static String buildFunctionParam(String dataFunctionParamName, String dataFunctionParamValue, String dataFunctionParamDataType) {
        // Fills the three tokens of one FunctionParam block by plain text replacement; none of the
        // values are XML-escaped, so callers pass text that is already valid inside an element.
        return FUNCTION_PARAM_TEMPLATE.replace("{DataFunctionParamName}", dataFunctionParamName)
                .replace("{DataFunctionParamValue}", dataFunctionParamValue)
                .replace("{DataFunctionParamDataType}", dataFunctionParamDataType);
    }

    /**
     * Builds a FunctionDataXml call to the session-type function, turning the comma-separated IDs
     * into numbered int parameters.
     */
    public static String buildFunctionDataSessionTypes(RequestEnvelope env, SessionTypesQueryParams queryParams) {
        Map<String, String> replacements = new HashMap<String, String>();
        // Default for null or empty IDs: the FunctionParams token is removed, so no FunctionParams
        // element is sent at all.
        replacements.put(FUNCTION_PARAMS_KEY, "");
        replacements.put(FUNCTION_NAME_KEY, FUNCTION_NAME_SESSION_TYPES);

        // Both checks are needed because splitting an empty string would still give one empty
        // element and so one empty parameter.
        if (queryParams.getSessionTypeIds() != null && !queryParams.getSessionTypeIds().isEmpty()) {
            String[] typeIds = queryParams.getSessionTypeIds().split(",");
            StringBuilder allParams = new StringBuilder();
            for (int i = 0; i < typeIds.length; i++) {
                String typeId = typeIds[i];
                // Parameter names follow the piece's position: "3,7" yields @typegroup0 with value
                // 3 and @typegroup1 with value 7, both typed int.
                allParams.append(buildFunctionParam("@typegroup" + i, typeId, "int"));
            }
            // Wraps the joined parameters in one FunctionParams element by replacing its inner
            // {FunctionParam} token.
            replacements.put(FUNCTION_PARAMS_KEY, FUNCTION_PARAMS_TEMPLATE.replace(FUNCTION_PARAM_KEY, allParams.toString()));
        }

        putSiteParams(replacements, env);
        return replacePlaceholders(FUNCTION_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Builds a FunctionDataXml call to the studio billing function, which takes no parameters.
     */
    public static String buildStudioBillingInfoRequest(RequestEnvelope env) {
        Map<String, String> replacements = new HashMap<String, String>();

        // Unlike the session-type call, an empty FunctionParams element is always sent here.
        replacements.put(FUNCTION_PARAMS_KEY, FUNCTION_PARAMS_TEMPLATE.replace(FUNCTION_PARAM_KEY, ""));
        replacements.put(FUNCTION_NAME_KEY, FUNCTION_NAME_STUDIO_BILLING);

        putSiteParams(replacements, env);
        return replacePlaceholders(FUNCTION_REQUEST_TEMPLATE, replacements);
    }

    /*
     * Request
     */
    public static String buildGetLocations(RequestEnvelope env) {
        // Only the site ID and optional location are filled; GetLocations has no other tokens.
        Map<String, String> replacements = new HashMap<String, String>();

        putSiteParams(replacements, env);
        return replacePlaceholders(GET_LOCATIONS_TEMPLATE, replacements);

    }

    /**
     * Same shape as buildGetLocations but for the referral-type call, whose template has no
     * location token, so the location entry in the map is never used.
     */
    public static String buildGetClientReferralTypes(RequestEnvelope env) {
        Map<String, String> replacements = new HashMap<String, String>();

        putSiteParams(replacements, env);
        return replacePlaceholders(CLIENT_REFERRAL_TYPE_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Requests open session times for one session type between two date-times, limited to the
     * envelope's location when it has one.
     */
    public static String buildGetActiveSessionTimes(RequestEnvelope env, ActiveSessionTimesQueryParams params) {
        Map<String, String> replacements = new HashMap<String, String>();

        // Unlike the date-only builders, this keeps the time of day in 24-hour form; a Date at
        // 2:05:09 PM formats its time part as 14:05:09, in the JVM's default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        replacements.put(START_DATE_TIME_KEY, df.format(params.getStartDate()));
        replacements.put(END_DATE_TIME_KEY, df.format(params.getEndDate()));
        // Fails with a NullPointerException if no session type ID was given.
        replacements.put(SESSION_TYPE_IDS_KEY, params.getSessionTypeIds().toString());
        putSiteParams(replacements, env);

        return replacePlaceholders(ACTIVE_SESSION_TIMES_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Requests bookable slots for one session type between two dates, optionally limited to
     * specific staff members.
     */
    public static String buildGetBookableItems(RequestEnvelope env, BookableItemsQueryParams params) {
        Map<String, String> replacements = new HashMap<String, String>();

        // Date-only format, so any time of day in the two Dates is dropped.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        replacements.put(START_DATE_TIME_KEY, df.format(params.getStartDate()));
        replacements.put(END_DATE_TIME_KEY, df.format(params.getEndDate()));
        replacements.put(SESSION_TYPE_IDS_KEY, params.getSessionTypeId().toString());
        // When no staff list was given the staff token stays out of the map and
        // replacePlaceholders removes it, so the request is not limited by staff.
        if (null != params.getStaffIds()) {
            StringBuilder staffListXml = new StringBuilder();
            for (Long staffId : params.getStaffIds()) {
                // Each ID gets its own long element with the number on its own line; an empty
                // staff list yields an empty StaffIDs element.
                staffListXml.append(GET_BOOKABLE_ITEMS_STAFF_ID_TEMPLATE.replace("{StaffID}", staffId.toString()));
            }
            // The joined long elements go inside one StaffIDs wrapper.
            replacements.put(OPTIONAL_STAFF_IDS_KEY, OPTIONAL_STAFF_IDS_TEMPLATE.replace("{StaffIDs}", staffListXml.toString()));
        }

        putSiteParams(replacements, env);
        return replacePlaceholders(BOOKABLE_ITEMS_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Builds a GetClasses request for a date range with optional filters for class description,
     * class ID and programs, and a choice of hiding canceled classes.
     */
    public static String buildGetClasses(RequestEnvelope env, ClassQueryParams queryParams) {
        Map<String, String> replacements = new HashMap<String, String>();
        // Becomes the literal text true or false in HideCanceledClasses.
        String hideCanceled = Boolean.toString(queryParams.isHideCanceled());
        String optionalClassDescriptionsIDs = "";
        String optionalClassID = "";

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        replacements.put(START_DATE_TIME_KEY, df.format(queryParams.getStartDate()));
        replacements.put(END_DATE_TIME_KEY, df.format(queryParams.getEndDate()));

        Integer classDescriptionId = queryParams.getClassDescriptionId();
        Integer classId = queryParams.getClassId();
        // Full detail is asked for unless a class description ID is given, in which case Basic is
        // used.
        String xmlDetail = "Full";

        if (classDescriptionId != null) {
            optionalClassDescriptionsIDs = OPTIONAL_CLASS_DESCRIPTIONS_TEMPLATE.replace("{DescriptionID}", classDescriptionId.toString());
            xmlDetail = "Basic";
        }

        String programIds = "";
        // Only null is tested, so an empty string still yields one empty int element;
        // buildGetEnrollments also tests for emptiness.
        if (queryParams.getProgramIds() != null) {
            String programs[] = queryParams.getProgramIds().split(",");
            StringBuilder programIdsBuilder = new StringBuilder();
            for (String prog : programs) {
                programIdsBuilder.append("<int>");
                // Trimming lets "1, 2" produce <int>1</int> and <int>2</int>, each followed by a
                // newline.
                programIdsBuilder.append(prog.trim());
                programIdsBuilder.append("</int>\n");
            }
            programIds = OPTIONAL_PROGRAM_IDS_REQUEST.replace("{ProgramIDs}", programIdsBuilder.toString());
        }

        // A class ID, when present, is sent as a single-item ClassIDs list.
        if (classId != null) {
            optionalClassID = OPTIONAL_CLASS_ID_REQUEST.replace("{ClassID}", classId.toString());
        }

        replacements.put(XML_DETAIL_KEY, xmlDetail);
        replacements.put(OPTIONAL_CLASS_DESCRIPTIONS_IDS_KEY, optionalClassDescriptionsIDs);
        replacements.put(OPTIONAL_PROGRAM_IDS_KEY, programIds);
        replacements.put(OPTIONAL_CLASS_ID_KEY, optionalClassID);
        replacements.put(HIDE_CANCEL_KEY, hideCanceled);

        // Passes the includeLocation flag so a caller can drop the location filter that
        // putSiteParams would otherwise add.
        putSiteAndLocation(replacements, env, queryParams.isIncludeLocation());
        return replacePlaceholders(CLASSES_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Requests one class schedule over a date range; the schedule ID is inserted with toString and
     * must be non-null.
     */
    public static String buildGetClassSchedules(RequestEnvelope env, ClassScheduleQueryParams queryParams) {
        Map<String, String> replacements = new HashMap<String, String>();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        replacements.put(START_DATE_TIME_KEY, df.format(queryParams.getStartDate()));
        replacements.put(END_DATE_TIME_KEY, df.format(queryParams.getEndDate()));
        replacements.put(CLASS_SCHEDULE_ID_KEY, queryParams.getClassScheduleId().toString());

        putSiteParams(replacements, env);
        return replacePlaceholders(CLASS_SCHEDULE_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Date range only; the client is not named in this template, so the request relies on the site
     * credentials alone.
     */
    public static String buildGetClientSchedule(RequestEnvelope env, ClientScheduleParams queryParams) {
        Map<String, String> replacements = new HashMap<String, String>();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        replacements.put(START_DATE_TIME_KEY, df.format(queryParams.getStartDate()));
        replacements.put(END_DATE_TIME_KEY, df.format(queryParams.getEndDate()));

        putSiteParams(replacements, env);
        return replacePlaceholders(CLIENT_SCHEDULE_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Builds GetClients, optionally for one client ID and optionally asking for credit card
     * fields.
     */
    public static String buildGetClients(RequestEnvelope env, ClientsQueryParams queryParams) {
        Map<String, String> replacements = new HashMap<String, String>();

        final String clientId = queryParams.getClientId();
        putSiteParams(replacements, env);
        // An absent client ID replaces the token with nothing, which leaves out the ClientIDs
        // element.
        replacements.put(OPTIONAL_CLIENT_IDS_KEY, clientId == null ? ""
                : OPTIONAL_CLIENT_IDS_TEMPLATE.replace("{ClientID}", escapeXml(clientId)));

        // The credit card token is always given a value, either the Fields block or an empty
        // string, so it is never logged as missing.
        if (queryParams.isIncludeCreditCard()) {
            replacements.put(PLACEHOLDER_CLIENTS_CLIENT_CREDIT_CARD, GET_CLIENTS_FIELDS_CREDIT_CARD_TEMPLATE);
        } else {
            replacements.put(PLACEHOLDER_CLIENTS_CLIENT_CREDIT_CARD, "");
        }

        return replacePlaceholders(GET_CLIENT_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Only the site ID is filled; the template has no location token.
     */
    public static String buildGetClientAccountBalances(RequestEnvelope env) {
        Map<String, String> replacements = new HashMap<String, String>();

        putSiteParams(replacements, env);
        return replacePlaceholders(GET_CLIENT_ACCOUNT_BALANCES_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Builds AddOrUpdateClients with the client's fields, choosing between adding and updating
     * from the client's unique ID.
     */
    public static String buildAddOrUpdateClients(RequestEnvelope env, ClientRequestParams clientRequestParams) {
        Map<String, String> replacements = new HashMap<String, String>();
        // A missing client and a client with no unique ID both give null here.
        SubscriberClientId clientId = ClientRequestParams.clientOf(clientRequestParams) == null ? null : ClientRequestParams.clientOf(clientRequestParams).getUniqueId();
        // A null or empty unique ID means AddNew; any other value means Update.
        String action = (clientId == null || clientId.getValue().isEmpty()) ? "AddNew" : "Update";

        replacements.put(ADD_OR_UPDATE_ACTION_KEY, action);
        // The field list is built separately because it depends on comparing the client with the
        // override map.
        replacements.put(CLIENT_KEY, buildClientXml(clientRequestParams));

        putSiteParams(replacements, env);
        return replacePlaceholders(ADD_OR_UPDATE_CLIENT_XML_TEMPLATE, replacements);
    }

    /**
     * Builds the inner elements of one Client: the ID from the client, then every override field
     * that differs from the client's current value.
     */
    private static String buildClientXml(ClientRequestParams clientRequestParams) {
        Client client = ClientRequestParams.clientOf(clientRequestParams);
        StringBuilder builder = new StringBuilder();
        // Works on a copy, so removals and rewrites here never change the caller's map; a null
        // override map fails in this copy.
        Map<String, String> fieldOverrides = new HashMap<String, String>(clientRequestParams.getFieldOverrides());
        // Keys whose values already hold XML markup, so the final loop must not escape them.
        Set<String> markupKeys = new HashSet<String>();

        // With no client there is nothing to compare against, so every override is written as
        // given.
        if (client != null) {
            if (client.getId() != null) {
                if (client.getId().getValue().length() > 0) {
                    // The ID comes from the client, not the overrides, and any ID override is
                    // dropped so the element is not written twice.
                    builder.append(String.format(Locale.US, "<ID>%s</ID>\n", escapeXml(String.valueOf(client.getId()))));
                    fieldOverrides.remove("ID");
                }
            }
            if (client.getGender() != null) {
                // Gender is compared without regard to case, so a client value of Male matches an
                // override of male and the override is dropped.
                if (client.getGender().toLowerCase(Locale.US).equals(fieldOverrides.get("Gender") == null ? null : fieldOverrides.get("Gender").toLowerCase(Locale.US))) {
                    fieldOverrides.remove("Gender");
                }
            }
            if (!IdParser.isEmpty(client.getFirstName())) {
                if (client.getFirstName().equals(fieldOverrides.get("FirstName"))) {
                    fieldOverrides.remove("FirstName");
                }
            }
            if (!IdParser.isEmpty(client.getMiddleName())) {
                if (client.getMiddleName().equals(fieldOverrides.get("MiddleName"))) {
                    fieldOverrides.remove("MiddleName");
                }
            }
            if (!IdParser.isEmpty(client.getLastName())) {
                if (client.getLastName().equals(fieldOverrides.get("LastName"))) {
                    fieldOverrides.remove("LastName");
                }
            }
            if (!IdParser.isEmpty(client.getEmail())) {
                if (client.getEmail().equals(fieldOverrides.get("Email"))) {
                    fieldOverrides.remove("Email");
                }
            }
            if (!IdParser.isEmpty(client.getAddressLine1())) {
                if (client.getAddressLine1().equals(fieldOverrides.get("AddressLine1"))) {
                    fieldOverrides.remove("AddressLine1");
                }
            }
            // The birth date is compared as yyyy-MM-dd text, so an override must use that exact
            // form to count as unchanged.
            if (client.getBirthDate() != null) {
                if ((new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(client.getBirthDate())
                        .equals(fieldOverrides.get("BirthDate")))) {
                    fieldOverrides.remove("BirthDate");
                }
            }
            if (!IdParser.isEmpty(client.getCity())) {
                if (client.getCity().equals(fieldOverrides.get("City"))) {
                    fieldOverrides.remove("City");
                }
            }
            if (!IdParser.isEmpty(client.getState())) {
                if (client.getState().equals(fieldOverrides.get("State"))) {
                    fieldOverrides.remove("State");
                }
            }
            if (!IdParser.isEmpty(client.getPostalCode())) {
                if (client.getPostalCode().equals(fieldOverrides.get("PostalCode"))) {
                    fieldOverrides.remove("PostalCode");
                }
            }
            if (!IdParser.isEmpty(client.getCountry())) {
                if (client.getCountry().equals(fieldOverrides.get("Country"))) {
                    fieldOverrides.remove("Country");
                }
            }
            if (!IdParser.isEmpty(client.getMobilePhone())) {
                if (client.getMobilePhone().equals(fieldOverrides.get("MobilePhone"))) {
                    fieldOverrides.remove("MobilePhone");
                }
            }
            // Both sides must be non-empty here because the override is lowercased and would
            // otherwise fail on null; the comparison ignores case.
            if (!IdParser.isEmpty(client.getEmailOptIn()) && !IdParser.isEmpty(fieldOverrides.get("EmailOptIn"))) {
                if (client.getEmailOptIn().toLowerCase(Locale.US).equals(fieldOverrides.get("EmailOptIn").toLowerCase(Locale.US))) {
                    fieldOverrides.remove("EmailOptIn");
                }
            }
            if (!IdParser.isEmpty(client.getHomePhone())) {
                if (client.getHomePhone().equals(fieldOverrides.get("HomePhone"))) {
                    fieldOverrides.remove("HomePhone");
                }
            }
            if (!IdParser.isEmpty(client.getWorkPhone())) {
                if (client.getWorkPhone().equals(fieldOverrides.get("WorkPhone"))) {
                    fieldOverrides.remove("WorkPhone");
                }
            }
            if (!IdParser.isEmpty(client.getReferredBy())) {
                if (client.getReferredBy().equals(fieldOverrides.get("ReferredBy"))) {
                    fieldOverrides.remove("ReferredBy");
                }
            }
            if (!IdParser.isEmpty(client.getEmergencyContactInfoName())) {
                if (client.getEmergencyContactInfoName().equals(fieldOverrides.get("EmergencyContactInfoName"))) {
                    fieldOverrides.remove("EmergencyContactInfoName");
                }
            }
            if (!IdParser.isEmpty(client.getEmergencyContactInfoPhone())) {
                if (client.getEmergencyContactInfoPhone().equals(fieldOverrides.get("EmergencyContactInfoPhone"))) {
                    fieldOverrides.remove("EmergencyContactInfoPhone");
                }
            }
            if (!IdParser.isEmpty(client.getEmergencyContactInfoRelationship())) {
                if (client.getEmergencyContactInfoRelationship().equals(fieldOverrides.get("EmergencyContactInfoRelationship"))) {
                    fieldOverrides.remove("EmergencyContactInfoRelationship");
                }
            }
            if (!IdParser.isEmpty(client.getEmergencyContactInfoEmail())) {
                if (client.getEmergencyContactInfoEmail().equals(fieldOverrides.get("EmergencyContactInfoEmail"))) {
                    fieldOverrides.remove("EmergencyContactInfoEmail");
                }
            }
            // The home location is compared by the string form of its ID; a matching override is
            // dropped, any other override is kept for wrapping below.
            Location location = client.getHomeLocation();
            if (location != null) {
                if (location.getId() != null) {
                    if (String.valueOf(location.getId()).equals(fieldOverrides.get("HomeLocation"))) {
                        fieldOverrides.remove("HomeLocation");
                    }
                }
            }
            ClientCreditCard creditCard = client.getClientCreditCard();
            // The card block is built only when the caller lists ClientCreditCard as an override
            // and the client has a card; the override's own text is then replaced.
            if (fieldOverrides.containsKey("ClientCreditCard") && creditCard != null) {
                StringBuilder creditCardBuilder = new StringBuilder();

                if (!IdParser.isEmpty(creditCard.getLastFour())) {
                    // The last four digits are sent in the CardNumber element.
                    creditCardBuilder.append(String.format(Locale.US, "<CardNumber>%1$s</CardNumber>\n", escapeXml(creditCard.getLastFour())));
                }
                if (!IdParser.isEmpty(creditCard.getCardHolder())) {
                    creditCardBuilder.append(String.format(Locale.US, "<CardHolder>%1$s</CardHolder>\n", escapeXml(creditCard.getCardHolder())));
                }
                if (!IdParser.isEmpty(creditCard.getCity())) {
                    creditCardBuilder.append(String.format(Locale.US, "<City>%1$s</City>\n", escapeXml(creditCard.getCity())));
                }
                if (!IdParser.isEmpty(creditCard.getAddress())) {
                    creditCardBuilder.append(String.format(Locale.US, "<Address>%1$s</Address>\n", escapeXml(creditCard.getAddress())));
                }
                if (!IdParser.isEmpty(creditCard.getState())) {
                    creditCardBuilder.append(String.format(Locale.US, "<State>%1$s</State>\n", escapeXml(creditCard.getState())));
                }
                if (!IdParser.isEmpty(creditCard.getPostalCode())) {
                    creditCardBuilder.append(String.format(Locale.US, "<PostalCode>%1$s</PostalCode>\n", escapeXml(creditCard.getPostalCode())));
                }
                if (!IdParser.isEmpty(creditCard.getExpMonth())) {
                    creditCardBuilder.append(String.format(Locale.US, "<ExpMonth>%1$s</ExpMonth>\n", escapeXml(creditCard.getExpMonth())));
                }
                if (!IdParser.isEmpty(creditCard.getExpYear())) {
                    creditCardBuilder.append(String.format(Locale.US, "<ExpYear>%1$s</ExpYear>\n", escapeXml(creditCard.getExpYear())));
                }
                // Stores nested elements as the field value and marks the key so the final loop
                // inserts them unescaped.
                fieldOverrides.put("ClientCreditCard", creditCardBuilder.toString());
                markupKeys.add("ClientCreditCard");
            }
        }

        // A home location override is sent as an ID element nested in HomeLocation, so its value
        // is escaped here and then marked as markup.
        if (fieldOverrides.containsKey("HomeLocation")) {
            fieldOverrides.put("HomeLocation", String.format(Locale.US, "<ID>%1$s</ID>\n", escapeXml(fieldOverrides.get("HomeLocation"))));
            markupKeys.add("HomeLocation");
        }
        // HashMap order is not defined, so the order of the emitted fields can differ from run to
        // run; keys are used as element names without escaping.
        for (String key : fieldOverrides.keySet()) {
            String value = markupKeys.contains(key) ? fieldOverrides.get(key) : escapeXml(fieldOverrides.get(key));
            // Example: a client named Ann with overrides FirstName=Ann and LastName=Lee, whose
            // stored last name is Li, yields only <LastName>Lee</LastName> after the ID.
            builder.append(String.format(Locale.US, "<%s>%s</%s>\n", key, value, key));
        }
        return builder.toString();
    }

    /**
     * Replaces the five XML special characters with entities; String.valueOf turns null into the
     * text null.
     */
    private static String escapeXml(String value) {
        // The ampersand goes first so entities made by the later steps are not escaped again;
        // a<b&c becomes a&lt;b&amp;c.
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Only the site ID is filled; the template has no other tokens.
     */
    public static String buildGetRequiredClientFields(RequestEnvelope env) {
        Map<String, String> replacements = new HashMap<String, String>();

        putSiteParams(replacements, env);
        return replacePlaceholders(GET_REQUIRED_CLIENT_FIELDS_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Builds GetEnrollments for one year starting at the given date, optionally limited to
     * programs.
     */
    public static String buildGetEnrollments(RequestEnvelope env, EnrollmentsQueryParams queryParams) {
        Map<String, String> replacements = new HashMap<String, String>();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // The calendar starts in the default time zone and adds one calendar year; a leap-day
        // start lands on 28 February of the next year.
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(EnrollmentsQueryParams.startDateOf(queryParams));
        startCal.add(Calendar.YEAR, 1);
        Date endDate = startCal.getTime();

        // The start date is read through the getter and the end date through the calendar; both
        // read the same field.
        replacements.put(START_DATE_TIME_KEY, df.format(queryParams.getStartDate()));
        replacements.put(END_DATE_TIME_KEY, df.format(endDate));

        String optionalProgramIDs = "";

        // Null and empty are both skipped, so the program token is then replaced with nothing.
        if (queryParams.getProgramIds() != null && !queryParams.getProgramIds().isEmpty()) {
            String programs[] = queryParams.getProgramIds().split(",");
            StringBuilder programIdsBuilder = new StringBuilder();

            for (String prog : programs) {
                // Each trimmed piece is wrapped in its own int element, in input order.
                programIdsBuilder.append("<int>").append(prog.trim()).append("</int>\n");
            }
            optionalProgramIDs = OPTIONAL_PROGRAM_IDS_GET_ENROLLMENTS_REQUEST.replace("{ProgramIDs}", programIdsBuilder.toString());
        }

        replacements.put(OPTIONAL_PROGRAM_IDS, optionalProgramIDs);
        putSiteParams(replacements, env);
        return replacePlaceholders(ENROLLMENTS_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Builds GetStaff for a start time with optional staff filters and a single optional location
     * ID.
     */
    public static String buildGetStaff(RequestEnvelope env, StaffQueryParams queryParams) {
        Map<String, String> replacements = new HashMap<String, String>();

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        replacements.put(START_DATE_TIME_KEY, df.format(queryParams.getStartDate()));

        // Null filters leave the token out of the map, so replacePlaceholders removes it and no
        // Filters element is sent.
        if (null != queryParams.getStaffFilters()) {
            StringBuilder staffFiltersXml = new StringBuilder();
            for (String filter : queryParams.getStaffFilters()) {
                // Filter text is inserted without escaping.
                staffFiltersXml.append(STAFF_FILTER_TEMPLATE.replace("{StaffFilter}", filter));
            }
            // The whole single-filter template inside the Filters wrapper is swapped for the
            // joined list, so {"A"} plus the appended StaffViewable gives two StaffFilter elements
            // inside Filters.
            replacements.put(STAFF_FILTERS_KEY, STAFF_FILTERS_TEMPLATE.replace(STAFF_FILTER_TEMPLATE, staffFiltersXml.toString()));
        }

        String locationId = env.getLocationId();
        // This singular LocationID element skips only null or empty IDs, unlike
        // putSiteAndLocation, which also skips "0".
        String optionalLocationId = (locationId == null || "".equals(locationId)) ? "" : OPTIONAL_LOCATION_ID_REQUEST.replace("{LocationID}", locationId);
        replacements.put(OPTIONAL_LOCATION_ID_KEY, optionalLocationId);

        // putSiteParams also adds a LocationIDs block, but the staff template has no token for it,
        // so only the singular form above reaches the output.
        putSiteParams(replacements, env);
        return replacePlaceholders(STAFF_REQUEST_TEMPLATE, replacements);
    }

    /**
     * Marks one visit as signed in; the visit ID is inserted with toString and must be non-null.
     */
    public static String buildUpdateClientVisits(RequestEnvelope env, Long visitId) {
        Map<String, String> replacements = new HashMap<String, String>();

        replacements.put(VISIT_ID_KEY, visitId.toString());
        putSiteParams(replacements, env);
        return replacePlaceholders(UPDATE_CLIENT_VISITS_REQUEST, replacements);
    }

    /**
     * Builds AddOrUpdateAppointments either as a command on an existing appointment or as a new
     * appointment.
     */
    public static String buildAddOrUpdateAppointments(RequestEnvelope env, AddOrUpdateAppointmentsParam queryParams) {
        Map<String, String> replacements = new HashMap<String, String>();

        String appointmentXml;
        if (queryParams.getCommand() != null) {
            // A null appointment ID becomes the text null because of the string concatenation; the
            // enum constant's name is used as the Execute value.
            appointmentXml = APPOINTMENT_UPDATE_TEMPLATE.replace("{AppointmentID}", queryParams.getAppointmentId() + "").replace("{ExecuteCommand}", queryParams.getCommand().toString());
            replacements.put(UPDATE_ACTION_KEY, "fail");
        } else {
            // The add block keeps its other tokens; replacePlaceholders does not scan inserted
            // values, so only the resource token is handled here.
            appointmentXml = APPOINTMENT_ADD_TEMPLATE.replace("{OptionalResourceID}", ""); // no resources
            replacements.put(UPDATE_ACTION_KEY, "AddNew");
        }

        replacements.put(APPOINTMENT_OBJECT_KEY, appointmentXml);
        // Becomes the literal text true or false in SendEmail.
        replacements.put(SEND_EMAIL_KEY, Boolean.toString(queryParams.isSendEmail()));
        // A second site ID that is set and non-zero replaces the envelope's site, and its location
        // is blanked so no LocationIDs block is added for that site.
        RequestEnvelope env2 = queryParams.getSiteId2() == null || queryParams.getSiteId2() == 0 ? env : new RequestEnvelope() {
            @Override
            public String getSiteId() {
                return queryParams.getSiteId2().toString();
            }

            @Override
            public String getLocationId() {
                return "";
            }
        };
        // Site and location come from whichever envelope was chosen above.
        putSiteParams(replacements, env2);
        return replacePlaceholders(ADD_OR_UPDATE_APPOINTMENTS_REQUEST, replacements);
    }

    /**
     * Books the client into each listed class; the class IDs array and the waitlist flag must both
     * be non-null.
     */
    public static String buildAddClientsToClasses(RequestEnvelope env, AddClientsToClassesParams queryParams) {
        Map<String, String> replacements = new HashMap<String, String>();

        StringBuilder sb = new StringBuilder();
        for (Integer classId : queryParams.getClassIds()) {
            // The int elements are joined with no separators or newlines.
            sb.append("<int>").append(classId).append("</int>");
        }

        replacements.put(CLASS_IDS_KEY, sb.toString());
        replacements.put(WAITLIST_KEY, queryParams.getWaitlist().toString());
        replacements.put(SEND_EMAIL_KEY, Boolean.toString(queryParams.isSendEmail()));
        putSiteParams(replacements, env);
        return replacePlaceholders(ADD_CLIENTS_TO_CLASSES_REQUEST, replacements);
    }

    /**
     * AddOrUpdateAppointmentsParam a parameter object for add/update of appointments
     */
    public static class AddOrUpdateAppointmentsParam {
        private final Long siteId;
        private final boolean sendEmail;
        private final AddOrUpdateAppointmentCommand command;
        private Integer appointmentId;

        /**
         * The Boolean cancel flag is unboxed, so null throws; true chooses latecancel and false
         * chooses cancel, so the command is never null after construction.
         */
        public AddOrUpdateAppointmentsParam(Integer appointmentId, Long siteId2, Boolean cancel, boolean sendEmail) {
            this.appointmentId = appointmentId;
            this.command = cancel ? AddOrUpdateAppointmentCommand.latecancel : AddOrUpdateAppointmentCommand.cancel;
            this.sendEmail = sendEmail;
            this.siteId = siteId2;
        }

        public Integer getAppointmentId() {
            return appointmentId;
        }

        public AddOrUpdateAppointmentCommand getCommand() {
            return command;
        }

        public Long getSiteId2() {
            return siteId;
        }

        public boolean isSendEmail() {
            return sendEmail;
        }

        /**
         * Constant names are sent as-is as the Execute value, which is why they are lowercase.
         */
        public enum AddOrUpdateAppointmentCommand {
            confirm,
            unconfirm,
            arrive,
            unarrive,
            cancel,
            latecancel,
            complete
        }
    }

    /**
     * AddClientsToClasses
     */
    public static class AddClientsToClassesParams {
        /**
         * Stored by reference; later changes to the caller's array show up in the request.
         */
        private final Integer[] classIds;
        private final Boolean waitlist;
        private final boolean sendEmail;

        public AddClientsToClassesParams(Integer[] classIds, Boolean waitlist, boolean sendEmail) {
            this.classIds = classIds;
            this.waitlist = waitlist;
            this.sendEmail = sendEmail;
        }

        public Integer[] getClassIds() {
            return classIds;
        }

        public Boolean getWaitlist() {
            return waitlist;
        }

        public boolean isSendEmail() {
            return sendEmail;
        }
    }

    /**
     * ClientRequestParams
     */
    public static class ClientRequestParams {
        /**
         * May be null; the builders then send AddNew with only the override fields.
         */
        private final Client client;
        /**
         * Element name to raw text; buildClientXml copies it, so it is never changed here.
         */
        private final Map<String, String> fieldOverrides;

        public ClientRequestParams(Client client, Map<String, String> fieldOverrides) {
            this.client = client;
            this.fieldOverrides = fieldOverrides;
        }

        /**
         * Package-level static accessor used by the builders instead of a public getter for the
         * client.
         */
        static Client clientOf(ClientRequestParams clientRequestParams) {
            return clientRequestParams.client;
        }

        public Map<String, String> getFieldOverrides() {
            return fieldOverrides;
        }
    }

    /**
     * StaffQueryParams
     */
    public static class StaffQueryParams {
        private Date startDate;
        private String[] staffFilters;

        /**
         * The start date is formatted as yyyy-MM-dd by buildGetStaff and must be non-null.
         */
        public StaffQueryParams(Date startDate, String[] staffFilters) {
            this.startDate = startDate;
            if (null != staffFilters) {
                // Copies the caller's filters into an array one longer so the caller's array is
                // left as it was.
                this.staffFilters = new String[staffFilters.length + 1];
                System.arraycopy(staffFilters, 0, this.staffFilters, 0, staffFilters.length);
                // Every non-null filter list ends with StaffViewable; {"A"} becomes {"A",
                // "StaffViewable"}, and a null list stays null with no filter added.
                this.staffFilters[staffFilters.length] = "StaffViewable";
            }
        }

        public Date getStartDate() {
            return startDate;
        }

        public String[] getStaffFilters() {
            return staffFilters;
        }
    }

    /**
     * EnrollmentsQueryParams
     */
    public static class EnrollmentsQueryParams {
        /**
         * Only this start date is stored; buildGetEnrollments derives the end date as one year
         * later.
         */
        private final Date startDate;
        private final String programIds;

        public EnrollmentsQueryParams(Date startDate, String programIds) {
            this.startDate = startDate;
            this.programIds = programIds;
        }

        public Date getStartDate() {
            return startDate;
        }

        public String getProgramIds() {
            return programIds;
        }

        /**
         * Package-level static access to the start date, used by buildGetEnrollments for its
         * calendar.
         */
        static Date startDateOf(EnrollmentsQueryParams enrollmentsQueryParams) {
            return enrollmentsQueryParams.startDate;
        }
    }

    /**
     * ClassScheduleQueryParams
     */
    public static class ClassScheduleQueryParams {
        /**
         * Sent as the single int inside ClassScheduleIDs.
         */
        private final Integer classScheduleId;
        private final Date startDate;
        private final Date endDate;

        public ClassScheduleQueryParams(Integer classScheduleId, Date startDate, Date endDate) {
            this.classScheduleId = classScheduleId;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public Integer getClassScheduleId() {
            return classScheduleId;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }
    }

    /**
     * Tokens in braces are filled by replacePlaceholders; tokens with no map entry are replaced by
     * nothing.
     */
    private static final String ACTIVE_SESSION_TIMES_REQUEST_TEMPLATE = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
            "	<soap:Body>\n" +
            "		<GetActiveSessionTimes xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "{OptionalLocationIDs}" +
            "				<SessionTypeIDs><int>{SessionTypeIDs}</int></SessionTypeIDs>\n" +
            "				<StartTime>{StartDateTime}</StartTime>\n" +
            "				<EndTime>{EndDateTime}</EndTime>\n" +
            "			</Request>\n" +
            "		</GetActiveSessionTimes>\n" +
            "	</soap:Body>\n" +
            "</soap:Envelope>\n";

    /**
     * {OptionalStaffIDs} sits on its own line so removing it leaves no stray text.
     */
    private static final String BOOKABLE_ITEMS_REQUEST_TEMPLATE = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
            "	<soap:Body>\n" +
            "		<GetBookableItems xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "	    	<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "{OptionalLocationIDs}" +
            "				<SessionTypeIDs><int>{SessionTypeIDs}</int></SessionTypeIDs>\n" +
            "{OptionalStaffIDs}" +
            "				<StartDate>{StartDateTime}</StartDate>\n" +
            "				<EndDate>{EndDateTime}</EndDate>\n" +
            "	    	</Request>\n" +
            "		</GetBookableItems>\n" +
            "   </soap:Body>\n" +
            "</soap:Envelope>\n";

    /**
     * Has no location token, so the LocationIDs entry added by putSiteParams is ignored.
     */
    private static final String CLIENT_REFERRAL_TYPE_REQUEST_TEMPLATE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
            "	<soap:Body>\n" +
            "		<GetClientReferralTypes xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "			</Request>\n" +
            "		</GetClientReferralTypes>\n" +
            "	</soap:Body>\n" +
            "</soap:Envelope>";

    private static final String CLIENT_SCHEDULE_REQUEST_TEMPLATE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "	<soapenv:Header/>\n" +
            "	<soapenv:Body>\n" +
            "		<GetClientSchedule xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "				<StartDate>{StartDateTime}</StartDate>\n" +
            "				<EndDate>{EndDateTime}</EndDate>\n" +
            "			</Request>\n" +
            "		</GetClientSchedule>\n" +
            "	</soapenv:Body>\n" +
            "</soapenv:Envelope>";

    /**
     * {Clients.ClientCreditCard} holds a dot, which the token pattern still matches because it
     * accepts any characters between the braces.
     */
    private static final String GET_CLIENT_REQUEST_TEMPLATE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "	<soapenv:Header/>\n" +
            "	<soapenv:Body>\n" +
            "		<GetClients xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "{OptionalClientIDs}" +
            "				<Fields><string>Client.Inactive</string></Fields>\n" +
            "{Clients.ClientCreditCard}" +
            "			</Request>\n" +
            "		</GetClients>\n" +
            "	</soapenv:Body>\n" +
            "</soapenv:Envelope>";
    /**
     * Inserted only when credit card data is asked for.
     */
    private static final String GET_CLIENTS_FIELDS_CREDIT_CARD_TEMPLATE = "				<Fields>\n" +
            "					<string>Clients.ClientCreditCard</string>\n" +
            "				</Fields>\n";
    private static final String GET_CLIENT_ACCOUNT_BALANCES_REQUEST_TEMPLATE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "	<soapenv:Header/>\n" +
            "	<soapenv:Body>\n" +
            "		<GetClientAccountBalances xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "			</Request>\n" +
            "		</GetClientAccountBalances>\n" +
            "	</soapenv:Body>\n" +
            "</soapenv:Envelope>";

    /**
     * The inner token of FUNCTION_PARAMS_TEMPLATE, replaced directly by String.replace rather than
     * through the map.
     */
    private static final String FUNCTION_PARAM_KEY = "{FunctionParam}";
    /**
     * One parameter block; the three tokens are filled by buildFunctionParam.
     */
    private static final String FUNCTION_PARAM_TEMPLATE = "<FunctionParam>\n" +
            "	<ParamName>{DataFunctionParamName}</ParamName>\n" +
            "	<ParamValue>{DataFunctionParamValue}</ParamValue>\n" +
            "	<ParamDataType>{DataFunctionParamDataType}</ParamDataType>\n" +
            "</FunctionParam>\n";

    /**
     * Every function call shares this envelope and differs only in FunctionName and
     * FunctionParams.
     */
    private static final String FUNCTION_REQUEST_TEMPLATE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
            "<soap:Body>\n" +
            "	<FunctionDataXml xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "		<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "			<XMLDetail>Full</XMLDetail>\n" +
            "			<FunctionName>{FunctionName}</FunctionName>\n" +
            "			{FunctionParams}" +
            "		</Request>\n" +
            "	</FunctionDataXml>\n" +
            "</soap:Body>\n" +
            "</soap:Envelope>";

    /**
     * The program token comes after the date range in this request.
     */
    private static final String ENROLLMENTS_REQUEST_TEMPLATE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
            "	<soapenv:Header/>\n" +
            "	<soapenv:Body>\n" +
            "		<GetEnrollments xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "{OptionalLocationIDs}" +
            "				<StartDate>{StartDateTime}</StartDate>\n" +
            "				<EndDate>{EndDateTime}</EndDate>\n" +
            "{OptionalProgramIDS}" +
            "			</Request>\n" +
            "		</GetEnrollments>\n" +
            "	</soapenv:Body>\n" +
            "</soapenv:Envelope>";

    private static final String GET_LOCATIONS_TEMPLATE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "	<soapenv:Header/>\n" +
            "	<soapenv:Body>\n" +
            "		<GetLocations xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "			</Request>\n" +
            "		</GetLocations>\n" +
            "	</soapenv:Body>\n" +
            "</soapenv:Envelope>";

    private static final String GET_REQUIRED_CLIENT_FIELDS_REQUEST_TEMPLATE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
            "	<soap:Body>\n" +
            "		<GetRequiredClientFields xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "			</Request>\n" +
            "		</GetRequiredClientFields>\n" +
            "	</soap:Body>\n" +
            "</soap:Envelope>";

    /**
     * The update action and the field list built by buildClientXml go into the same Client
     * element.
     */
    private static final String ADD_OR_UPDATE_CLIENT_XML_TEMPLATE = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
            "	<soap:Body>\n" +
            "		<AddOrUpdateClients xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "				<UpdateAction>{AddOrUpdateAction}</UpdateAction>\n" +
            "				<Clients>\n" +
            "					<Client>{Client}</Client>\n" +
            "				</Clients>\n" +
            "			</Request>\n" +
            "		</AddOrUpdateClients>\n" +
            "	</soap:Body>\n" +
            "</soap:Envelope>";
    /**
     * XMLDetail is Basic here; the visit is marked SignedIn with a fixed value of true.
     */
    private static final String UPDATE_CLIENT_VISITS_REQUEST = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "	<soapenv:Header/>\n" +
            "	<soapenv:Body>\n" +
            "		<UpdateClientVisits>\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Basic</XMLDetail>\n" +
            "				<Visits>\n" +
            "					<Visit>\n" +
            "						<ID>{VisitID}</ID>\n" +
            "						<SignedIn>true</SignedIn>\n" +
            "					</Visit>\n" +
            "				</Visits>\n" +
            "			</Request>\n" +
            "		</UpdateClientVisits>\n" +
            "	</soapenv:Body>\n" +
            "</soapenv:Envelope>";

    /**
     * {StaffFilters} and {OptionalLocationID} are each removed when the builder gives no value.
     */
    private static final String STAFF_REQUEST_TEMPLATE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "	<soapenv:Header/>\n" +
            "	<soapenv:Body>\n" +
            "		<GetStaff xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "{StaffFilters}" +
            "{OptionalLocationID}" +
            "				<StartDateTime>{StartDateTime}</StartDateTime>\n" +
            "			</Request>\n" +
            "		</GetStaff>\n" +
            "	</soapenv:Body>\n" +
            "</soapenv:Envelope>";

    /**
     * XMLDetail comes from the builder here, not fixed; the four optional tokens are each filled
     * or removed.
     */
    private static final String CLASSES_REQUEST_TEMPLATE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "<soapenv:Header/>\n" +
            "<soapenv:Body>\n" +
            "	<GetClasses>\n" +
            "		<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "{OptionalClassDescriptionsIDs}" +
            "{OptionalLocationIDs}" +
            "{OptionalClassID}" +
            "{OptionalProgramIDS}" +
            "			<XMLDetail>{XmlDetail}</XMLDetail>\n" +
            "			<StartDateTime>{StartDateTime}</StartDateTime>\n" +
            "			<EndDateTime>{EndDateTime}</EndDateTime>\n" +
            "			<HideCanceledClasses>{HideCancel}</HideCanceledClasses>\n" +
            "			<Fields>" +
            "				<string>Classes.Resource</string>" +
            "			</Fields>" +
            "		</Request>\n" +
            "	</GetClasses>\n" +
            "</soapenv:Body>\n" +
            "</soapenv:Envelope>";

    /**
     * RequirePayment is fixed to false; the other three values come from
     * AddClientsToClassesParams.
     */
    private static final String ADD_CLIENTS_TO_CLASSES_REQUEST = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
            "	<soap:Header/>\n" +
            "	<soap:Body>\n" +
            "		<AddClientsToClasses xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "				<ClassIDs>{ClassIDs}</ClassIDs>\n" +
            "				<RequirePayment>false</RequirePayment>\n" +
            "				<Waitlist>{Waitlist}</Waitlist>\n" +
            "				<SendEmail>{sendEmail}</SendEmail>\n" +
            "			</Request>\n" +
            "		</AddClientsToClasses>\n" +
            "	</soap:Body>\n" +
            "</soap:Envelope>";

    /**
     * The schedule ID fills one int element.
     */
    private static final String CLASS_SCHEDULE_REQUEST_TEMPLATE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "	<soapenv:Header/>\n" +
            "	<soapenv:Body>\n" +
            "		<GetClassSchedules xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "				<StartDate>{StartDateTime}</StartDate>\n" +
            "				<EndDate>{EndDateTime}</EndDate>\n" +
            "				<ClassScheduleIDs><int>{ClassScheduleID}</int></ClassScheduleIDs>\n" +
            "			</Request>\n" +
            "		</GetClassSchedules>\n" +
            "	</soapenv:Body>\n" +
            "</soapenv:Envelope>";

    /**
     * Wraps one class description ID in a list element.
     */
    private static final String OPTIONAL_CLASS_DESCRIPTIONS_TEMPLATE = "<ClassDescriptionIDs>\n" +
            "<int>{DescriptionID}</int>\n" +
            "</ClassDescriptionIDs>\n";

    /**
     * Shared shape for the program list in GetClasses.
     */
    private static final String OPTIONAL_PROGRAM_IDS_REQUEST = "<ProgramIDs>{ProgramIDs}</ProgramIDs>\n";
    /**
     * Same text as OPTIONAL_PROGRAM_IDS_REQUEST, used by buildGetEnrollments.
     */
    private static final String OPTIONAL_PROGRAM_IDS_GET_ENROLLMENTS_REQUEST = "<ProgramIDs>{ProgramIDs}</ProgramIDs>\n";

    private static final String OPTIONAL_CLASS_ID_REQUEST = "<ClassIDs>\n" +
            "<int>{ClassID}</int>\n" +
            "</ClassIDs>\n";

    /**
     * The staff ID sits on its own line between the long tags.
     */
    private static final String GET_BOOKABLE_ITEMS_STAFF_ID_TEMPLATE = "<long>\n" +
            "{StaffID}\n" +
            "</long>\n";
    /**
     * Singular location element, used only by buildGetStaff.
     */
    private static final String OPTIONAL_LOCATION_ID_REQUEST = "<LocationID>{LocationID}</LocationID>\n";
    /**
     * Plural location list added by putSiteAndLocation when a usable location ID exists.
     */
    private static final String OPTIONAL_LOCATION_REQUEST = "<LocationIDs>\n" +
            "<int>{LocationID}</int>\n" +
            "</LocationIDs>\n";
    private static final String OPTIONAL_STAFF_IDS_TEMPLATE = "<StaffIDs>{StaffIDs}</StaffIDs>\n";
    /**
     * Carries start time, location, staff, session type and note tokens; only the resource token
     * is filled before insertion.
     */
    private static final String APPOINTMENT_ADD_TEMPLATE = "			<Appointments>\n" +
            "				<Appointment>\n" +
            "					<StartDateTime>{StartDateTime}</StartDateTime>\n" +
            "					<Location><ID>{LocationID}</ID></Location>\n" +
            "					<Staff><ID>{StaffID}</ID></Staff>\n" +
            "					<SessionType><ID>{SessionTypeIDs}</ID></SessionType>\n" +
            "					<Notes>{AppointmentNote}</Notes>\n" +
            "					{OptionalResourceID}" +
            "				</Appointment>\n" +
            "			</Appointments>\n";
    /**
     * Used for commands on an existing appointment, named by its ID.
     */
    private static final String APPOINTMENT_UPDATE_TEMPLATE = "			<Appointments>\n" +
            "				<Appointment>\n" +
            "					<ID>{AppointmentID}</ID>\n" +
            "					<Execute>{ExecuteCommand}</Execute>\n" +
            "				</Appointment>\n" +
            "			</Appointments>\n";

    /**
     * {AppointmentObject} is filled with one of the two appointment blocks above.
     */
    private static final String ADD_OR_UPDATE_APPOINTMENTS_REQUEST = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
            "	<soap:Body>\n" +
            "		<AddOrUpdateAppointments xmlns=\"http://clients.mindbodyonline.com/api/0_5\">\n" +
            "			<Request>\n" +
            "				<SourceCredentials>\n" +
            "					<SiteIDs>\n" +
            "						<int>{SiteID}</int>\n" +
            "					</SiteIDs>\n" +
            "				</SourceCredentials>\n" +
            "				<XMLDetail>Full</XMLDetail>\n" +
            "				<UpdateAction>{UpdateAction}</UpdateAction>\n" +
            "				<SendEmail>{sendEmail}</SendEmail>\n" +
            "{AppointmentObject}" +
            "			</Request>\n" +
            "		</AddOrUpdateAppointments>\n" +
            "	</soap:Body>\n" +
            "</soap:Envelope>";

    /**
     * Public so other code can refer to the same token text.
     */
    public static final String FUNCTION_PARAMS_KEY = "{FunctionParams}";
    public static final String FUNCTION_NAME_KEY = "{FunctionName}";
    /**
     * Contains FUNCTION_PARAM_KEY, which the builders replace with the joined parameter blocks.
     */
    private static final String FUNCTION_PARAMS_TEMPLATE = "<FunctionParams>\n{FunctionParam}</FunctionParams>\n";
    private static final String FUNCTION_NAME_SESSION_TYPES = "FitnessMobile_GetSessionTypesFilteredID";
    private static final String FUNCTION_NAME_STUDIO_BILLING = "FitnessMobile_getStudioBillingInfoRequired";
    /**
     * Shared by every builder that sends a start date or date-time.
     */
    public static final String START_DATE_TIME_KEY = "{StartDateTime}";
    public static final String END_DATE_TIME_KEY = "{EndDateTime}";
    private static final String CLASS_SCHEDULE_ID_KEY = "{ClassScheduleID}";
    private static final String SESSION_TYPE_IDS_KEY = "{SessionTypeIDs}";
    private static final String CLIENT_KEY = "{Client}";
    private static final String ADD_OR_UPDATE_ACTION_KEY = "{AddOrUpdateAction}";

    public static final String OPTIONAL_STAFF_IDS_KEY = "{OptionalStaffIDs}";

    public static final String OPTIONAL_CLASS_DESCRIPTIONS_IDS_KEY = "{OptionalClassDescriptionsIDs}";
    /**
     * Same token text as OPTIONAL_PROGRAM_IDS; the two constants serve different builders.
     */
    private static final String OPTIONAL_PROGRAM_IDS_KEY = "{OptionalProgramIDS}";
    private static final String OPTIONAL_CLASS_ID_KEY = "{OptionalClassID}";
    private static final String OPTIONAL_PROGRAM_IDS = "{OptionalProgramIDS}";
    private static final String XML_DETAIL_KEY = "{XmlDetail}";
    private static final String HIDE_CANCEL_KEY = "{HideCancel}";

    public static final String OPTIONAL_LOCATION_ID_KEY = "{OptionalLocationID}";
    /**
     * Filled by putSiteAndLocation in every builder that uses it, with either a block or an empty
     * string.
     */
    private static final String OPTIONAL_LOCATION_IDS_KEY = "{OptionalLocationIDs}";
    private static final String SITE_ID_KEY = "{SiteID}";

    private static final String STAFF_FILTER_TEMPLATE = "<StaffFilter>{StaffFilter}</StaffFilter>\n";
    /**
     * Built by concatenation around STAFF_FILTER_TEMPLATE so buildGetStaff can locate and replace
     * that inner text.
     */
    private static final String STAFF_FILTERS_TEMPLATE = "<Filters>\n" + STAFF_FILTER_TEMPLATE + "</Filters>\n";
    private static final String STAFF_FILTERS_KEY = "{StaffFilters}";

    public static final String CLASS_IDS_KEY = "{ClassIDs}";
    private static final String WAITLIST_KEY = "{Waitlist}";
    /**
     * Lowercase token, matching the sendEmail tokens in the templates.
     */
    private static final String SEND_EMAIL_KEY = "{sendEmail}";
    private static final String VISIT_ID_KEY = "{VisitID}";

    private static final String OPTIONAL_CLIENT_IDS_KEY = "{OptionalClientIDs}";
    /**
     * Indented like the surrounding template lines, since it is inserted on its own line.
     */
    private static final String OPTIONAL_CLIENT_IDS_TEMPLATE = "				<ClientIDs><string>{ClientID}</string></ClientIDs>\n";
    /**
     * Filled by buildGetClients with either the credit card Fields block or an empty string.
     */
    private static final String PLACEHOLDER_CLIENTS_CLIENT_CREDIT_CARD = "{Clients.ClientCreditCard}";
    private static final String UPDATE_ACTION_KEY = "{UpdateAction}";
    private static final String APPOINTMENT_OBJECT_KEY = "{AppointmentObject}";

    /**
     * Adds the site and, when the envelope has a usable location ID, the LocationIDs block.
     */
    private static void putSiteParams(Map<String, String> replacements, RequestEnvelope env) {
        putSiteAndLocation(replacements, env, true);
    }

    /**
     * Always writes both entries, so templates with these tokens never log them as missing; a null
     * site ID still leaves {SiteID} unmatched.
     */
    private static void putSiteAndLocation(Map<String, String> replacements, RequestEnvelope env, boolean includeLocation) {
        replacements.put(SITE_ID_KEY, env.getSiteId());
        String locationId = env.getLocationId();
        // Null, empty and "0" location IDs, or a false flag, all give an empty string, so no
        // location filter is sent.
        String optionalLocationId = (locationId == null || "".equals(locationId) || "0".equals(locationId) || !includeLocation) ?
                "" : OPTIONAL_LOCATION_REQUEST.replace("{LocationID}", locationId);
        replacements.put(OPTIONAL_LOCATION_IDS_KEY, optionalLocationId);
    }

    /**
     * Replaces every brace-delimited token in the template with its map value in one left-to-right
     * pass and removes tokens that have no value.
     */
    private static String replacePlaceholders(String template, Map<String, String> replacements) {
        // Non-greedy, so two tokens on one line match separately; since the dot does not match
        // newlines, a token must not span lines.
        Pattern pattern = Pattern.compile("(\\{.+?\\})");
        Matcher matcher = pattern.matcher(template);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String placeholder = matcher.group(1);
            String value = replacements.get(placeholder);
            if (value != null) {
                // Copies the text before the token and drops the token; the value is appended
                // directly so dollar signs and backslashes in it are not read as group references.
                matcher.appendReplacement(buffer, "");
                // Inserted values are not scanned again, so any braces inside a value reach the
                // output unchanged.
                buffer.append(value);
            } else {
                // Logs the missing token at debug level and removes it, so the output never holds
                // an unfilled token from the template itself.
                AppLogger.d("No replacement was found for placeholder = %1$s", placeholder);
                matcher.appendReplacement(buffer, "");
            }
        }
        // Adds the text after the last token; without it the closing tags would be lost.
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
