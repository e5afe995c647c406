/*
 * Shows a horizontal row of voice tabs and, under it, a paged list of audio items for the selected
 * voice, all fed by flows from an activity-scoped AIPlayerViewModel. onViewCreated finds the
 * views, sets up both adapters and the exposure tracking, and then calls initObserve. initObserve
 * collects three flows: homeData fills the tabs, selectedPosition picks the voice to load, and
 * voiceList appends each page. The shared switching flag is set before every list request and
 * cleared when a page arrives, and a tab chosen in between is loaded right after. Playback
 * callbacks update the status of the matching item, but only for the voice currently shown.
 */
package com.lorretix.apps.mika.page.ai.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.page.ai.adapter.AIVoiceAdapter
import com.lorretix.apps.mika.page.ai.adapter.AIVoiceTabAdapter
import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel
import com.lorretix.apps.mika.page.ai.viewmodel.AIPlayerViewModel
import com.lorretix.apps.mika.page.ai.widget.AITipView
import com.lorretix.apps.mika.page.ai.widget.ResultSpaceItemDecoration
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.handmark.pulltorefresh.library.PullToRefreshBase
import model.AIMusicItem
import model.SongListResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import toast.ToastUtils
import config.FragmentConfig
import exposure.ExposureHelper

@FragmentConfig(isSupportWindow = false)
class AIVoiceStoryFragment : AIObserveVoiceFragment() {
    private lateinit var voiceTabView: RecyclerBaseView
    lateinit var mTabAdapter: AIVoiceTabAdapter
    lateinit var mPlayerViewModel: AIPlayerViewModel
    var refreshLayout: RecyclerRefreshLayout? = null
        private set
    private lateinit var loadMoreLayout: RecyclerMoreLayout
    /**
     * Page number for the next voice list request; it is reset to 1 for each new voice and raised
     * by one per load-more.
     */
    var page = 1
    /**
     * Id of the voice whose list is shown; updateList drops playback events whose id differs from
     * it.
     */
    var voiceId = ""
    lateinit var mVoiceAdapter: AIVoiceAdapter
    private var musicViewModel: AIMusicViewModel? = null
    var tipView: AITipView? = null
        private set
    var secondTipView: AITipView? = null
        private set
    var cardView: View? = null
        private set

    override fun getLayoutId(): Int {
        return R.layout.song_ai_fragment_voice_music_list
    }

    /**
     * The three playback callbacks each pass a fixed status number to updateList, which stores it
     * on the matching item, so progress ticks keep writing 3.
     */
    override fun onPlayProgress(
        data: BAFAudioPlayData?,
        voiceId: String,
        progress: Int
    ) {
        updateList(data, voiceId, 3)
    }

    override fun onPlayCompleted(
        data: BAFAudioPlayData?,
        voiceId: String,
        isComplete: Boolean
    ) {
        updateList(data, voiceId, 1)
    }

    override fun onPlayStatus(data: BAFAudioPlayData?, voiceId: String) {
        updateList(data, voiceId, 2)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the exposure binding that onViewCreated made on the list's RecyclerView.
        exposureHelper.unbind()
    }


    /**
     * Both the load-more listener and the last-item-visible listener call this, so the state check
     * keeps a page from being requested twice or after the end was reached.
     */
    private fun loadNextPage() {
        if (loadMoreLayout.getState() == RecyclerMoreLayout.State.STATE_LOADING
            || loadMoreLayout.getState() == RecyclerMoreLayout.State.STATE_NO_DATA
        ) {
            return
        }
        refreshLayout?.showLoading()
        // For example, page 1 becomes 2, and the same voiceId is asked for its second page.
        page++
        switching = true
        mPlayerViewModel.loadVoiceList(mActivity, voiceId, page)
    }

    /**
     * Wraps a lambda so that it can serve as PullToRefreshBase's last-item-visible callback.
     */
    class RefreshListener(private val action: () -> Unit) : PullToRefreshBase.OnLastItemVisibleListener {

        override fun onLastItemVisible() {
            action()
        }
    }
    fun initObserve() {
        val action: () -> Unit = {
            loadNextPage()
        }
        refreshLayout!!.setOnLoadMoreListener {
            action()
        }
        refreshLayout!!.setLastItemVisibleListener(RefreshListener(action), 3)
        // A tab click only changes the selection in the view model; the selectedPosition collector
        // does the loading.
        mTabAdapter.setOnItemClickListener { view, position, item ->
            mPlayerViewModel.selectVoice(position)
        }
        lifecycleScope.launch {
            mPlayerViewModel.homeData.collect {
                it?.let {
                    // Use the last section that actually has voice tabs
                    val list = it.sections?.lastOrNull {
                        !it?.tabs.isNullOrEmpty()
                    }?.tabs
                    // With no tabs in any section, the first tip view shows its text and the old
                    // tabs stay.
                    if(list.isNullOrEmpty()){
                        tipView?.showText()
                    }else{
                        // Setting -1 first means the later select(0) is a change of value even if
                        // 0 was already selected; -1 itself fails the range check in the
                        // selectedPosition collector and loads nothing.
                        mPlayerViewModel.selectVoice(-1)
                        mTabAdapter.clear()
                        mTabAdapter.setData(list)
                        mTabAdapter.notifyDataSetChanged()
                        // The card is hidden when there is exactly one tab.
                        cardView?.isVisible = list.size != 1
                        mVoiceAdapter.clear()
                        mVoiceAdapter.notifyDataSetChanged()
                        tipView?.pauseAnimation()
                        page = 1
                        tipView?.isVisible = false
                        // This collector waits 40 ms after clearing before it selects the first
                        // tab.
                        delay(40)
                        mPlayerViewModel.selectVoice(0)
                    }
                }
            }
        }
        lifecycleScope.launch {
            mPlayerViewModel.selectedPosition.collect {
                // Rebinds every tab so the highlight follows the new position.
                mTabAdapter.notifyDataSetChanged()
                // Only indices inside the tab list load; with 3 tabs, -1 and 3 are both skipped.
                if (mTabAdapter.getItemCount() > it&&it>=0) {
                    // The plain cast expects every tab item to be an AIVoiceTabItem.
                    val vId = (mTabAdapter.getItem(it) as SongListResult.Section.AIVoiceTabItem).id
                    // Ignore new selections while a voice list request is still pending
                    if (vId != null && !switching) {
                        loadVoice(vId)
                    }
                }
            }
        }
        lifecycleScope.launch {
            mPlayerViewModel.voiceList.collect {
                // A non-empty page is appended; an empty one marks the end of the list, and the
                // second tip shows its text only when the list holds nothing at all.
                if (!it.isNullOrEmpty()) {
                    secondTipView?.pauseAnimation()
                    secondTipView?.isVisible = false
                    mVoiceAdapter.appendData(it)
                    mVoiceAdapter.notifyDataSetChanged()
                    refreshLayout?.showLoadMoreDefault()
                } else {
                    mVoiceAdapter.notifyDataSetChanged()
                    refreshLayout?.showNoMoreData()
                    if(mVoiceAdapter.itemCount==0){
                        secondTipView?.isVisible=true
                        secondTipView?.showText()
                    }
                }
                // Cleared before the catch-up check so that loadVoice can start a new request.
                switching = false
                // A tab selected while this page was loading is loaded now.
                val selected = (mTabAdapter.getData().getOrNull(mPlayerViewModel.selectedPosition.value) as? SongListResult.Section.AIVoiceTabItem)?.id
                // Example: the user taps tab 2 while tab 0's page loads; the selection collector
                // skipped it, so now its id differs from voiceId and tab 2 is loaded.
                if (selected != null && selected != voiceId) loadVoice(selected)
            }
        }
    }

    /**
     * Starts a fresh list for a voice: it empties the adapter, goes back to page 1, records the
     * id, shows the loading animation in the second tip and asks for the first page.
     */
    private fun loadVoice(vId: String) {
        mVoiceAdapter.clear()
        page = 1
        voiceId = vId
        secondTipView?.let {
            it.isVisible=true
            it.showLottie()
        }
        switching = true
        mPlayerViewModel.loadVoiceList(mActivity, vId, page)
    }

    /**
     * True from a voice list request until the next voiceList emission.
     */
    var switching = false
    /**
     * Runs once the fragment is started and finds the item whose id equals the playback data's
     * mId. A found item gets the new status. A new one is put first in the list, or, when the list
     * is empty, page 1 of the current voice is loaded again.
     */
    private fun updateList(
        data: BAFAudioPlayData?,
        voiceId: String,
        status: Int
    ) {
        lifecycleScope.launchWhenStarted {
            if (voiceId != this@AIVoiceStoryFragment.voiceId) {
                return@launchWhenStarted
            }
            data?.let {
                val aimu = mVoiceAdapter.data?.firstOrNull { aimu ->
                    aimu.id == it.mId
                }
                if (aimu != null) {
                    aimu.status = status
                    mVoiceAdapter.notifyDataSetChanged()
                } else {
                    val aiMusicItem = AIMusicItem(it)
                    if (!mVoiceAdapter.isDataEmpty) {
                        aiMusicItem.status = status
                        mVoiceAdapter.data.add(0,aiMusicItem)
                        mVoiceAdapter.notifyDataSetChanged()
                    } else {
                        page = 1
                        mPlayerViewModel.loadVoiceList(mActivity, this@AIVoiceStoryFragment.voiceId, page)
                    }
                }
            }
        }
    }

    /**
     * Bound in onViewCreated and unbound in onDestroy; the lifecycle overrides below feed it
     * visibility changes.
     */
    private val exposureHelper=ExposureHelper()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        exposureHelper.setDebug(hidden)
    }

    override fun onPause() {
        super.onPause()
        exposureHelper.checkExposure()
    }

    override fun onResume() {
        super.onResume()
        exposureHelper.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models are taken from the activity's ViewModelProvider, so they are shared
        // with other fragments of the same activity.
        mPlayerViewModel = ViewModelProvider(mActivity as FragmentActivity)[AIPlayerViewModel::class.java]
        musicViewModel = ViewModelProvider(mActivity as FragmentActivity)[AIMusicViewModel::class.java]
        voiceTabView = view.findViewById(R.id.song_ai_rv_voice_tab)
        refreshLayout = view.findViewById(R.id.song_ai_rv_voice_list)
        tipView=view.findViewById(R.id.song_ai_tip)
        secondTipView=view.findViewById(R.id.song_ai_tip_2)
        cardView=view.findViewById(R.id.song_ai_re_card)
        mTabAdapter = AIVoiceTabAdapter(mActivity)
        voiceTabView.adapter = mTabAdapter
        voiceTabView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        voiceTabView.addItemDecoration(ResultSpaceItemDecoration(DimenUtils.dimenToPx(R.dimen.dp_4),0,true))
        exposureHelper.bindRecyclerView(refreshLayout!!.refreshableView.recyclerView)
        mVoiceAdapter = AIVoiceAdapter(mActivity)
        refreshLayout!!.refreshableView.recyclerView.adapter = mVoiceAdapter
        // Clicking an item asks the music view model to select the current voice. Its callback may
        // show a toast that names the matching tab, and then asks for the clicked item's detail as
        // VOICE_TYPE.
        mVoiceAdapter.setOnItemClickListener { view, position, d ->
            musicViewModel?.selectVoice(mActivity, voiceId) { showtip ->
                val tab = mTabAdapter.data.firstOrNull {
                    it.id == voiceId
                }
                if (showtip) {
                    ToastUtils.show(mActivity, "已切换" + tab?.name + "声音为默认声音")
                }
                musicViewModel?.getMusicDetailOrDefault(
                    mActivity,
                    d.id,
                    AIMusicViewModel.VOICE_TYPE
                )
            }
        }

        mVoiceAdapter.bindExposure(exposureHelper,VoiceItemClickListener())

        // Pulling works only from the end and acts as load-more; there is no pull-down refresh.
        refreshLayout!!.setModeWithStyle(
            PullToRefreshBase.Mode.PULL_FROM_END,
            RecyclerRefreshLayout.PullStyle.AUTO
        )
        refreshLayout!!.refreshableView.recyclerView.addItemDecoration(
            ResultSpaceItemDecoration(
                0,
                DimenUtils.dimenToPx(R.dimen.dp_8),
                false
            )
        )
        // loadNextPage reads this layout's state, so it has to be set before initObserve adds the
        // listeners.
        loadMoreLayout = refreshLayout!!.loadMoreLayout
        // Runs last because the collectors use the adapters and the refresh layout assigned above.
        initObserve()
    }

    class VoiceItemClickListener : RecyclerBaseAdapter.OnItemEventListener<AIMusicItem> {
        override fun onItemClick(
            item: AIMusicItem?,
            parent: RecyclerView?,
            view: View?,
            position: Int,
            viewPosition: Int,
            id: Long
        ) {
            handleItemClick(item, parent, view, position, viewPosition, id)
        }

        override fun onItemLongClick(item: AIMusicItem?, parent: RecyclerView?, view: View?, position: Int, viewPosition: Int) {
            handleItemLongClick(item, parent, view, position, viewPosition)
        }

        fun handleItemClick(
            item: AIMusicItem?,
            parent: RecyclerView?,
            view: View?,
            position: Int,
            viewPosition: Int,
            id: Long
        ) {
        }

        fun handleItemLongClick(
            item: AIMusicItem?,
            parent: RecyclerView?,
            view: View?,
            position: Int,
            viewPosition: Int
        ) {
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Passes the visibility hint to the exposure helper as well.
        exposureHelper.setVisibleOnly(isVisibleToUser)
    }
}
