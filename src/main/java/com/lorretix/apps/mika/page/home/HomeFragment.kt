/*
 * Runs the home screen: it loads each home section, keeps the voice-skill vocabularies up to date,
 * and answers open and play voice intents. requestData starts the section loads. The flows
 * collected in registerListeners push the results into the layouts and into SkillDispatcher, and
 * onResume uploads the cached lists again. uploadToolSkillEntity fills skillEntities, which
 * openContent then searches with up to four matching passes. A process-wide lifecycle observer
 * records when the app goes to the background and refreshes everything when it returns on a
 * different day. onDestroyView undoes what onViewCreated registers.
 */
package com.lorretix.apps.mika.page.home

import aiui.config.Semantic
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.baby.ToolsItem
import app.baby.TopPhotoItem
import app.broadcast.LocalBroadcastHelper
import app.event.AppContextUtil
import app.event.DateUtil
import app.event.LogUtil2
import app.navigation.AppNavigator
import app.settings2.BabyInfoUtil
import toast.ToastUtils
import app.tracking.BizTracker
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentHomeBinding
import com.lorretix.apps.mika.page.NetworkViewModel
import com.lorretix.apps.mika.page.home.model.AudioInfoBean
import com.lorretix.apps.mika.page.home.viewmodel.HomeToolsViewModel
import com.lorretix.apps.mika.page.home.viewmodel.MainNoticeViewModel
import com.lorretix.apps.mika.page.home.viewmodel.MainPhotoViewModel
import com.lorretix.apps.mika.page.home.viewmodel.TodayRecommendViewModel
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.SkillKeywords
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.isVisible
import com.lorretix.business.kotlin.extension.viewBinding
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.viewmodel.ViewModelHelper

/**
 * Implementing both PageIntent actions lets the fuzzy page-command skill route voice "open" and
 * "play" intents to openContent and playContent.
 */
class HomeFragment : MikaBaseFragment(R.layout.mk_fragment_home), PgCmdFuzzySkill.PageIntent.PlayContentAction, PgCmdFuzzySkill.PageIntent.OpenContentAction {

    private val tag = "HomeFragment"

    private val binding by viewBinding(MkFragmentHomeBinding::bind)
    /**
     * These view models are activity-scoped, so their cached latest values and flows outlive this
     * fragment's view.
     */
    private val toolsViewModel: HomeToolsViewModel by activityViewModels()
    private val photoViewModel: MainPhotoViewModel by activityViewModels()
    private val noticeViewModel: MainNoticeViewModel by activityViewModels()
    private val recommendViewModel: TodayRecommendViewModel by activityViewModels()

    // 以下 ViewModel 作用域为 Application
    private val userViewModel: UserViewModel by ViewModelHelper.fragmentViewModels(
        this,
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * Each delegate casts the application context to ViewModelStoreOwner and
     * HasDefaultViewModelProviderFactory, so the application class must implement both or first
     * access throws.
     */
    private val mikaViewModel: MikaViewModel by ViewModelHelper.fragmentViewModels(
        this,
        MikaViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    private val networkViewModel: NetworkViewModel by ViewModelHelper.fragmentViewModels(
        this,
        NetworkViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )

    /**
     * -1 means no background stop has been recorded. The lifecycle observer skips its cross-day
     * check while this is not positive, and onDestroyView resets it.
     */
    private var lastStopTime: Long = -1L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners go first so the collectors are already subscribed when requestData starts the
        // loads.
        registerListeners()
        requestData()
    }

    private fun registerListeners() {
        //生命周期
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        //孕育状态变化广播
        LocalBroadcastHelper.registerAction(requireActivityOrThrow(), skillReceiver, "com.lorretix.apps.pregnancy.prenancy.changed")
        //用户信息变化
        viewLifecycleOwner.lifecycleScope.launch {
            // Every login-state emission clears the skill view model and reloads every section.
            userViewModel.loginStateFlow.collect {
                mikaViewModel.reset()
                requestData()
            }
        }
        //图片变化
        viewLifecycleOwner.lifecycleScope.launch {
            // photo or its albumList may be null; uploadPhotoSkillEntity returns early on null or
            // empty lists.
            photoViewModel.photoFlow.collect { photo ->
                uploadPhotoSkillEntity(photo?.albumList)
            }
        }
        //工具变化
        viewLifecycleOwner.lifecycleScope.launch {
            toolsViewModel.toolsFlow.collect { list ->
                uploadToolSkillEntity(list)
            }
        }
        //网络变化
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission of true reloads the page, and each false shows the network-error
            // toast.
            networkViewModel.getNetworkStatus().collect { status ->
                if (status) {
                    requestData()
                } else {
                    ToastUtils.show(requireActivityOrThrow(), R.string.biz_tip_net_error_new)
                }
            }
        }
        //今日推荐数据变化
        viewLifecycleOwner.lifecycleScope.launch {
            // The recommendation layout is given the new list with index 0, and then the song
            // titles are uploaded as skill results.
            recommendViewModel.recommendFlow.collect { data ->
                binding.mkHomeTopRecommendLayout.setData(data, 0)
                // 上传歌曲名 slot
                uploadRecommendSkillEntity(data)
            }
        }
    }

    private fun requestData() {
        // Runs in the fragment's lifecycleScope, not the view's, because it is also called from
        // the broadcast receiver and the process lifecycle path. The loads run in order inside one
        // coroutine.
        lifecycleScope.launch {
            binding.mkHomeTopInfoLayout.refreshData()
            toolsViewModel.getToolsData()
            photoViewModel.getPhotoData()
            binding.mkHomeTopPlayLayout.refresh(false)
            binding.mkHomeTopRecommendLayout.loadData()
            noticeViewModel.getData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        binding.mkHomeTopInfoLayout.setChildVisible(hidden)
        binding.mkHomeTopNotifyLayout.onHiddenChanged(hidden)
        binding.mkHomeTopRecommendLayout.onHiddenChanged(hidden)
        binding.mkHomeTopPlayLayout.onHiddenChanged(hidden)
        // Exposure tracking stops while the fragment is hidden and restarts when it is shown, the
        // same as in onPause and onResume.
        binding.mkHomeBottomToolsLayout.apply { if (hidden) stopExposure() else startExposure() }
    }

    override fun onPause() {
        super.onPause()
        binding.mkHomeTopInfoLayout.onPageHidden()
        binding.mkHomeTopNotifyLayout.markInvisible()
        binding.mkHomeTopRecommendLayout.onPause()
        binding.mkHomeTopPlayLayout.onPause()
        binding.mkHomeBottomToolsLayout.stopExposure()
    }

    override fun onResume() {
        super.onResume()
        // Sends a page-view tracking event on every resume.
        BizTracker.builder()
            .eventId(50652)
            .setPageTag("ZNMKSY")
            .position("01")
            .setTypeZero()
            .send()
        binding.mkHomeTopInfoLayout.onPageShown()
        binding.mkHomeTopNotifyLayout.markVisible()
        binding.mkHomeTopRecommendLayout.onResume()
        binding.mkHomeTopPlayLayout.onResume()
        binding.mkHomeBottomToolsLayout.startExposure()

        // Each resume uploads the last cached photo, tool and recommendation lists again, so the
        // vocabularies match this page even when no flow emits. Each upload waits one second on
        // IO.
        photoViewModel.latestPhoto?.let { data ->
            lifecycleScope.launch {
                uploadPhotoSkillEntity(data.albumList)
            }
        }
        toolsViewModel.latestTools?.let { data ->
            lifecycleScope.launch {
                uploadToolSkillEntity(data)
            }
        }
        recommendViewModel.latestRecommend?.let { data ->
            lifecycleScope.launch {
                uploadRecommendSkillEntity(data)
            }
        }
    }

    //region打开页面
    override suspend fun openContent(semantic: Semantic, content: String): Boolean {
        // Only the first slot is considered, and a semantic with no slots is not handled.
        val slot = semantic.slots?.firstOrNull() ?: return false
        if (slot.name == "record_album_name") {
            // An album-record slot skips tool matching and goes straight to the record tool route
            // with a spoken reply.
            AppNavigator.openRoute(findNavController(), "bbtrp://com.lorretix.mika/tool/record")
            FlowEventBus.emit("tts", "好的")
            return true
        }
        if (slot.name == "song_name") {
            if (binding.mkHomeTopRecommendLayout.isVisible) {
                // Song requests succeed only through the visible recommendation layout. The result
                // is whatever playBySemantic returns, and no reply is emitted here.
                return binding.mkHomeTopRecommendLayout.playBySemantic(semantic)
            } else {
                //推荐歌曲不可见
                return false
            }
        }
        //按工具名及其别名逐级匹配目标工具
        var targetItem: ToolsItem? = null
        // While no tool list has been uploaded, targetItem stays null and the method returns
        // false. A slot name outside the listed ones returns false at once.
        if (skillEntities.isNotEmpty()) {
            val target = when (slot.name) {
                "tool_name" -> slot.value
                "tool_dy_name" -> slot.value
                "tool_st_name" -> slot.value
                "record_album_name" -> slot.value
                else -> return false
            }
            // Pass 1 checks each entity's name plus its SkillKeywords aliases. Each name is
            // lowercased with Locale.ROOT, stripped by stripRegex and compared exactly with the
            // raw slot value. The first entity in list order wins, so uploaded tools take
            // precedence over the special items appended after them.
            targetItem = skillEntities.firstOrNull { entity ->
                val names = arrayOf(entity.name) + (SkillKeywords.getKeywords(entity.name) ?: emptyArray())
                names.any { name ->
                    target == name?.lowercase(Locale.ROOT)?.let { SkillDispatcher.stripRegex.replace(it, "") }
                }
            }
            if (targetItem == null) {
                // Pass 2 compares the unprocessed names and aliases exactly with the slot's
                // normalized value.
                val normTarget = slot.normValue ?: ""
                targetItem = skillEntities.firstOrNull { entity ->
                    val names = arrayOf(entity.name) + (SkillKeywords.getKeywords(entity.name) ?: emptyArray())
                    names.any { name ->
                        name == normTarget
                    }
                }
                if (targetItem == null && normTarget.isNotEmpty()) {
                    // Pass 3: the stripped name only has to contain normTarget. It is skipped
                    // when normTarget is empty.
                    targetItem = skillEntities.firstOrNull { entity ->
                        val names = arrayOf(entity.name) + (SkillKeywords.getKeywords(entity.name) ?: emptyArray())
                        names.any { name ->
                            name?.let { SkillDispatcher.stripRegex.replace(it, "") }?.contains(normTarget) == true
                        }
                    }
                }
                val value = slot.value
                // Pass 4 runs only when the raw value is non-null. It converts Chinese numerals in
                // each stripped name to digits and accepts the name if the result contains the raw
                // value.
                if (targetItem == null && value != null) {
                    targetItem = skillEntities.firstOrNull { entity ->
                        val names = arrayOf(entity.name) + (SkillKeywords.getKeywords(entity.name) ?: emptyArray())
                        names.any { name ->
                            name?.let { SkillDispatcher.stripRegex.replace(it, "") }
                                ?.let { SkillDispatcher.chineseToDigits(it).contains(value) } == true
                        }
                    }
                }
            }
        }
        targetItem ?: return false
        // Special items are resolved here: specialType 1 with baby type 2, or specialType 2 with
        // baby type 3, clicks the notify layout. specialType 3 clicks the play layout if it is
        // visible, otherwise the recommendation layout. Anything else navigates to the item's
        // skipUrl. Every matched item ends with the "opened" reply and true.
        val babyType = BabyInfoUtil.getCurrentBabyType(requireActivityOrThrow())
        if (targetItem.specialType == 1 && babyType == 2) {
            binding.mkHomeTopNotifyLayout.performClick()
        } else if (targetItem.specialType == 2 && babyType == 3) {
            binding.mkHomeTopNotifyLayout.performClick()
        } else if (targetItem.specialType == 3) {
            if (binding.mkHomeTopPlayLayout.isVisible) {
                binding.mkHomeTopPlayLayout.performClick()
            } else if (binding.mkHomeTopRecommendLayout.isVisible) {
                binding.mkHomeTopRecommendLayout.performClick()
            }
        } else {
            AppNavigator.openRoute(findNavController(), targetItem.skipUrl)
        }
        FlowEventBus.emit("tts", "已打开")
        return true
    }

    //endregion

    //region播放内容
    override suspend fun playContent(semantic: Semantic, content: String): Boolean {
        val slot = semantic.slots?.firstOrNull() ?: return false
        // For the today-recommend slot, the play layout is preferred over the recommendation
        // layout, and the reply plus true follow even if neither is visible. song_name returns
        // playBySemantic's result with no reply, and other slots return false.
        when (slot.name) {
            "home_today_recommend" -> {
                if (binding.mkHomeTopPlayLayout.isVisible) {
                    binding.mkHomeTopPlayLayout.performClick()
                } else if (binding.mkHomeTopRecommendLayout.isVisible) {
                    binding.mkHomeTopRecommendLayout.performClick()
                }
            }

            "song_name" -> {
                return if (binding.mkHomeTopRecommendLayout.isVisible) {
                    binding.mkHomeTopRecommendLayout.playBySemantic(semantic)
                } else {
                    //推荐歌曲不可见
                    return false
                }
            }

            else -> return false
        }
        FlowEventBus.emit("tts", "好的")
        return true
    }

    //endregion

    //region 生命周期
    private val lifecycleObserver = LifecycleEventObserver { source, event ->
        if (event == Lifecycle.Event.ON_START) {
            LogUtil2.logDebug(tag, "回到前台")
            if (lastStopTime > 0 && !DateUtil.isSameDayAsNow(lastStopTime)) {
                LogUtil2.logDebug(tag, "回到前台跨天 syncBabyInfo")
                refreshAllData()
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            LogUtil2.logDebug(tag, "回到后台")
            lastStopTime = System.currentTimeMillis()
        }
    }

    private fun refreshAllData() {
        lifecycleScope.launch {
            // The user info is refreshed on IO first, so the section reloads start only after that
            // call returns.
            withContext(Dispatchers.IO) {
                val context = AppContextUtil.getAppContext()
                userViewModel.refreshUserInfo(context)
            }
            requestData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the app-wide observer and local broadcast registration from registerListeners,
        // clears the skill state, and drops the stop time so a recreated view does not compare
        // against a stale stop.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        LocalBroadcastHelper.unregisterLocal(requireActivityOrThrow(), skillReceiver)
        mikaViewModel.reset()
        lastStopTime = -1
    }

    //endregion

    //region 技能结果上传
    private val skillReceiver = object : BroadcastReceiver() {
        // Only the action registered in registerListeners triggers a reload, and other actions are
        // ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.lorretix.apps.pregnancy.prenancy.changed" -> {
                    requestData()
                }
            }
        }
    }

    private suspend fun uploadPhotoSkillEntity(data: List<TopPhotoItem>?) {
        data ?: return
        if (data.isEmpty()) {
            return
        }
        // Null album titles are dropped, and two fixed album keywords are always appended so the
        // album can be addressed by name even without titles.
        val tempList = data.mapNotNull { it.title }.toMutableList()
        tempList.add("小时光")
        tempList.add("相册")
        // The one-second delay on IO runs before the dispatch. The arguments are the skill id, the
        // result key, and the two field names used for each entry.
        withContext(Dispatchers.IO) {
            delay(1000)
            SkillDispatcher.dispatchResults(
                "LORRETIX.mk_pg_cmd_fuzzy",
                "mk_photo_album_res",
                "name",
                "short_name",
                tempList
            )
        }
    }

    /**
     * An empty recommendation list uploads nothing, which leaves any earlier song vocabulary in
     * place.
     */
    private suspend fun uploadRecommendSkillEntity(data: List<AudioInfoBean>) {
        if (data.isEmpty()) {
            return
        }
        val tempList = data.mapNotNull { it.title }.toMutableList()
        withContext(Dispatchers.IO) {
            delay(1000)
            SkillDispatcher.dispatchResults(
                "LORRETIX.mk_pg_cmd_fuzzy",
                "mk_song_name_res",
                "name",
                "short_name",
                tempList
            )
        }
    }

    /**
     * Written only by uploadToolSkillEntity and read by openContent. It holds the uploaded tools
     * followed by the special items appended there.
     */
    private val skillEntities = mutableListOf<ToolsItem>()
    private suspend fun uploadToolSkillEntity(data: List<ToolsItem>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        // The list is replaced only for non-empty input, so a null or empty list keeps the
        // previous entities.
        skillEntities.clear()
        skillEntities.addAll(data)
        val babyType = BabyInfoUtil.getCurrentBabyType(requireActivityOrThrow())
        // Baby type 2 adds the specialType 1 item, and baby type 3 adds the specialType 2 item.
        // The specialType 3 item is always added last. For example, five tools with baby type 2
        // give seven entities.
        when (babyType) {
            2 -> {
                skillEntities.add(ToolsItem(name = "产检时间表", specialType = 1))
            }

            3 -> {
                skillEntities.add(ToolsItem(name = "疫苗时间表", specialType = 2))
            }
        }
        skillEntities.add(ToolsItem(name = "今日推荐", specialType = 3))
        // Entity names are followed by the flattened aliases, and the same list is sent to both
        // dispatch calls.
        val tempList = skillEntities.mapNotNull { it.name }.toMutableList()
        val flattenKeywords = SkillKeywords.flattenKeywords(tempList)
        tempList.addAll(flattenKeywords)
        withContext(Dispatchers.IO) {
            delay(1000)
            SkillDispatcher.dispatchResults(
                "LORRETIX.mk_pg_cmd_fuzzy",
                "mk_home_tool",
                "name",
                "short_name",
                tempList
            )
            // The same names are also sent as raw results under a second key, with the alias field
            // instead of short_name.
            SkillDispatcher.dispatchRawResults(
                "mk_home_tool_dy",
                "name",
                "alias",
                tempList
            )
        }
    }
    //endregion
}
