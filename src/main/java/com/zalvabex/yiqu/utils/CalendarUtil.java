/*
 * Adds and removes reminder events in the system calendar through the CalendarContract provider.
 * getReminderTime builds a local start time, and addEvent inserts a ten-minute event and then an
 * alert reminder linked to the new event's id. deleteEvents removes events matching a title. Every
 * write first checks both calendar permissions and silently does nothing without them.
 */
package com.zalvabex.yiqu.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.zalvabex.yiqu.application.MainApplication;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The app's reminders in the system calendar (CalendarContract): added to the first calendar
 * found (id 1 when none is listed) and deleted by title.
 */
public class CalendarUtil {

    /** Length of one reminder event. */
    private static final long EVENT_LENGTH_MS = 10 * 60 * 1000L;

    /**
     * True when the app may read and write the calendar.
     */
    public static boolean isEnabled() {
        // The same check addEvent and deleteEvents make, here run on the application context.
        return hasPermission(MainApplication.getAppContext());
    }

    private static boolean hasPermission(Context context) {
        // Both permissions are needed: READ for the query in findCalendarId and WRITE for the
        // inserts and deletes; a null context counts as not permitted.
        return context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Epoch ms of today + dayOffset days at hour:00.
     */
    public static long getReminderTime(int dayOffset, int hour) {
        Calendar calendar = Calendar.getInstance();
        // add rolls over month and year ends, e.g. adding 1 on a month's last day lands on the 1st
        // of the next; the sets below then fix the time, so dayOffset 0 and hour 20 gives today at
        // 20:00:00.000.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long findCalendarId(ContentResolver resolver) {
        // Only the _ID column is asked for, and the first row in the provider's order is used; the
        // cursor is closed in finally even if reading it throws.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor == null) {
            return 1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds one event at startMillis with an alert reminderMinutes before it.
     */
    public static void addEvent(Context context, String title, String description, long startMillis, int reminderMinutes) {
        if (!hasPermission(context)) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, findCalendarId(resolver));
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        // DTEND is always ten minutes after the start, e.g. a start at 20:00 ends at 20:10.
        event.put(CalendarContract.Events.DTEND, startMillis + EVENT_LENGTH_MS);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider expects a time zone for timed events; the device default matches the local
        // time getReminderTime produces.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return;
        }
        ContentValues reminder = new ContentValues();
        // The reminder links to the event by id, taken from the last segment of the inserted
        // event's URI; when that insert returned null, no reminder is written.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    /**
     * Deletes every event with exactly this title.
     */
    public static void deleteEvents(Context context, String title) {
        if (!hasPermission(context)) {
            return;
        }
        // The title goes in as a selection argument instead of being joined into the clause; the
        // delete spans all calendars, so events with that title not made by this app go too.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.TITLE + "=?", new String[]{title});
    }

    public static void deleteCalendarEvent(Context context, String title) {
        deleteEvents(context, title);
    }
}
