/*
 * Shows the no-voice default screen: a Lottie animation, a tip text and a start button, all fed
 * from the activity-scoped AIPlayerViewModel. onViewCreated finds the three views, starts the
 * default animation, then collects homeData. NoVoiceStateCollector handles each value and reads
 * the views back through their public getters, so the views must be found before collection
 * starts.
 */
package com.lorretix.apps.mika.page.ai.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.tokens.LottieUrls
import com.airbnb.lottie.LottieAnimationView
import com.lorretix.apps.mika.page.ai.viewmodel.AIPlayerViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.business.base.BizBaseFragment
import config.FragmentConfig
import kotlinx.coroutines.launch

@FragmentConfig(isSupportWindow = false)
class AINoVoiceDefaultFragment : BizBaseFragment() {
    /**
     * Activity-scoped, so it is the same instance AIPlayerListFragment gets through
     * ViewModelProvider on the same activity.
     */
    val viewModel: AIPlayerViewModel by activityViewModels()
    var lottieView: LottieAnimationView? = null
        private set
    var startVoiceView: BAFTextView? = null
        private set
    var tipView: BAFTextView? = null
        private set

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.song_ai_fragment_no_voice_default
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        lottieView = view.findViewById(R.id.song_ai_default_lottie)
        startVoiceView = view.findViewById(R.id.song_ai_default_start_voice)
        tipView = view.findViewById(R.id.song_ai_default_tip)
        // This animation shows until homeData emits; each emission then sets the result's own
        // animation URL.
        lottieView?.setAnimationFromUrl(LottieUrls.defaultUrl)
        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.homeData.collect(NoVoiceStateCollector(this@AINoVoiceDefaultFragment))
        }
    }
}
