/*
 * Defines the Room row for the NLP_ENTITY table. Each record is keyed by sid, and the activity
 * deletes rows by that key.
 */
package com.lorretix.speech.nlp.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Keep
@Entity(
    tableName = "NLP_ENTITY",
)
data class NlpEntity(
    @PrimaryKey
    @ColumnInfo(name = "SID")
    var sid: String,

    @ColumnInfo(name = "RC", typeAffinity = ColumnInfo.INTEGER)
    var rc: Int,

    @ColumnInfo(name = "TEXT", typeAffinity = ColumnInfo.TEXT)
    var text: String?,

    @ColumnInfo(name = "UUID", typeAffinity = ColumnInfo.TEXT)
    var uuid: String?,

    @ColumnInfo(name = "TIME", typeAffinity = ColumnInfo.INTEGER)
    var time: Long,
) {
    @Ignore
    constructor() : this(
        "",
        4,
        "",
        "",
        0,
    )
}
