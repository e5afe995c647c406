/*
 * Gson-mapped Tts settings whose every value, buffer_time included, stays a nullable String that
 * callers must parse themselves.
 */
package aiui.config

import com.google.gson.annotations.SerializedName

data class Tts(
    @SerializedName("play_mode") val playMode: String?,
    @SerializedName("buffer_time") val bufferTime: String?,
            @SerializedName("stream_type") val streamType: String?,
            @SerializedName("audio_focus") val audioFocus: String?
)
