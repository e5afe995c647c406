/*
 * Room row keyed by an integer baby ID, with feature ID, group ID and nullable UID stored as text
 * columns.
 */
package com.lorretix.speech.voiceprint.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "VOICE_ENTITY")
internal data class VoiceEntity(

    @PrimaryKey
    @ColumnInfo(name = "BABY_ID")
    var babyId: Int,

    @ColumnInfo(name = "FEATURE_ID", typeAffinity = ColumnInfo.TEXT)
    var featureId: String,

    @ColumnInfo(name = "GROUP_ID", typeAffinity = ColumnInfo.TEXT)
    var groupId: String,

    @ColumnInfo(name = "UID", typeAffinity = ColumnInfo.TEXT)
    var uid: String?
) {

    /**
     * Room skips this constructor; it gives id -1 and empty strings.
     */
    @Ignore
    constructor() : this(-1, "", "", "")

}
