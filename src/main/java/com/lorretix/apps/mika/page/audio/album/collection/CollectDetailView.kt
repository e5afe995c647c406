/*
 * Rebuilds all rows on each setRecommendList call and keeps row order equal to song order, so
 * refreshPlayState can find a song's icon by its index. A tap hands the whole list to
 * FMAudioControl under one flag before starting the tapped song, then redraws every icon.
 */
package com.lorretix.apps.mika.page.audio.album.collection

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.recommend.bean.RecommendListBean
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mikapad.R

/**
 * The recommended songs of the collections home: one row each, a tap plays the song (the list
 * becomes the FM play list) and each row shows whether its song is playing.
 */
class CollectDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var songs: List<RecommendListBean> = emptyList()

    init {
        orientation = VERTICAL
    }

    fun setRecommendList(list: List<RecommendListBean>?) {
        songs = list.orEmpty()
        removeAllViews()
        // 48 dp in pixels, used as icon size and row height; at density 2.0 that is 96.
        val size = (48 * resources.displayMetrics.density).toInt()
        for (song in songs) {
            val row = LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setOnClickListener { playRecommend(song) }
            }
            row.addView(ImageView(context), LayoutParams(size, size))
            // Width 0 with weight 1 lets the title take all width left beside the icon.
            row.addView(TextView(context).apply { text = song.title }, LayoutParams(0, size, 1f))
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, size))
        }
        refreshPlayState()
    }

    fun playRecommend(song: RecommendListBean) {
        FMAudioControl.setPlayList(AUDIO_FLAG, songs.map { it.playData })
        FMAudioControl.startWithData(context, song.playData)
        refreshPlayState()
    }

    fun refreshPlayState() {
        songs.forEachIndexed { index, song ->
            val icon = (getChildAt(index) as? LinearLayout)?.getChildAt(0) as? ImageView ?: return@forEachIndexed
            // A song counts as playing when FMAudioControl reports it buffering under this flag;
            // its row then shows the pause icon.
            val playing = FMAudioControl.isAudioBuffering(AUDIO_FLAG, song.playData)
            icon.setImageResource(if (playing) R.drawable.mk_fm_audio_play_list_pause else R.drawable.mk_fm_audio_play_list_play)
        }
    }

    companion object {
        private const val AUDIO_FLAG = "audio_flag_fm_baby_music"
    }
}
