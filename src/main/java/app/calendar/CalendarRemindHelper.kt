/*
 * Writes reminders into the Android calendar provider under one local calendar that belongs to
 * this app's fixed sync-adapter account. addEvent turns a RemindItem's second-based times into
 * milliseconds and passes them to insertEvent. insertEvent checks both calendar permissions, finds
 * or creates the calendar through getCalendarId, then inserts the event, an extended property when
 * an alarm is wanted, and a reminder. Calendar lookup matches rows by account type, and both
 * calendar and extended-property inserts use the sync-adapter URI because the provider accepts
 * those writes only from a sync adapter. deleteEvent removes an event by the id that insertEvent
 * returned.
 */
package app.calendar

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import app.reminder2.RemindItem
import com.lorretix.hook.privacy.category.CategoryContentResolver
import java.util.Calendar
import java.util.TimeZone

object  CalendarRemindHelper {

    /**
     * Inserts the calendar row and returns its new row id, or -1 when the provider returns no URI.
     * Owner access lets events be written into it.
     */
    @SuppressLint("Range")
    private fun createCalendar(context: Context) : Long {
        val timeZone  = TimeZone.getDefault()
        val value = ContentValues()
        value.put("name", "MikaRemind")
        value.put("account_name", "Mika")
        value.put("account_type", "Mika")
        value.put("calendar_displayName", "米卡提醒")
        value.put("visible", 1)
        value.put("calendar_color", Color.BLUE)
        value.put("calendar_access_level", CalendarContract.Calendars.CAL_ACCESS_OWNER)
        value.put("sync_events", 1)
        value.put("calendar_timezone", timeZone.id)
        value.put("ownerAccount", "Mika")
        value.put("canOrganizerRespond", 0)

        val calendarUri: Uri =CalendarContract.Calendars.CONTENT_URI.buildUpon().
        appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "Mika")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "Mika")
            .build()

        // parseId reads the trailing path segment, so a result of .../calendars/7 yields 7.
        val result: Uri = context.contentResolver.insert(calendarUri,value) ?: return -1
        return ContentUris.parseId(result)
    }

    /**
     * Returns the _id of the first calendar whose account_type equals the fixed type, or -1 when
     * the cursor is null, empty or has no match. All columns and rows are requested because every
     * query argument is null.
     */
    @SuppressLint("Range")
    private fun queryCalendarId(context: Context) : Int {
        var resultId :Int = -1
        val cursor = CategoryContentResolver.queryWithSelection(
            context.contentResolver,
            CalendarContract.Calendars.CONTENT_URI,
            null,
            null,
            null,
            null
        ) ?: return resultId
        // The finally block closes the cursor on the early return from inside the loop as well.
        try {
            val count = cursor.count
            if(count > 0) {
                for (i in 0 until  count) {
                    if(i == 0) {
                        cursor.moveToFirst()
                    } else {
                        cursor.moveToNext()
                    }
                    // Matching uses account_type only, so a calendar of that type created by any
                    // earlier run is found again.
                    if(cursor.getString(cursor.getColumnIndex("account_type")) == "Mika") {
                        resultId = cursor.getInt(cursor.getColumnIndex(("_id")))
                        return resultId
                    }
                }
            }
        } finally {
            cursor.close()
        }
        return resultId
    }

    //前置条件需要检查日历权限

    private fun getCalendarId(context: Context) : Int {
        // Creation happens only when lookup fails, and the id then comes from a second lookup
        // rather than from the insert result, so both paths return the same kind of _id.
        var resultId :Int = queryCalendarId(context)
        if(resultId < 0 ) {
           val resultUri = createCalendar(context)
            if(resultUri >= 0) {
                resultId = queryCalendarId(context)
            } else {
                resultId = -1
            }
        }
        return resultId
    }

    /**
     * Returns the caller's id on success, or -1 on a null context, a missing permission, no
     * calendar, or a null result from any insert; a -1 from a later insert leaves the rows already
     * inserted in place.
     */
    fun insertEvent(context: Context?, id: Long, content: String?, showText: String?, startTime: Long, endTime: Long, remindTime: Int, needAlarm: Boolean) : Long {
        context ?: return -1
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED ) {

            return -1
        }
        val calendarId = getCalendarId(context)
        if (calendarId < 0 ) {
           return -1
        }
        // Setting and reading the Calendar back returns the same millisecond values, so startTs
        // equals startTime and endTs equals endTime.
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = startTime
        val startTs = calendar.time.time
        calendar.timeInMillis = endTime
        val endTs = calendar.time.time
        val values = ContentValues()
        values.put(CalendarContract.Events.TITLE, content)
        values.put(CalendarContract.Events.DESCRIPTION, showText)
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        // 1 is the provider's confirmed status.
        values.put(CalendarContract.Events.STATUS, 1)
        // The caller's id is requested as the event's row _ID, which lets deleteEvent find the row
        // by that same id.
        values.put(CalendarContract.Events._ID, id)
        values.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, true)
        values.put(CalendarContract.Events.DTSTART, startTs)
        values.put(CalendarContract.Events.DTEND, endTs)
        if(needAlarm) {
            values.put(CalendarContract.Events.HAS_ALARM, 1)
        }
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        val uri: Uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return -1
        if(needAlarm) {
            // The extended property links to the row id parsed from the event URI and marks the
            // event as needing an alarm.
            val newUri:Uri = CalendarContract.ExtendedProperties.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "Mika")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "Mika")
                .build()
            val values = ContentValues()
            values.put(CalendarContract.ExtendedProperties.EVENT_ID, ContentUris.parseId(uri))
            values.put(CalendarContract.ExtendedProperties.VALUE, "{\"need_alarm\":true}")
            values.put(CalendarContract.ExtendedProperties.NAME, "agenda_info")
            context.contentResolver.insert(newUri, values) ?: return -1

        }
        // A zero-minute alert reminder fires at the event's start time.
        val remiderValues = ContentValues()
        remiderValues.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri))
        remiderValues.put(CalendarContract.Reminders.MINUTES, 0)
        remiderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, remiderValues) ?: return -1
        return id
    }

    /**
     * Times are treated as seconds, so startTs 1700000 becomes 1700000000 ms. An alarm is always
     * requested. Any Throwable from reading the item or inserting is printed and reported as -1.
     */
    fun addEvent(context: Context?, item: RemindItem) : Long {
        val needAlarm = true
        val remindTime = 0
        val startTime: Long
        val endTime: Long
        try {
            startTime = item.startTs * 1000L
            endTime =  item.endTs * 1000L
            return insertEvent(context, item.id.toLong(), item.content,item.showText, startTime, endTime, remindTime, needAlarm)
        } catch (e : Throwable) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * Returns without action on a null context. A null id throws NullPointerException at the !!
     * operator.
     */
    fun deleteEvent(context: Context?, id: Long?) : Unit {
        context ?: return
        val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id!!)
        context.contentResolver.delete(deleteUri, null, null)
    }
}
