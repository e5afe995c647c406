/*
 * Shows one voice option in a voice list as a name plus an optional status icon. selectState
 * decides the selected colour and the root's selected state. type 1 shows a bold name with no
 * icon, and type 2 shows an add icon. Any other type shows an icon driven by status that spins
 * while a change is in progress. The exposure callbacks pause and resume that spin under the same
 * conditions that bindData uses.
 */
package com.lorretix.apps.mika.page.ai.adapter.holder

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import model.AudioDetail

/**
 *@description: 语音列表 holder
 */
class AIMusicVoiceHolder internal constructor(itemView: View) :
    RecyclerBaseHolder<AudioDetail.Voice>(itemView) {

    // 音色名称
    private val title: BAFTextView = itemView.findViewById(R.id.song_ai_voice_title)

    // 图标
    private val icon = itemView.findViewById<ImageView>(R.id.song_ai_voice_icon)

    // 根布局
    private val root = itemView.findViewById<View>(R.id.song_ai_voice_root)

    // 旋转动画
    private val rotateAnimator: ObjectAnimator = ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f).apply {
        // One full turn every 400 ms, repeating until paused.
        repeatCount = ValueAnimator.INFINITE
        duration = 400
    }

    init {
        // RecyclerView will not reuse this holder for another position, so the animator's running
        // state stays tied to a single item.
        setIsRecyclable(false)
    }

    override fun bindData(item: AudioDetail.Voice?) {
        super.bindData(item)
        if (null == item) {
            return
        }
        title.text = item.name
        // selectState 1 gets the darker text colour and a selected root; every other value gets
        // the lighter colour and an unselected root.
        if (item.selectState == 1) {
            // 选中样式
            title.setTextColor(ContextCompat.getColor(context, R.color.mk_color_1f1f1f))
            root.isSelected = true
        } else {
            root.isSelected = false
            title.setTextColor(ContextCompat.getColor(context, R.color.mk_color_5A5A5A))
        }
        when (item.type) {
            1 -> {
                icon.visibility = View.GONE
                title.setTextStyle(Typeface.BOLD)
                // No rotation reset is done here because the icon is hidden.
                rotateAnimator.pause()
            }

            2 -> {
                title.setTextStyle(Typeface.NORMAL)
                icon.visibility = View.VISIBLE
                //添加图标
                rotateAnimator.pause()
                icon.setImageResource(
                    R.drawable.song_ai_voice_add
                )
            }

            else -> {
                title.setTextStyle(Typeface.NORMAL)
                // If status matches none of the four constants, the icon keeps whatever
                // visibility, image and spin it had before.
                when (item.status) {
                    AudioDetail.statusFailed -> {
                        // 换音失败
                        icon.visibility = View.VISIBLE
                        icon.setImageResource(
                            R.drawable.song_ai_voice_change
                        )
                        rotateAnimator.pause()
                        // The angle is reset so the failure icon does not stay tilted where the
                        // spin stopped.
                        icon.rotation = 0f
                    }

                    AudioDetail.statusChanging -> {
                        // 换音中
                        icon.visibility = View.VISIBLE
                        icon.setImageResource(
                            R.drawable.song_ai_voice_change
                        )
                        // While changing, the icon keeps spinning until a later bind or exposure
                        // end pauses it.
                        rotateAnimator.start()
                    }

                    AudioDetail.statusSuccess -> {
                        // 换音成功
                        rotateAnimator.pause()
                        icon.visibility = View.GONE
                    }

                    AudioDetail.statusIdle -> {
                        // 未换音
                        icon.visibility = View.VISIBLE
                        icon.setImageResource(R.drawable.song_ai_voice_change)
                        rotateAnimator.pause()
                        icon.rotation = 0f
                    }

                }
            }
        }

    }

    override fun onExposureEnd(
        item: AudioDetail.Voice?,
        parent: RecyclerView?,
        holder: View?,
        position: Int,
        positions: Int,
        id: Long
    ) {
        super.onExposureEnd(item, parent, holder, position, positions, id)
        // Only in-progress items are paused here; for the other states bindData has already paused
        // the animator.
        item?.let {
            if (it.status == AudioDetail.statusChanging) {
                rotateAnimator.pause()
            }
        }
    }

    override fun onExposureStart(
        item: AudioDetail.Voice?,
        parent: RecyclerView?,
        holder: View?,
        position: Int,
        id: Int
    ) {
        super.onExposureStart(item, parent, holder, position, id)
        item?.let {
            // This mirrors bindData: the spin restarts only for items of type other than 1 or 2
            // whose status is changing.
            if (it.status == AudioDetail.statusChanging && it.type != 1
                && it.type != 2
            ) {
                rotateAnimator.start()
            }
        }
    }

    companion object Factory {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ): AIMusicVoiceHolder {
            val view = inflater.inflate(
                R.layout.song_ai_item_music_voice,
                parent,
                false
            )
            return AIMusicVoiceHolder(view)
        }
    }
}
