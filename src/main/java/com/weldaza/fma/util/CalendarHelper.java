/*
 * Lets the user pick one of the device's calendars and writes a list of events into it through the
 * Android calendar content provider, or deletes previously added events again. Adding queries the
 * calendars, copies their ids and names into arrays, and shows them in a single-choice dialog.
 * Choosing a calendar starts a background thread that inserts every event, plus an alert reminder
 * when the preference asks for one, and then posts a toast back through a Handler. Removal matches
 * rows on title, start and end. Two helpers move a Calendar to the first or the last millisecond
 * of its day, and CalendarEvent holds the values that both calendar operations read.
 */
package com.weldaza.fma.util;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.widget.Toast;

import com.weldaza.infinitefitnesspeninsula.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import logging.AppLogger;

public class CalendarHelper {
    public static void addEventsToCalendar(final List<CalendarEvent> events, final DialogInterface.OnClickListener mListener, final Context context) {
        Cursor cursor = null;
        try {
            final ContentResolver cr = context.getContentResolver();
            Uri calendars = Uri.parse("content://com.android.calendar/calendars");
            cursor = cr.query(calendars, new String[]{CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME}, null, null, null);

            // The dialog is built only when the provider returns at least one calendar; with none,
            // nothing is shown, no toast appears and mListener is never called.
            if (cursor != null && cursor.moveToFirst()) {
                // Both arrays are indexed by cursor row, so the dialog position `which` picks the
                // matching calendar id. They are needed because the cursor is closed in the
                // finally block as soon as the dialog is shown, long before any click.
                String[] tmplArray = new String[cursor.getCount()];
                final int[] calIdArray = new int[cursor.getCount()];
                for (int i = 0; i < tmplArray.length; i++) {
                    calIdArray[i] = cursor.getInt(0);
                    tmplArray[i] = cursor.getString(1);
                    cursor.moveToNext();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Passing -1 preselects no item, and with no buttons a single tap both chooses the
                // calendar and closes the dialog.
                builder.setSingleChoiceItems(tmplArray, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // An empty event list skips the thread but still closes the dialog and
                        // notifies the listener.
                        if (events.size() > 0) {
                            // The Handler binds to the looper of the thread running onClick, the
                            // UI thread, so the toasts posted from the worker run there.
                            final Handler mHandler = new Handler();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                    // Events are inserted one by one; an exception stops the loop
                                    // and shows the failure toast, but the events inserted before
                                    // it stay in the calendar.
                                    for (CalendarEvent event : events) {
                                        long startTime = event.getStartDate().getTime();
                                        long endTime = event.getEndDate().getTime();

                                        ContentValues values = new ContentValues();
                                        values.put(CalendarContract.Events.CALENDAR_ID, calIdArray[which]);
                                        values.put(CalendarContract.Events.TITLE, event.getTitle());
                                        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
                                        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
                                        values.put(CalendarContract.Events.DTSTART, startTime);
                                        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                                        // The alarm flag is set on every event, even when the
                                        // reminder preference is zero and no reminder row is
                                        // written.
                                        values.put(CalendarContract.Events.HAS_ALARM, 1);
                                        values.put(CalendarContract.Events.DTEND, endTime);
                                        Uri eventUri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

                                        // The preference holds a string defaulting to "0"; for
                                        // example "15" gives a 15-minute alert. A non-numeric
                                        // value throws here and lands in the catch below after the
                                        // first event has already been inserted.
                                        Integer reminderTimeInMinutes = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.preference_key_calendar_reminder), "0"));

                                        if (eventUri != null && reminderTimeInMinutes > 0) {
                                            // The provider returns the new event's URI, whose last
                                            // path segment is the row id the reminder must
                                            // reference.
                                            long eventID = Long.parseLong(eventUri.getLastPathSegment());
                                            ContentValues reminders = new ContentValues();
                                            reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
                                            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                            reminders.put(CalendarContract.Reminders.MINUTES, reminderTimeInMinutes);
                                            cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
                                        }
                                    }

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context,
                                                    R.string.calendar_added_success, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    } catch (Exception e) {
                                        AppLogger.Companion.error(e, "Fail to add to calendar!");
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, R.string.calendar_not_available, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                        // The dialog is closed and the listener notified right away, without
                        // waiting for the thread, so the listener cannot tell whether the inserts
                        // succeeded.
                        dialog.cancel();
                        if (mListener != null) {
                            mListener.onClick(dialog, DialogInterface.BUTTON1);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (Exception e) {
            // This catch covers only the calendar query and the dialog setup; failures inside the
            // worker thread are reported by its own catch.
            AppLogger.Companion.error(e, "Fail to add to calendar!");
            Toast.makeText(context, R.string.calendar_not_available, Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The deletion runs on the calling thread, and unlike the add method the listener comes last.
     */
    public static void removeEventsFromCalendar(List<CalendarEvent> events, Context context, DialogInterface.OnClickListener mListener) {
        try {
            ContentResolver cr = context.getContentResolver();

            if (events.size() > 0) {
                for (CalendarEvent event : events) {
                    String title = event.getTitle();
                    long startTime = event.getStartDate().getTime();
                    long endTime = event.getEndDate().getTime();
                    // The selection matches the exact title and the millisecond start and end
                    // values passed as string arguments, so every duplicate row is deleted, while
                    // an event edited in the calendar app no longer matches.
                    int removed = cr.delete(CalendarContract.Events.CONTENT_URI,
                            CalendarContract.Events.TITLE + "=? and " + CalendarContract.Events.DTSTART
                                    + "=? and " + CalendarContract.Events.DTEND + "=?",
                            new String[]{title, String.valueOf(startTime), String.valueOf(endTime)});
                    AppLogger.Companion.log("Calendar Event removed (%d)", removed);
                }
            }
        } catch (Exception e) {
            AppLogger.Companion.error(e, "Fail to remove from calendar!");
        } finally {
            if (mListener != null){
                // Runs from finally, so the listener is called with a null dialog and 0 whether
                // the deletion succeeded, failed or had no events.
                mListener.onClick(null, 0);
            }
        }
    }

    /**
     * Uses the actual maxima of the current date, so on a Gregorian calendar 10:15 becomes
     * 23:59:59.999 of the same day.
     */
    public static void setToEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
    }

    /**
     * Uses the actual minima, so any time of day becomes 00:00:00.000 of the same date.
     */
    public static void setToStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
    }

    /**
     * Every field stays null until set; add and remove call getTime() on both dates, so a missing
     * date throws and is logged by the caller's catch.
     */
    public static class CalendarEvent {
        private String title;
        private String description;
        private String location;
        private Date startDate;
        private Date endDate;

        public String getDescription() {
            return description;
        }

        public Date getEndDate() {
            return endDate;
        }

        public String getLocation() {
            return location;
        }

        public Date getStartDate() {
            return startDate;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setStartDate(Date startDate) {
            this.startDate = startDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
