/*
 * Keeps one process-wide cache of locations, visit ratings, gift cards, countries, provinces and
 * per-client liability releases, required fields and referral types, backed by in-memory maps,
 * ORMLite tables reached through a shared DatabaseHelper, and timestamps in the "FMAPref" shared
 * preferences. Reads check memory first, then disk or the network; network results are written
 * back through the private cache methods before the caller's listener runs. Liability releases,
 * required fields, referral types and countries each have one preference timestamp per kind, not
 * per client, and an entry is served only while that timestamp is within its duration. Callers
 * must obtain the object through getInstance, which also opens the database helper every disk
 * method relies on.
 */
package app.api2;

import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.model.GetClientReferralTypesResponse;
import com.weldaza.fma.model.GetRequiredClientFieldsResponse;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mindbodyonline.data.sqlcontracts.DatabaseHelper;
import com.mindbodyonline.domain.LiabilityRelease;
import com.mindbodyonline.domain.Location;
import com.mindbodyonline.domain.Rating;
import com.mindbodyonline.domain.WorldRegionCountry;
import com.mindbodyonline.domain.WorldRegionProvince;
import com.mindbodyonline.domain.dataModels.GiftCard;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import credentials.CredentialsManager;
import logging.AppLogger;
import app.requests.GetClientReferralTypesRequest;
import app.requests.GetRequiredClientFieldsRequest;
import app.auth.model.UserId;

/**
 * Singleton; the constructor is private and the single instance is handed out only by getInstance.
 */
public class LocalDataCache {

    private static final String TAG = "e";

    /**
     * Freshness windows in milliseconds: countries stay valid for 30 days, the three per-client
     * caches for one hour each.
     */
    private static final long countryCacheDuration = TimeUnit.DAYS.toMillis(30);
    private static final long liabilityCacheDuration = TimeUnit.HOURS.toMillis(1);
    private static final long requiredFieldsCacheDuration = TimeUnit.HOURS.toMillis(1);
    private static final long referralCacheDuration = TimeUnit.HOURS.toMillis(1);

    /**
     * Static and lazily set in getInstance; since INSTANCE can only be reached through
     * getInstance, the helper is assigned before any instance method touches a DAO.
     */
    private static DatabaseHelper databaseHelper;

    private static final LocalDataCache INSTANCE = new LocalDataCache();

    // Prefers the location country, then the studio country, then the device locale.
    public static int indexOfStudioCountry(List<WorldRegionCountry> mCountriesWorld) {
        CredentialsManager credentialsManager = Application.getInstance().getCredentialsManager();
        String locationCountryCode = credentialsManager.getSiteSettings() != null ?
                credentialsManager.getSiteSettings().getLocationCountryCode() : null;
        String studioCountryCode = credentialsManager.getSiteSettings() != null ?
                credentialsManager.getSiteSettings().getStudioCountryCode() : null;
        String countryCode;
        if (locationCountryCode != null && !locationCountryCode.isEmpty()) {
            countryCode = locationCountryCode;
        } else if (studioCountryCode != null && !studioCountryCode.isEmpty()) {
            countryCode = studioCountryCode;
        } else {
            countryCode = Locale.getDefault().getCountry();
        }
        // Falls back to index 0 when the chosen code is empty or matches no entry, so an empty
        // list still yields 0, e.g. code "CA" against [US, CA, MX] gives 1, against [US, MX] gives
        // 0.
        int userCountrySelection = 0;
        boolean countryCodeSet = false;
        if (!countryCode.isEmpty()) {
            for (int i = 0; i < mCountriesWorld.size(); i++) {
                if (countryCode.equals(mCountriesWorld.get(i).getCode())) {
                    countryCodeSet = true;
                    userCountrySelection = i;
                    break;
                }
            }
        }
        if (!countryCodeSet) {
            userCountrySelection = 0;
        }
        return userCountrySelection;
    }

    /**
     * Keyed by location id; filled by cacheLocation alongside locationsBySite.
     */
    private final SparseArray<Location> locationsById = new SparseArray<>();
    /**
     * Site id to an inner array keyed by site location id, so getLocations can list one site's
     * locations.
     */
    private final SparseArray<SparseArray<Location>> locationsBySite = new SparseArray<>();

    /**
     * Visit id to rating; cacheRatings replaces its whole content.
     */
    private final LongSparseArray<Rating> ratingsByVisit = new LongSparseArray<>();

    /**
     * Two levels: user id as int, then site id, then the list of that user's cards at that site.
     */
    private final SparseArrayCompat<SparseArray<List<GiftCard>>> giftCardsByUserAndSite = new SparseArrayCompat<>();

    /**
     * Province lists by country code, filled from the network and never expired or cleared here.
     */
    private final ArrayMap<String, List<WorldRegionProvince>> provincesByCountry = new ArrayMap<>();

    /**
     * getCachedCountries treats this list as absent while it is empty.
     */
    private final ArrayList<WorldRegionCountry> countries = new ArrayList<>();

    /**
     * Weak keys: an entry can vanish once its Integer key is no longer strongly reachable, and a
     * miss in the getters simply leads to a network fetch.
     */
    private final WeakHashMap<Integer, LiabilityRelease> liabilityReleases = new WeakHashMap<>();

    private final WeakHashMap<Integer, GetRequiredClientFieldsResponse> requiredFieldsByClient = new WeakHashMap<>();

    private final WeakHashMap<Integer, GetClientReferralTypesResponse> referralTypesByClient = new WeakHashMap<>();

    private LocalDataCache() {

    }

    /**
     * Returns null both when the user has no sites loaded and when the site has no list, which
     * getGiftCards reads as "go to disk".
     */
    private List<GiftCard> getGiftCardsFromMemory(int siteId, UserId userId) {
        SparseArray<List<GiftCard>> giftCardsBySite = giftCardsByUserAndSite.get(userId.toInt());
        if(giftCardsBySite != null) {
            return giftCardsBySite.get(siteId);
        }

        return null;
    }

    /**
     * Queries rows where siteId and userId both match; returns null on an SQLException and an
     * empty list when nothing matches.
     */
    private List<GiftCard> loadGiftCardsFromDisk(int siteId, UserId userId) {
        List<GiftCard> giftCards = null;
        try {
            final Dao<GiftCard, Integer> dao = databaseHelper.getGiftCardsDao();
            QueryBuilder<GiftCard,Integer> queryBuilder = dao.queryBuilder();
            Where<GiftCard,Integer> wh = queryBuilder.where();
            wh.eq("siteId", siteId);
            wh.and();
            wh.eq("userId", userId.getValue());

            giftCards = dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            AppLogger.Companion.tag(TAG).error(e, "Unable to get giftcards from disk");
        }

        return giftCards;
    }

    /**
     * Creates the user and site levels as needed; returns false only when an equal card is already
     * in the list, because contains relies on GiftCard equality.
     */
    private boolean addGiftCardToMemory(GiftCard giftcard) {
        SparseArray<List<GiftCard>> giftcardsBySite = giftCardsByUserAndSite.get(giftcard.getUserId());
        boolean added = false;

        if(giftcardsBySite != null) {
            List<GiftCard> giftCards = giftcardsBySite.get(giftcard.getSiteID());
            if(giftCards != null) {
                if(!giftCards.contains(giftcard)) {
                    giftCards.add(giftcard);
                    added = true;
                }
            } else {
                giftCards = new ArrayList<>();
                giftCards.add(giftcard);
                giftcardsBySite.append(giftcard.getSiteID(), giftCards);
                added = true;
            }

        } else {
            giftcardsBySite = new SparseArray<>();
            List<GiftCard> giftCards = new ArrayList<>();
            giftCards.add(giftcard);
            giftcardsBySite.append(giftcard.getSiteID(), giftCards);
            giftCardsByUserAndSite.append(giftcard.getUserId(), giftcardsBySite);
            added = true;
        }
        return added;
    }

    /**
     * createOrUpdate inserts or updates by id; true only when the status reports a create or an
     * update, false on any SQLException.
     */
    private boolean saveGiftCardToDisk(GiftCard giftcard) {
        boolean result = false;
        try {
            Dao<GiftCard, Integer> dao = databaseHelper.getGiftCardsDao();
            final Dao.CreateOrUpdateStatus createOrUpdateStatus = dao.createOrUpdate(giftcard);
            if (createOrUpdateStatus.isCreated() || createOrUpdateStatus.isUpdated()) {
                result = true;
            }
        } catch (SQLException e) {
            AppLogger.Companion.tag(TAG).error(e, "Unable to add or update giftcard from disk");
        }

        return result;
    }

    private void deleteGiftCardFromDisk(GiftCard giftcard) {
        try {
            Dao<GiftCard, Integer> dao = databaseHelper.getGiftCardsDao();
            dao.delete(giftcard);
        } catch (SQLException e) {
            AppLogger.Companion.tag(TAG).error(e, "Unable to delete giftcards from disk");
        }
    }

    /**
     * Removal also relies on equality; a missing user or site level is silently ignored.
     */
    private void removeGiftCardFromMemory(GiftCard giftcard) {
        SparseArray<List<GiftCard>> giftcardsBySite = giftCardsByUserAndSite.get(giftcard.getUserId());

        if(giftcardsBySite != null) {
            List<GiftCard> giftCards = giftcardsBySite.get(giftcard.getSiteID());

            if(giftCards != null) {
                giftCards.remove(giftcard);
            }
        }
    }

    /**
     * A missing key yields 0, which isCacheExpired treats as expired for any realistic clock.
     */
    private long getCacheDate(String key) {
        return Application.getInstance().getSharedPreferences("FMAPref", 0)
                .getLong(key, 0);
    }

    private void setCacheDate(String key) {
        Application.getInstance().getSharedPreferences("FMAPref", 0).edit()
                .putLong(key, new Date().getTime()).apply();
    }

    private void resetCacheDate(String key) {
        Application.getInstance().getSharedPreferences("FMAPref", 0).edit()
                .putLong(key, 0).apply();
    }

    /**
     * Example: stamp 1,000,000 with duration 3,600,000 stays fresh until the clock passes
     * 4,600,000 ms.
     */
    private boolean isCacheExpired(long timeStamp, long duration) {
        return timeStamp + duration < new Date().getTime();
    }

    /**
     * Returning null rather than an empty list lets getCountries fall back to
     * loadCountriesFromDisk.
     */
    private List<WorldRegionCountry> getCachedCountries() {
        return (countries.isEmpty()) ? null : countries;
    }

    /**
     * Opens the helper via OpenHelperManager on the first call only and reuses it afterwards.
     */
    public static LocalDataCache getInstance() {

        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(Application.getInstance(), DatabaseHelper.class);
        }

        return INSTANCE;
    }

    /**
     * True as soon as cacheLocation has stored any location for the site.
     */
    public boolean hasLocationsForSite(int siteId) {
        return locationsBySite.indexOfKey(siteId) >= 0;
    }

    public Rating getRating(long visitId) {
        return ratingsByVisit.get(visitId);
    }

    public void removeRating(long visitId) {
        ratingsByVisit.remove(visitId);
    }

    /**
     * Clears first, so the array replaces all previous ratings; a null array leaves the cache
     * empty.
     */
    public void cacheRatings(Rating[] ratings) {
        clearRatings();

        if (ratings != null) {
            for (Rating rating : ratings) {
                ratingsByVisit.put(rating.getVisitId(), rating);
            }
        }
    }

    /**
     * Synchronized so a concurrent caller does not interleave the delete-all and re-insert on the
     * country table; the cache date is reset, then set again by cacheCountries.
     */
    public synchronized void replaceCountryCache(List<WorldRegionCountry> countries) {
        clearCountryCache();
        cacheCountries(countries);
    }

    /**
     * Stores the same object in both maps; a repeated id or site location id overwrites the
     * earlier entry.
     */
    public void cacheLocation(Location location) {
        int siteId = location.getSiteId();
        locationsById.put(location.getId(), location);

        SparseArray<Location> locations = locationsBySite.get(siteId);
        if (locations == null) {
            locations = new SparseArray<>();
            locationsBySite.put(siteId, locations);
        }

        locations.put(location.getSiteLocationId(), location);
    }

    public void cacheLocations(Collection<Location> locations) {
        for (Location location : locations) {
            cacheLocation(location);
        }
    }

    /**
     * The card always goes to disk first; memory is touched only when that user and site already
     * have a loaded list.
     */
    public boolean addGiftCard(GiftCard giftcard) {
        boolean saved = saveGiftCardToDisk(giftcard);
        SparseArray<List<GiftCard>> giftcardsBySite = giftCardsByUserAndSite.get(giftcard.getUserId());
        // Without this check a single card would create a partial list in memory, and getGiftCards
        // would then return it instead of loading the full set from disk.
        if (saved && giftcardsBySite != null && giftcardsBySite.get(giftcard.getSiteID()) != null) {
            addGiftCardToMemory(giftcard);
        }
        return saved;
    }

    public void clearRatings() {
        ratingsByVisit.clear();
    }

    /**
     * The list returned after a disk load is the query result itself, while memory holds separate
     * lists built card by card.
     */
    public List<GiftCard> getGiftCards(int siteId, UserId userId) {
        List<GiftCard> giftCards = getGiftCardsFromMemory(siteId, userId);

        // An empty disk result adds nothing to memory, so the next call queries disk again.
        if (giftCards == null) {
            giftCards = loadGiftCardsFromDisk(siteId, userId);
            if (giftCards != null) {
                for (GiftCard giftCard : giftCards) {
                    addGiftCardToMemory(giftCard);
                }
            }
        }

        return giftCards;
    }

    /**
     * Clears ratings, deletes every user-site row and resets its date, and removes the
     * skipped-required-fields preference; locations, gift cards, countries and the per-client
     * caches are left as they are.
     */
    public void clearUserCaches(){
        clearRatings();
        clearUserSiteCache();
        Application.getInstance().getSharedPreferences("FMAPref", 0).edit()
                .remove("PREFERENCE_USER_SKIPPED_REQUIRED_FIELDS")
                .apply();
    }

    /**
     * Memory is updated before disk, so the in-memory list drops the card even if the delete
     * fails.
     */
    public void removeGiftCard(GiftCard giftcard) {
        removeGiftCardFromMemory(giftcard);
        deleteGiftCardFromDisk(giftcard);
    }

    /**
     * A hit calls the listener synchronously; a miss or an expired timestamp calls the user
     * service, caches the result, then forwards it. Errors are only forwarded and cache nothing,
     * and either listener may be null.
     */
    public void getLiabilityRelease(final Integer clientId, final Response.Listener<LiabilityRelease> listener,
                                    final Response.ErrorListener errorListener){
        boolean cacheExpired =
                isCacheExpired(getCacheDate(
                        "liability_release_cache_date"),
                        liabilityCacheDuration);
        // The timestamp is shared by all clients: if client 1 is cached at 10:00 and client 2 at
        // 10:50, client 1's entry counts as fresh until 11:50.
        if(this.liabilityReleases.containsKey(clientId) && !cacheExpired) {
            if (listener != null) {
                listener.onResponse(this.liabilityReleases.get(clientId));
            }
        } else {
            // The entry is stored before the listener runs, so a caller asking again from inside
            // the listener gets the cached value.
            NetworkManager.getInstance().getUserService().getLiabilityRelease(clientId,new Response.Listener<LiabilityRelease>() {
                @Override
                public void onResponse(LiabilityRelease liabilityRelease) {
                    updateLiabilityRelease(LocalDataCache.this, clientId, liabilityRelease);
                    if (listener != null) {
                        listener.onResponse(liabilityRelease);
                    }
                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                }
            });
        }
    }

    /**
     * Refreshes the shared timestamp for every client, not just this one.
     */
    private void cacheLiabilityRelease(Integer clientId, LiabilityRelease  liabilityRelease){
        setCacheDate("liability_release_cache_date");
        this.liabilityReleases.put(clientId, liabilityRelease);
    }

    /**
     * Same flow as getLiabilityRelease, but through a GetRequiredClientFieldsRequest that is
     * started with execute.
     */
    public void getRequiredClientFields(final Integer clientId,
                                        final Response.Listener<GetRequiredClientFieldsResponse> listener,
                                        final Response.ErrorListener errorListener){
        boolean cacheExpired =
                isCacheExpired(getCacheDate(
                        "required_fields_cache_date"),
                        requiredFieldsCacheDuration);
        if(this.requiredFieldsByClient.containsKey(clientId) && !cacheExpired) {
            if (listener != null) {
                listener.onResponse(
                        this.requiredFieldsByClient.get(clientId));
            }
        } else {
            // The constructor takes the error listener first and the success listener second.
            new GetRequiredClientFieldsRequest(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                }
            }, new Response.Listener<GetRequiredClientFieldsResponse>() {
                @Override
                public void onResponse(GetRequiredClientFieldsResponse getRequiredClientFieldsResponse) {
                    updateRequiredFields(LocalDataCache.this, clientId,
                            getRequiredClientFieldsResponse);
                    if (listener != null) {
                        listener.onResponse(getRequiredClientFieldsResponse);
                    }
                }
            }).execute();
        }
    }

    /**
     * Like cacheLiabilityRelease, this moves the single required-fields timestamp forward for all
     * clients.
     */
    private void cacheRequiredFields(Integer clientId,
                                     GetRequiredClientFieldsResponse  getRequiredClientFieldsResponse){
        setCacheDate("required_fields_cache_date");
        this.requiredFieldsByClient.put(clientId, getRequiredClientFieldsResponse);
    }

    /**
     * Same flow again for referral types, with its own timestamp key and one-hour window.
     */
    public void getReferralTypes(final Integer clientId,
                                 final Response.Listener<GetClientReferralTypesResponse> listener,
                                 final Response.ErrorListener errorListener){
        boolean cacheExpired =
                isCacheExpired(getCacheDate(
                        "referral_cache_date"),
                        referralCacheDuration);
        if(this.referralTypesByClient.containsKey(clientId) && !cacheExpired) {
            if (listener != null) {
                listener.onResponse(
                        this.referralTypesByClient.get(clientId));
            }
        } else {
            new GetClientReferralTypesRequest(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                }
            }, new Response.Listener<GetClientReferralTypesResponse>() {
                @Override
                public void onResponse(GetClientReferralTypesResponse getClientReferralTypesResponse) {
                    updateReferralTypes(LocalDataCache.this, clientId,
                            getClientReferralTypesResponse);
                    if (listener != null) {
                        listener.onResponse(getClientReferralTypesResponse);
                    }
                }
            }).execute();
        }
    }

    /**
     * Sets the shared referral timestamp before storing the entry for this client.
     */
    private void cacheReferralTypes(Integer clientId,
                                     GetClientReferralTypesResponse  getReferralTypesResponse){
        setCacheDate("referral_cache_date");
        this.referralTypesByClient.put(clientId, getReferralTypesResponse);
    }

    /**
     * Copies values in ascending site location id order, since SparseArray keeps its keys sorted;
     * an unknown site gives an immutable empty list.
     */
    public List<Location> getLocations(int siteId) {
        SparseArray<Location> locationArray = locationsBySite.get(siteId);
        if(locationArray != null) {
            List<Location> locations = new ArrayList<>(locationArray.size());
            int length = locationArray.size();

            for(int index = 0; index < length; ++index) {
                locations.add(locationArray.valueAt(index));
            }
           return locations;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Deletes every user-site row and resets its cache date; failures are logged and swallowed, so
     * clearUserCaches still finishes.
     */
    private void clearUserSiteCache() {
        try {
            Dao userSiteDb = LocalDataCache.databaseHelper.getUserSiteDao();
            userSiteDb.delete(userSiteDb.queryForAll());
            AppLogger.Companion.debug("Deleted user sites from DB");
            resetCacheDate("user_sites_cache_date");
        } catch (Exception e) {
            AppLogger.Companion.error(e, "DB error clearing user sites cache");
        }

    }

    /**
     * Package-level helpers that the anonymous callbacks call with LocalDataCache.this to reach
     * the private cache methods.
     */
    static void updateLiabilityRelease(LocalDataCache dataCache, Integer clientId, LiabilityRelease liabilityRelease) {
        dataCache.cacheLiabilityRelease(clientId, liabilityRelease);
    }
    static void updateRequiredFields(LocalDataCache dataCache, Integer clientId,
                                      GetRequiredClientFieldsResponse getRequiredClientFieldsResponse) {
        dataCache.cacheRequiredFields(clientId, getRequiredClientFieldsResponse);
    }
    static void updateReferralTypes(LocalDataCache dataCache, Integer clientId,
                                      GetClientReferralTypesResponse getReferralTypesResponse) {
        dataCache.cacheReferralTypes(clientId, getReferralTypesResponse);
    }

    /**
     * A null server array becomes an empty list, which still replaces the table and marks it
     * fresh; the next getCountries then sees fewer than ten entries and fetches again.
     */
    private void deliverCountries(Response.Listener<List<WorldRegionCountry>> listener,
                                  WorldRegionCountry[] countries) {
        List<WorldRegionCountry> iCountries;
        if (countries != null) {
            iCountries = Arrays.asList(countries);
        } else {
            iCountries = Collections.emptyList();
        }
        replaceCountryCache(iCountries);
        listener.onResponse(iCountries);
    }
    /**
     * Expired data always triggers a network fetch; otherwise memory is used, then disk, and a
     * short list also fetches.
     */
    public void getCountries(Response.Listener<List<WorldRegionCountry>> listener,
                             Response.ErrorListener errorListener) {
        boolean cacheExpired =
                isCacheExpired(getCacheDate(
                        "country_cache_date"),
                        countryCacheDuration);
        if(cacheExpired) {
            fetchCountries(listener, errorListener);
        } else {
            List<WorldRegionCountry> cachedCountries = getCachedCountries();

            // loadCountriesFromDisk returns an empty list rather than null on failure, so the size
            // check below can always run.
            if (cachedCountries == null) {
                cachedCountries = loadCountriesFromDisk();
            }

            // Fewer than ten cached countries triggers a fresh fetch
            if (cachedCountries.size() < 10) {
                fetchCountries(listener, errorListener);
            } else {
                listener.onResponse(cachedCountries);
            }
        }
    }

    /**
     * Network results pass through deliverCountries, so the cache is replaced before the listener
     * sees the list.
     */
    private void fetchCountries(Response.Listener<List<WorldRegionCountry>> listener,
                                Response.ErrorListener errorListener) {
        NetworkManager.getInstance().getSiteService().getCountries((worldRegionCountries) ->
                deliverCountries(listener, worldRegionCountries), errorListener);
    }

    /**
     * Rows are ordered by dbId ascending; a null DAO or any exception yields an empty list.
     */
    public List<WorldRegionCountry> loadCountriesFromDisk() {
        try {
            Dao<WorldRegionCountry, Integer> countries = databaseHelper.getCountriesDao();

            if (countries == null) {
                AppLogger.Companion.tag(TAG).log("getCountriesDao was NULL");
                return Collections.emptyList();
            }

            QueryBuilder<WorldRegionCountry, Integer> queryBuilder = countries.queryBuilder();
            queryBuilder.orderBy("dbId", true);

            return countries.query(queryBuilder.prepare());
        } catch (Exception e) {
            AppLogger.Companion.tag(TAG).error(e, "DB error getting country cache");
            return Collections.emptyList();
        }
    }

    /**
     * Uses createIfNotExists per country; if an insert throws, the date stays at the 0 left by
     * clearCountryCache, so the next getCountries call counts the data as expired.
     */
    private void cacheCountries(List<WorldRegionCountry> countries) {
        try {
            Dao<WorldRegionCountry, Integer> countriesDb = databaseHelper.getCountriesDao();
            if (countries != null) {
                for (WorldRegionCountry country : countries) {
                    countriesDb.createIfNotExists(country);
                }
            }
            // Set even when the list is null, which marks an empty table as fresh.
            setCacheDate("country_cache_date");
        } catch (Exception e) {
            AppLogger.Companion.tag(TAG).error(e, "DB Error adding countries to cache");
        }
    }

    /**
     * Deletes all country rows and resets the date; errors are logged and the following insert
     * still runs.
     */
    private void clearCountryCache() {
        try {
            Dao countriesDb = LocalDataCache.databaseHelper.getCountriesDao();
            countriesDb.delete(countriesDb.queryForAll());
            resetCacheDate("country_cache_date");
        } catch (Exception e) {
            AppLogger.Companion.tag(LocalDataCache.TAG).error(e, "DB error clearing country cache");
        }
    }


    /**
     * A null country gets no callback at all; otherwise cached provinces are returned without an
     * expiry check, and network errors go straight to errorListener.
     */
    public void getProvinces(final WorldRegionCountry country, Response.Listener<List<WorldRegionProvince>> listener,
                             Response.ErrorListener errorListener) {
        if (country != null) {
            List<WorldRegionProvince> cached = provincesByCountry.get(country.getCode());
            // Only a missing entry triggers a fetch; a cached empty list is still served as is.
            if (cached == null) {
                NetworkManager.getInstance()
                        .getSiteService().getProvinces(country, new Response.Listener<WorldRegionProvince[]>() {
                    @Override
                    public void onResponse(WorldRegionProvince[] provinces) {
                        List<WorldRegionProvince> provinceList = Arrays.asList(provinces);
                        updateProvinces(LocalDataCache.this, country, provinceList);
                        if (listener != null) {
                            listener.onResponse(provinceList);
                        }
                    }
                }, errorListener);
            } else {
                if (listener != null) {
                    listener.onResponse(cached);
                }
            }
        }
    }

    static void updateProvinces(LocalDataCache dataCache, WorldRegionCountry country, List<WorldRegionProvince> provinceList) {
        dataCache.cacheProvinces(country, provinceList);
    }

    /**
     * Overwrites any earlier list for the same country code; a null country is ignored.
     */
    private void cacheProvinces(WorldRegionCountry country, List<WorldRegionProvince> provinceList) {
        if (country != null) {
            provincesByCountry.put(country.getCode(), provinceList);
        }
    }


}
