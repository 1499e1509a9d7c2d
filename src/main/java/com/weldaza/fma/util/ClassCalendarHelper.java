/*
 * Builds CalendarEvent lists from class types or from a recurring class schedule, and passes each
 * list with the given listener to CalendarHelper.addEventsToCalendar. addClassTypesToCalendar
 * makes one event per class type. addScheduleToCalendar asks getOccurrenceDates for every weekly
 * start from now through the schedule's end, for each listed weekday. It then moves each event's
 * end to the schedule's end time of day. advanceToDay steps a calendar forward one day at a time
 * until its short weekday name matches.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import com.weldaza.fma.model.ClassSchedule;
import com.mindbodyonline.domain.ClassTypeObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import static com.weldaza.fma.util.CalendarHelper.CalendarEvent;
import static com.weldaza.fma.util.CalendarHelper.addEventsToCalendar;
import static com.weldaza.fma.util.CalendarHelper.setToEndOfDay;
import static com.weldaza.fma.util.CalendarHelper.setToStartOfDay;

/**
 * The class and class schedule parts of {@link CalendarHelper}, moved out of it until the class schedules are in the
 * build.
 */
public class ClassCalendarHelper {
    /**
     * Events keep the order of the input list. An empty list still reaches addEventsToCalendar, as
     * an empty event list.
     */
    public static void addClassTypesToCalendar(Context context, List<ClassTypeObject> classTypeObjects, DialogInterface.OnClickListener mListener) {
        List<CalendarEvent> calendarEvents = new ArrayList<>();
        for (ClassTypeObject classTypeObject : classTypeObjects) {
            CalendarEvent event = new CalendarEvent();
            event.setTitle(classTypeObject.getName());
            event.setStartDate(classTypeObject.getStartDate());
            event.setEndDate(classTypeObject.getEndDate());
            event.setLocation(classTypeObject.getLocation().getFullAddress(true));
            // A null description becomes an empty string before Html.fromHtml, and toString keeps
            // only the text with the markup removed.
            event.setDescription(Html.fromHtml(classTypeObject.getDescription() != null ? classTypeObject.getDescription() : "").toString());
            calendarEvents.add(event);
        }
        addEventsToCalendar(calendarEvents, mListener, context);
    }

    public static void addScheduleToCalendar(Context context, ClassSchedule classSchedule, DialogInterface.OnClickListener mListener) {
        List<CalendarEvent> calendarEvents = new ArrayList<>();
        List<Date> dates = getOccurrenceDates(classSchedule);

        for (Date startDate : dates) {
            // The end starts as a copy of the occurrence's start, so without a schedule end time
            // each event ends at the moment it starts.
            Calendar endCalendar = new GregorianCalendar();
            endCalendar.setTime(startDate);
            if (classSchedule.getEndTime() != null) {
                GregorianCalendar scheduleEndTimeCalendar = new GregorianCalendar();
                scheduleEndTimeCalendar.setTime(classSchedule.getEndTime());
                // Only hour and minute are taken from the end time and put on the occurrence's own
                // day. For example, a 09:00 start with an end time of 10:15 ends at 10:15 on the
                // same day.
                endCalendar.set(Calendar.HOUR_OF_DAY, scheduleEndTimeCalendar.get(Calendar.HOUR_OF_DAY));
                endCalendar.set(Calendar.MINUTE, scheduleEndTimeCalendar.get(Calendar.MINUTE));
                endCalendar.set(Calendar.SECOND, 0);
                endCalendar.set(Calendar.MILLISECOND, 0);
            }

            CalendarEvent event = new CalendarEvent();
            // The title stays null when the schedule has no class description, and the event's
            // description is then left unset as well.
            event.setTitle(classSchedule.getClassDescription() != null ? classSchedule.getClassDescription().getName() : null);
            event.setStartDate(startDate);
            event.setEndDate(endCalendar.getTime());
            event.setLocation(String.format("%s, %s", classSchedule.getLocation().getAddress(), classSchedule.getLocation().getAddress2()));
            if (classSchedule.getClassDescription() != null) {
                event.setDescription(Html.fromHtml(classSchedule.getClassDescription().getDescription() != null ? classSchedule.getClassDescription().getDescription() : "").toString());
            }
            calendarEvents.add(event);
        }

        addEventsToCalendar(calendarEvents, mListener, context);
    }

    private static List<Date> getOccurrenceDates(ClassSchedule classSchedule) {
        // A schedule that started in the past is moved up to now, so occurrences are counted from
        // the current day onward.
        Date now = Calendar.getInstance().getTime();
        Date start = classSchedule.getStartDate();
        Date end = classSchedule.getEndDate();
        if (start.compareTo(now) < 0) {
            start = Calendar.getInstance().getTime();
        }

        List<Date> dates = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        Calendar scheduleStartTime = new GregorianCalendar();
        Calendar scheduleEndTime = new GregorianCalendar();
        // The loop limit is the schedule's end date, set to its end time of day when one exists,
        // with seconds and milliseconds cleared.
        scheduleEndTime.setTime(end);
        if (classSchedule.getEndTime() != null) {
            GregorianCalendar scheduleEndTimeCalendar = new GregorianCalendar();
            scheduleEndTimeCalendar.setTime(classSchedule.getEndTime());
            scheduleEndTime.set(Calendar.HOUR_OF_DAY, scheduleEndTimeCalendar.get(Calendar.HOUR_OF_DAY));
            scheduleEndTime.set(Calendar.MINUTE, scheduleEndTimeCalendar.get(Calendar.MINUTE));
            scheduleEndTime.set(Calendar.SECOND, 0);
            scheduleEndTime.set(Calendar.MILLISECOND, 0);
        }
        // The start hour and minute come from the start time when given, and otherwise from the
        // start date itself. They are copied onto each series below.
        scheduleStartTime.setTime(classSchedule.getStartDate());
        if (classSchedule.getStartTime() != null) {
            GregorianCalendar scheduleStartTimeCalendar = new GregorianCalendar();
            scheduleStartTimeCalendar.setTime(classSchedule.getStartTime());
            scheduleStartTime.set(Calendar.HOUR_OF_DAY, scheduleStartTimeCalendar.get(Calendar.HOUR_OF_DAY));
            scheduleStartTime.set(Calendar.MINUTE, scheduleStartTimeCalendar.get(Calendar.MINUTE));
        }

        // The map's keys are the weekday names that advanceToDay compares against. The returned
        // dates are grouped by weekday, not sorted by time.
        Set<String> daysSet = classSchedule.getDaysOfWeekString().keySet();
        String[] days = daysSet.toArray(new String[daysSet.size()]);

        for (String day : days) {
            // Each weekday series restarts from start at the schedule's start hour and minute, so
            // no series depends on the previous one.
            calendar.setTime(start);
            calendar.set(Calendar.HOUR_OF_DAY, scheduleStartTime.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, scheduleStartTime.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            advanceToDay(calendar, day);

            // The limit is inclusive. For example, a Monday 09:00 start with an end on the Monday
            // two weeks later at 10:00 yields three dates, one week apart.
            while (calendar.compareTo(scheduleEndTime) <= 0) {
                dates.add(calendar.getTime());
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
            }
        }

        return dates;
    }

    private static void advanceToDay(Calendar calendar, String day) {
        // %ta formats the short weekday name in the default locale, such as Mon, compared without
        // regard to case. A key that matches reaches its day in at most six steps.
        while (!(String.format("%ta", calendar.getTime())).equalsIgnoreCase(day)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
