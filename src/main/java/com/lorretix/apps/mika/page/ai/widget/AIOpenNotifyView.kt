/*
 * A fixed-height banner with an open text and a close icon; closing hides the view and stores 1
 * under the key song_ai_push in the song preferences.
 */
package com.lorretix.apps.mika.page.ai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.lorretix.apps.mika.page.ai.util.SongSpCache
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.business.kotlin.extension.DimenUtils

class AIOpenNotifyView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defAttr: Int = 0
) : RelativeLayout(context, attr, defAttr) {


    val mTvOpen: BAFTextView
    val mIvClose: ImageView

    init {
        View.inflate(context, R.layout.song_ai_layout_open_notify, this)
        // Width wraps content; height is the dp_42 dimension converted to pixels.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dimenToPx(R.dimen.dp_42))
        setBackgroundResource(R.drawable.mk_round_rectangle_fff0e8_r12)
        mTvOpen = findViewById(R.id.song_ai_notify_open)
        mIvClose = findViewById(R.id.song_ai_notify_close)
        mTvOpen.setOnClickListener {
        }
        mIvClose.setOnClickListener {
            // GONE removes the banner from layout so it no longer takes space.
            visibility = View.GONE
            SongSpCache.getSongPrefs().putInt("song_ai_push", 1)
        }

    }
}
