/*
 * Keeps album_info and music_list as raw JsonElement trees for the reader to parse; both default
 * to null when absent.
 */
package app.prenatal.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class MusicResponse(

    /**
     * album_info
     */
    @SerializedName("album_info")
    var albumInfo: JsonElement? = null,

    /**
     * music_list
     */
    @SerializedName("music_list")
    var list: JsonElement? = null
)
