/*
 * Shows the user's voice packs in a list fed by a view model that is shared with the host
 * activity. onViewCreated finds the views, attaches the adapter, shows the loading state, sets up
 * the observers in initObserve and only then calls getData. Each flow emission either fills the
 * adapter or, when the list is still empty, turns the tip view into a retry prompt that calls
 * getData again. A change in voiceIdLiveData redraws every row. The preview manager gets the view
 * model's audio listener here and is released, along with the making manager's state, in
 * onDestroy.
 */
package com.lorretix.apps.mika.page.ai.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.page.ai.adapter.AIVoiceListAdapter
import com.lorretix.apps.mika.page.ai.manager.AIVoicePreviewManager
import com.lorretix.apps.mika.page.ai.manager.VoiceMakingManager
import com.lorretix.apps.mika.page.ai.viewmodel.AIVoiceListViewModel
import com.lorretix.apps.mika.page.ai.widget.AIOpenNotifyView
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.business.base.view.BizTipView2
import config.FragmentConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import model.PacketList
import app.navigation.AppNavigator
import toast.ToastUtils

@FragmentConfig(isSupportWindow = false)
class AIVoiceListFragment: MikaBaseFragment(R.layout.song_activity_ai_voice_list) {
    /**
     * The lateinit fields are assigned in onViewCreated, so reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: AIVoiceListViewModel
    lateinit var mRvVoice: RecyclerBaseView
    lateinit var mTipView: BizTipView2
    lateinit var mAdapter: AIVoiceListAdapter
    lateinit var notifyView: AIOpenNotifyView
    lateinit var mTvGoHome: BAFTextView
    lateinit var mBtnBottom: BAFTextView

    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stop and release voice playback when the page goes away
        AIVoicePreviewManager.peekInstance()?.release()
        // clearAll runs on the shared VoiceMakingManager instance, so its state is dropped when
        // the fragment is destroyed, not just when its view is.
        VoiceMakingManager.getInstance().clearAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, so it outlives this fragment's view and is
        // shared with other fragments of the same activity; activity!! throws if the fragment is
        // not attached.
        mViewModel = ViewModelProvider(activity!!).get(AIVoiceListViewModel::class.java)
        mRvVoice = view.findViewById(R.id.song_ai_voice_list)
        mTipView = view.findViewById(R.id.song_ai_tip_view)
        mAdapter = AIVoiceListAdapter(requireContext())
        notifyView = view.findViewById(R.id.song_ai_notify)
        mTvGoHome = view.findViewById(R.id.song_ai_btn_bottom_home)
        mBtnBottom = view.findViewById(R.id.song_ai_btn_bottom_create)
        mRvVoice.adapter = mAdapter
        // The loading state stays on until a non-null list arrives or a retry restarts it.
        mTipView.setLoadingData(true)
        initObserve()
        mViewModel.getData()
    }

    private fun initObserve() {
        // This collection is tied to the view's lifecycleScope, so it runs
        // until the fragment's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            mViewModel.flow.collect(object :FlowCollector<PacketList?>{
                override suspend fun emit(value: PacketList?) {
                    // A null emission is treated as a failed load, and the error is only shown
                    // when nothing is listed yet, so a failed refresh leaves an existing list on
                    // screen.
                    if(value == null) {
                        if(mAdapter.itemCount == 0) {
                            showNetErrorTip()
                        }
                    } else {
                        mTipView.setLoadingData(false)
                        mTipView.hide()
                        // Each successful emission replaces the whole list rather than appending
                        // to it.
                        mAdapter.replaceItems(value.list)
                    }

                }
            })

        }
        // Both buttons use a debounced listener so that quick repeated taps do not navigate twice.
        mBtnBottom.setOnClickListener(DebouncedClickListener { v->
            onAddClick(v)
        })
        mTvGoHome.setOnClickListener(DebouncedClickListener { v ->
            onBackClick(v)
        })
        // The emitted voice id is passed along but not used, so every change redraws the entire
        // list.
        mViewModel.voiceIdLiveData.observe(viewLifecycleOwner, Observer<String> {
            notifyAdapterChanged(it)
        })
        // The listener registered here is dropped by the release call in onDestroy, through
        // peekInstance.
        AIVoicePreviewManager.obtain(mViewModel.audioStateListener)

    }

    private fun onBackClick(view:View?) {
        findNavController().popBackStack()
    }

    private fun onAddClick(view: View?) {
        // The check counts adapter rows, so with 5 rows the user goes on to the recording notes,
        // and with 6 or more a toast is shown instead.
        if(mAdapter.itemCount >= 6) {
            ToastUtils.show(context, "你的语音包超过5条，无法添加")
        } else {
            AppNavigator.openRecordPreAttention(findNavController())
        }
    }

    private fun showNetErrorTip() {
        mTipView.setTipIcon(R.drawable.biz_tip_net_error)
        mTipView.setTipMessage(R.string.biz_tip_net_error_new)
        mTipView.setButtonText(R.string.biz_refresh)
        mTipView.setButtonVisible(true)
        // The listener sits on the whole tip view, so a tap anywhere on it retries, not only on
        // the button.
        mTipView.setOnClickListener {
            onRetryClick(it)
        }

    }
    /**
     * Shows loading again and makes a new request, whose result comes back through the same flow
     * collector.
     */
    private fun onRetryClick(view: View?) {
        mTipView.setLoadingData(true)
        mViewModel.getData()
    }

    /**
     * The id argument is ignored, and a full notifyDataSetChanged rebinds every row.
     */
    private fun notifyAdapterChanged(obj: String?) {
        mAdapter.notifyDataSetChanged()
    }


}
