/*
 * Applies each homeData result to AINoVoiceDefaultFragment's views; any view not yet found is
 * skipped through safe calls.
 */
package com.lorretix.apps.mika.page.ai.fragment

import androidx.navigation.fragment.findNavController
import app.navigation.AppNavigator
import kotlinx.coroutines.flow.FlowCollector
import model.SongListResult

/**
 * 收集 homeData，更新无声默认页的动画、提示文案与开始按钮的点击事件。
 */
internal class NoVoiceStateCollector(
    private val fragment: AINoVoiceDefaultFragment
) : FlowCollector<SongListResult?> {
    override suspend fun emit(value: SongListResult?) {
        applyState(value)
    }

    private suspend fun applyState(result: SongListResult?) {
        // A null result passes a null URL and sets the tip to empty text.
        fragment.lottieView?.setAnimationFromUrl(result?.animationUrl)
        fragment.tipView?.text = result?.tipText ?: ""
        // Each emission replaces the previous click listener, so only one navigation handler stays
        // attached.
        fragment.startVoiceView?.setOnClickListener {
            AppNavigator.openRecordPreAttention(fragment.findNavController())
        }
    }
}
