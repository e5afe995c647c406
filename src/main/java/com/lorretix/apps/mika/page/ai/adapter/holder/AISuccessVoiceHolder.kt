/*
 * Shows one finished custom voice with its avatar, name, id, a preview toggle, a delete button and
 * a selection checkbox. All holders in the hosting activity share one AIVoiceListViewModel, so
 * delete and select actions go to that shared model. Whether the preview tip reads as playing
 * depends on voiceIdLiveData matching this item's audioUrl and on the preview player reporting
 * that it is playing. Selecting goes through a separate tap area that checks the disabled
 * checkbox, whose listener then calls selectVoice.
 */
package com.lorretix.apps.mika.page.ai.adapter.holder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.audio.player.AudioPlayerManager
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.page.ai.manager.AIVoicePreviewManager
import com.lorretix.apps.mika.page.ai.viewmodel.AIVoiceListViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDAlertOnlyTitleDialog
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.facebook.drawee.view.SimpleDraweeView
import model.VoiceItem
import imageloader.ImageLoaderFacade

/**
 *@description: 成功
 */
class AISuccessVoiceHolder internal constructor(itemView: View) : BaseAIVoiceHolder(itemView) {

    // 音色头像
    private val avatar: SimpleDraweeView = itemView.findViewById(R.id.song_ai_avatar)

    // 音色名称
    private val name: BAFTextView = itemView.findViewById(R.id.song_ai_name)
    private val deleteBtn: ImageView = itemView.findViewById(R.id.song_ai_delete)
    private val tip: BAFTextView = itemView.findViewById(R.id.song_ai_tip)
    private val cb: CheckBox = itemView.findViewById(R.id.song_ai_item_cb)
    private val cbView: View = itemView.findViewById(R.id.song_ai_click_cb)
    private val tvId: TextView = itemView.findViewById(R.id.song_ai_tv_id)
    /**
     * This requires the item view's context to be a FragmentActivity, because the cast throws
     * otherwise. The provider returns the activity-scoped model that the other holders also use.
     */
    private val viewModel: AIVoiceListViewModel =
        ViewModelProvider(
            itemView.context as FragmentActivity
        ).get(AIVoiceListViewModel::class.java)

    /**
     * 绑定数据
     */
    override fun bindItem(item: VoiceItem) {
        tvId.text = item.id
        // The preview player is consulted only for the item whose audioUrl equals voiceIdLiveData.
        // Every other row shows the song_ai_click_listener text.
        val playerManager =
            if (viewModel.voiceIdLiveData.value == item.audioUrl) AIVoicePreviewManager.peekInstance() else null
        val isPlaying =
            if (playerManager?.isPlaying() == true) context.getText(R.string.song_ai_stop_player) else context.getText(
                R.string.song_ai_click_listener
            )

        tip.text = isPlaying
        deleteBtn.setOnClickListener(DebouncedClickListener {
            showDeleteDelDialog(item)
        })

        tip.setOnClickListener(DebouncedClickListener { onPlayClick(item) })

        // 使用独立的复选框去处理监听
        cbView.setOnClickListener(DebouncedClickListener {
            // setChecked does nothing when the box is already checked, so tapping an item that is
            // already selected does not call selectVoice again.
            cb.isChecked = true
        })
        // The old listener is removed first so that restoring the checked state from item.status
        // during binding does not trigger selectVoice.
        cb.setOnCheckedChangeListener(null)
        cb.isChecked = item.status == 1
        // The box is disabled so that cbView is the only way to check it.
        cb.isEnabled = false
        cb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                viewModel.selectVoice(context, item.id, item.name)
            }
        }

        ImageLoaderFacade.builderFor(avatar)
            .setUri(item.avatarUrl)
            .load()
        name.text = item.name
    }

    /**
     * 显示删除 dialog
     */
    private fun showDeleteDelDialog(item: VoiceItem) {
        BAFDAlertOnlyTitleDialog(context).apply {
            setTitleText("确认删除角色声音吗？")
                .setNegativeText("确认")
                .setNegativeListener {
                    // The negative button, labelled as the confirm action, deletes the voice. The
                    // last argument tells the view model whether the deleted voice was the
                    // selected one (status 1).
                    viewModel.deleteVoice(this@AISuccessVoiceHolder.context, item.id, item.status == 1)
                    dismiss()
                }
                .setPositiveText("取消")
                .setPositiveListener {
                    dismiss()
                }
                .show()
        }
    }

    /**
     * 预览音色
     */
    private fun onPlayClick(item: VoiceItem) {
        // Matching the current voiceIdLiveData pauses the preview. Otherwise the main audio player
        // is paused and the preview is switched to this URL and played. Each preview call is
        // skipped when peekInstance returns null.
        if (viewModel.voiceIdLiveData.value == item.audioUrl) {
            // 当前播放的等于点击播放的url，暂停播放
            AIVoicePreviewManager.peekInstance()?.pause()
        } else {
            AudioPlayerManager.getInstance().pause()
            // 当前播放的不是/空，切换播放的音频
            AIVoicePreviewManager.peekInstance()?.setAudioUrl(item.audioUrl)
            // 开始播放
            AIVoicePreviewManager.peekInstance()?.play()
        }
    }
}
