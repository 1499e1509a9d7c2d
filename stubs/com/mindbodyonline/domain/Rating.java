/*
 * Stand-in for the maker's com.mindbodyonline.domain.Rating (a review of a visit, Connect API), which cannot be had:
 * only the members the app reads. Filled from JSON by Gson (field names as the stand-in backend writes them).
 */
package com.mindbodyonline.domain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Rating {
    private long id;
    private String userFirstName;
    private String userLastName;
    private String userImageUrl;
    private long userId;
    private int rating;
    private String createdDate;
    private long staffId;
    private String staffName;
    private long visitId;
    private String visitName;
    private long classId;
    private int programId;
    private int siteId;
    private int locationId;
    private long masterLocationId;
    private String reviewText;
    private int upVotes;
    private int downVotes;
    private boolean reported;
    private int reviewTypeId;
    private int responseCount;
    private ReviewResponse reviewResponse;

    public Rating() {
    }

    public Rating(long id, String userFirstName, String userLastName, String userImageUrl, long userId, int rating,
                  String createdDate, long staffId, String staffName, long visitId, String visitName, long classId,
                  int programId, int siteId, int locationId, long masterLocationId, String reviewText, int upVotes,
                  int downVotes, boolean reported, int reviewTypeId, int responseCount, ReviewResponse reviewResponse) {
        this.id = id;
        this.userFirstName = userFirstName;
        this.userLastName = userLastName;
        this.userImageUrl = userImageUrl;
        this.userId = userId;
        this.rating = rating;
        this.createdDate = createdDate;
        this.staffId = staffId;
        this.staffName = staffName;
        this.visitId = visitId;
        this.visitName = visitName;
        this.classId = classId;
        this.programId = programId;
        this.siteId = siteId;
        this.locationId = locationId;
        this.masterLocationId = masterLocationId;
        this.reviewText = reviewText;
        this.upVotes = upVotes;
        this.downVotes = downVotes;
        this.reported = reported;
        this.reviewTypeId = reviewTypeId;
        this.responseCount = responseCount;
        this.reviewResponse = reviewResponse;
    }

    public long getId() { return id; }
    public String getUserFirstName() { return userFirstName; }
    public String getUserLastName() { return userLastName; }
    public String getUserImageUrl() { return userImageUrl; }
    public long getUserId() { return userId; }
    public int getRating() { return rating; }
    public long getStaffId() { return staffId; }
    public String getStaffName() { return staffName; }
    public long getVisitId() { return visitId; }
    public String getVisitName() { return visitName; }
    public int getSiteId() { return siteId; }
    public int getLocationId() { return locationId; }
    public long getMasterLocationId() { return masterLocationId; }
    public String getReviewText() { return reviewText; }
    public int getUpVotes() { return upVotes; }
    public int getDownVotes() { return downVotes; }
    public int getReviewTypeId() { return reviewTypeId; }
    /** The studio's answer, null when there is none. */
    public ReviewResponse getReviewResponse() { return reviewResponse == null || reviewResponse.getText() == null ? null : reviewResponse; }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public Date getCreatedDate() {
        try {
            return createdDate == null ? new Date(0) : isoFormat().parse(createdDate);
        } catch (ParseException e) {
            return new Date(0);
        }
    }
}
