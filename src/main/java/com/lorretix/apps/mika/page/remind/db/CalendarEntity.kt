/*
 * Room row in the CALENDAR_ENTITY table that links an integer key to a calendar event id and a
 * work request id.
 */
package com.lorretix.apps.mika.page.remind.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * calendarEventId defaults to -1 and workRequestId to null, so a row can be built from the key
 * alone.
 */
@Entity(tableName = "CALENDAR_ENTITY")
@Keep
data class CalendarEntity(
    @ColumnInfo(name = "_id")
    @PrimaryKey
    var id: Int,

    @ColumnInfo(name = "calendar_event_id", typeAffinity = ColumnInfo.INTEGER)
    var calendarEventId: Long = -1,

    @ColumnInfo(name = "work_request_id", typeAffinity = ColumnInfo.TEXT)
    var workRequestId: String? = null,
)
