/*
 * Shows one recommended song as a list row with its cover, title, duration text and a voice-change
 * status control. bindData fills the cover and text, then bindState picks the icon, label and
 * spinner state from voiceStatus and rebinds the click handlers. A click on either the status
 * label or its icon runs changeVoice. changeVoice always fires the external callback, but it
 * queues a compose request only for items that are idle or failed. The exposure callbacks pause
 * the spinner when the row leaves view and restart it for rows still in progress, and the Factory
 * inflates the row.
 */
package com.lorretix.apps.mika.page.ai.adapter.holder

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.manager.AIVoiceControlManager
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.business.kotlin.extension.DimenUtils
import com.facebook.drawee.view.SimpleDraweeView
import model.AIMusicItem
import imageloader.ImageLoaderFacade
import app.click.DebouncedClickListener
import callback.ActionCallback

/**
 *@description: 音乐推荐
 */
class AIMusicHolder internal constructor(
    itemView: View,
    showFull: Boolean,
) : RecyclerBaseHolder<AIMusicItem>(itemView) {

    // 封面
    private val pic: SimpleDraweeView = itemView.findViewById(R.id.song_ai_music_pic)

    // 名称
    private val title: BAFTextView = itemView.findViewById(R.id.song_ai_music_title)

    // 时间
    private val time: BAFTextView = itemView.findViewById(R.id.song_ai_music_time)

    // 状态
    private val status: BAFTextView = itemView.findViewById(R.id.song_ai_music_status)

    // 状态-图标
    private val statusPic: ImageView = itemView.findViewById(R.id.song_ai_music_status_pic)

    //换音点击
    private var changeVoiceCallback: ActionCallback = ActionCallback {  }

    /**
     * Replaces the action run at the start of every change-voice click; until set, the default
     * callback does nothing.
     */
    fun setChangeVoiceCallback(callback: ActionCallback){
        changeVoiceCallback = callback
    }

    // 图标旋转动画
    private val rotateAnimator: ObjectAnimator = ObjectAnimator.ofFloat(statusPic, "rotation", 0f, 360f).apply {
        repeatCount = ValueAnimator.INFINITE
        duration = 400
    }

    override fun bindData(item: AIMusicItem?) {
        super.bindData(item)
        // With a null item the method returns right after the base bind, so the views keep
        // whatever the previous item left in them.
        if (null == item) {
            return
        }
        // The cover is decoded at a dp_60 square with the mask drawable laid over it.
        ImageLoaderFacade.builderFor(pic)
            .setUri(item.cover?.url)
            .setOverlay(0, context.getDrawable(R.drawable.song_ai_music_icon_mask))
            .setResizeDimensions(
                DimenUtils.dimenToPx(R.dimen.dp_60),
                DimenUtils.dimenToPx(R.dimen.dp_60)
            ).load()
        title.text = item.title
        time.text = item.time?.text

        bindState(item)

    }
    /**
     * 数据 绑定
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun bindState(item: AIMusicItem) {
        // An empty audioUrl hides both the label and the icon, which also makes them unclickable.
        // The state and listeners below are still set.
        if (item.audioUrl.isEmpty()) {
            statusPic.visibility = View.GONE
            status.visibility = View.GONE
        } else {
            statusPic.visibility = View.VISIBLE
            status.visibility = View.VISIBLE
        }

        // Status 1 spins with an in-progress label, 2 shows the success icon, and 3 shows the
        // failure text. Any other value, for example 0, falls through to the idle "tap to change"
        // label.
        when (item.voiceStatus) {
            1 -> {
                statusPic.setImageResource(R.drawable.song_ai_item_voice_change)
                status.text = "换音中..."
                rotateAnimator.start()
            }

            2 -> {
                statusPic.setImageResource(R.drawable.song_ai_item_voice_success)
                status.text = "已换音"
                // The rotation is reset after pausing so the static icon is upright and not left
                // at a partial angle.
                statusPic.rotation = 0f
                rotateAnimator.pause()
            }

            3 -> {
                statusPic.setImageResource(R.drawable.song_ai_item_voice_change)
                status.text = "换音失败"
                statusPic.rotation = 0f
                rotateAnimator.pause()
            }

            else -> {
                statusPic.setImageResource(R.drawable.song_ai_item_voice_change)
                status.text = "点击换音"
                statusPic.rotation = 0f
                rotateAnimator.pause()
            }
        }
        // The listeners are rebuilt on every bind so that they capture the item now shown, not one
        // bound earlier to this holder.
        val callback = ActionCallback {
            changeVoice(item)
        }
        status.setOnClickListener(
            DebouncedClickListener {
                callback.invoke()
            }
        )
        statusPic.setOnClickListener(
            DebouncedClickListener {
                callback.invoke()
            }
        )

    }

    /**
     * 换音操作
     */
    private fun changeVoice(item: AIMusicItem) {
        // The callback fires before the status check, so it runs even when no compose is queued.
        changeVoiceCallback.invoke()
        val voiceId = BabySongPlayUtils.loadVoiceId()
        // Only idle (0) or failed (3) items send a compose request. For example, tapping a row
        // with status 2 fires the callback and does nothing more.
        if (item.voiceStatus == 0 || item.voiceStatus == 3) {
            AIVoiceControlManager.getInstance()
                .addCompose(item.toPlayData(voiceId), voiceId)
        }
    }


    override fun onExposureEnd(
        item: AIMusicItem?,
        parent: RecyclerView?,
        holder: View?,
        position: Int,
        positions: Int,
        id: Long
    ) {
        super.onExposureEnd(item, parent, holder, position, positions, id)
        // The spinner is paused whenever the row leaves exposure, whatever its status.
        rotateAnimator.pause()
    }

    override fun onExposureStart(item: AIMusicItem?, parent: RecyclerView?, holder: View?, position: Int, id: Int) {
        super.onExposureStart(item, parent, holder, position, id)
        item?.let {
            // Only rows still changing voice (status 1) resume spinning when shown again.
            if (it.voiceStatus == 1) {
                rotateAnimator.start()
            }
        }

    }

    companion object Factory {
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            width: Int = 0,
            showFull: Boolean = false,
        ): AIMusicHolder {
            val view = inflater.inflate(
                R.layout.song_ai_item_suggest_music,
                parent,
                false
            )

            // A width of 0, the default, keeps the inflated layout params. A width of 300 instead
            // gives a 300 px wide row whose height wraps its content.
            if (0 != width) {
                view.layoutParams = ViewGroup.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            return AIMusicHolder(view,showFull)
        }
    }
}
