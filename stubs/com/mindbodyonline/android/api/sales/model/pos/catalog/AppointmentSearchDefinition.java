/*
 * Stand-in for AppointmentSearchDefinition of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.catalog;

/** The appointment whose pricing options a catalog feed is made for. */
public class AppointmentSearchDefinition {
    private String start;
    private String end;
    private Integer staffId;
    private Integer locationId;
    private Integer sessionTypeId;

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public void setSessionTypeId(Integer sessionTypeId) {
        this.sessionTypeId = sessionTypeId;
    }
}
