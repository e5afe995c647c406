package callback

import com.lorretix.videoplayer.audio.BAFAudioPlayData

/** A row click that hands on the row's track. */
fun interface ClickCallback {
    fun invoke(data: BAFAudioPlayData)
}
