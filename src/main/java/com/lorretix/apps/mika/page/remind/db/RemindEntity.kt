/*
 * Room row in the REMIND_ENTITY table for one reminder, keyed by an integer id, holding its type
 * and status codes, content and display text, time range, creation time, an action and a location.
 */
package com.lorretix.apps.mika.page.remind.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every timestamp is an Int column and both coordinates are stored as TEXT, so callers convert
 * them; only the String fields are nullable, and no field has a default, so every value must be
 * supplied when a row is built.
 */
@Entity(tableName = "REMIND_ENTITY")
@Keep
data class RemindEntity(
    @ColumnInfo(name = "_id")
    @PrimaryKey
    var id: Int,

    @ColumnInfo(name = "reminder_type", typeAffinity = ColumnInfo.INTEGER)
    var reminderType: Int,

    @ColumnInfo(name = "content", typeAffinity = ColumnInfo.TEXT)
    var content: String?,

    @ColumnInfo(name = "start_ts", typeAffinity = ColumnInfo.INTEGER)
    var startTs: Int,

    @ColumnInfo(name = "end_ts", typeAffinity = ColumnInfo.INTEGER)
    var endTs: Int,

    @ColumnInfo(name = "action_code", typeAffinity = ColumnInfo.TEXT)
    var actionCode: String?,

    @ColumnInfo(name = "action_desc", typeAffinity = ColumnInfo.TEXT)
    var actionDesc: String?,

    @ColumnInfo(name = "location_longitude", typeAffinity = ColumnInfo.TEXT)
    var locationLongitude: String?,

    @ColumnInfo(name = "location_latitude", typeAffinity = ColumnInfo.TEXT)
    var locationLatitude: String?,

    @ColumnInfo(name = "location_desc", typeAffinity = ColumnInfo.TEXT)
    var locationDesc: String?,

    @ColumnInfo(name = "reminder_status", typeAffinity = ColumnInfo.INTEGER)
    var reminderStatus: Int,

    @ColumnInfo(name = "show_text", typeAffinity = ColumnInfo.TEXT)
    var showText: String?,

    @ColumnInfo(name = "create_ts", typeAffinity = ColumnInfo.INTEGER)
    var createTs: Int,
)
