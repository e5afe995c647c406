/*
 * Groups predicates that test a nullable key string against fixed number-key names; null or any
 * other text gives false, and some accept several names, such as the media or video variants.
 */
package com.lorretix.apps.mika.page.mika.skill

object NumberKeys {
    fun isCallNumber(value: String?) = value == "call_number"
    fun isAlbumNumber(value: String?) = value == "album_number"
    fun isAnyMediaNumber(value: String?) = value == "number" || value == "media_number" || value == "music_number"
    fun isNumber(value: String?) = value == "number"
    fun isVaccineNumber(value: String?) = value == "vaccine_number"
    fun isVaccineCancelNumber(value: String?) = value == "vaccine_cancel_number"
    fun isNumberOrVideo(value: String?) = value == "number" || value == "media_number" || value == "video_number"
    fun isNumberOrMedia(value: String?) = value == "number" || value == "media_number"
}
