/*
 * Hosts the main screen of the app: a menu bar of tabs whose pages are child fragments, plus the
 * app-wide reactions to event-bus and server-command flows. The menu bar calls onTabWillSelect and
 * onTabUnselected, which look up each tab's page by its page type used as the fragment tag,
 * creating and adding it on first use, then show or hide it. A recursive lifecycle callback on the
 * parent FragmentManager keeps currentFragment pointing at the page on screen, and most of the
 * flow handlers read it to skip navigating to a page already shown. Voice-driven back, tab
 * switches and prompts go through handleBack, switchToTab and speakText.
 */
package com.lorretix.apps.mika.page

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentMainBinding
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.cry.CryTranslatorFragment
import com.lorretix.apps.mika.page.emergency.EmergencyHomeFragment
import com.lorretix.apps.mika.page.examine.ExamineDetailFragment
import com.lorretix.apps.mika.page.examine.ExamineEditFragment
import com.lorretix.apps.mika.page.examine.ExamineHomeFragment
import com.lorretix.apps.mika.page.group.MotherGroupFragment
import com.lorretix.apps.mika.page.home.HomeFragment
import com.lorretix.apps.mika.page.idiom.IdiomChainFragment
import com.lorretix.apps.mika.page.login.LoginByQrFragment
import com.lorretix.apps.mika.page.login.LoginBySmsFragment
import com.lorretix.apps.mika.page.login.LoginFragment
import com.lorretix.apps.mika.page.login.LoginReceiveSmsFragment
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.mika.viewmodel.MikaServerCommand
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
import com.lorretix.apps.mika.page.mine.MineFragment
import com.lorretix.apps.mika.page.remind.RemindHomeFragment
import com.lorretix.apps.mika.page.schedule.ScheduleEmptyFragment
import com.lorretix.apps.mika.page.vaccine.VaccineHomeFragment
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.widget.MenuBar
import com.lorretix.apps.mika.widget.TabManager
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.speech.AIUIManager
import com.github.selroza.popTo
import aiui.config.Semantic
import app.navigation.AppNavigator
import app.json2.GsonProvider
import app.settings2.BabyState
import app.event.AppContextUtil
import app.album.AlbumInfo
import app.album.MusicItem
import app.prenatal.response.MusicResponse
import viewmodel.viewModelLazy
import kotlinx.coroutines.launch
import org.json.JSONObject

class MainFragment : MikaBaseFragment(R.layout.mk_fragment_main), MenuBar.TabListener {
    private val binding: MkFragmentMainBinding by viewBinding(MkFragmentMainBinding::bind)
    private val mainViewModel: MainFragmentViewModel by activityViewModels()
    /**
     * Scoped to the application's ViewModelStore rather than the activity's, so the application
     * object must implement ViewModelStoreOwner and HasDefaultViewModelProviderFactory or these
     * casts throw on first access.
     */
    private val mikaViewModel: MikaViewModel by viewModelLazy(
        MikaViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    private val popViewModel: MainPopViewModel by activityViewModels()
    private val userViewModel: UserViewModel by viewModelLazy(
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )

    private var selectedTab = 0
    /**
     * Set only by the lifecycle callback registered in onViewCreated, so it stays null until some
     * fragment under the parent manager resumes.
     */
    private var currentFragment: Fragment? = null
    private var lifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null
    /**
     * The collectors run in the fragment's lifecycleScope, not the view's, so they outlive a
     * rebuilt view; this flag keeps a second onViewCreated from starting duplicate collectors.
     */
    private var busCollectorsStarted = false

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The null check keeps a rebuilt view from registering a second callback; the true
        // argument makes it fire for nested fragments too, so tab pages and pages pushed over the
        // main page both update currentFragment.
        if (lifecycleCallbacks == null) parentFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(
                    fm: FragmentManager,
                    f: Fragment
                ) {
                    // When the main page itself resumes, track its visible tab instead
                    currentFragment = if (f is MainFragment) {
                        // The first child that isn't hidden is the selected tab's page, because
                        // the other pages are hidden when their tab is unselected.
                        this@MainFragment.childFragmentManager.fragments.firstOrNull { !it.isHidden }
                    } else {
                        f
                    }
                    mainViewModel.setFragment(currentFragment)
                }

                override fun onFragmentDestroyed(
                    fm: FragmentManager,
                    f: Fragment
                ) {
                    super.onFragmentDestroyed(fm, f)
                    // Any fragment destroyed under the parent manager dismisses the popup, so
                    // leaving a page never leaves its popup on screen.
                    popViewModel.dismiss()
                }
            }.also { lifecycleCallbacks = it },
            true
        )
        binding.mkMainMenu.setTabListener(this)
        if (!busCollectorsStarted) lifecycleScope.launch {
            FlowEventBus.asFlow("home")
                .collect { tabId ->
                    if (tabId == "TAB_HOME") {
                        // Only TAB_HOME has the already-here check; any other tab id always pops
                        // to root and selects that tab, without speech.
                        if (currentFragment is HomeFragment) {
                            FlowEventBus.emit("tts", "当前已是首页")
                            return@collect
                        }
                        // Popping to the root destination first makes the main page, and so its
                        // menu bar, the visible screen before the tab is switched.
                        findNavController().popTo("root", false)
                        if (view != null) binding.mkMainMenu.selectTabById(tabId.toString())
                        speakText("已返回")
                    } else {
                        findNavController().popTo("root", false)
                        if (view != null) binding.mkMainMenu.selectTabById(tabId.toString())
                    }
                }
        }
        if (!busCollectorsStarted) lifecycleScope.launch {
            launch {
                FlowEventBus.asFlow("back").collect {
                    handleBack(speech = true, finishActivity = false)
                }
            }
            launch {
                FlowEventBus.asFlow("to_login").collect {
                    navigateToLogin()
                }
            }
            launch {
                FlowEventBus.asFlow("to_logout").collect {
                    popToRoot()
                }
            }
        }
        // Opens the examine route when this server command arrives, unless the examine home page
        // is already current.
        if (!busCollectorsStarted) lifecycleScope.launch {
            MikaServerCommand.finishPrenatalFlow
                .collect {
                    if (currentFragment !is ExamineHomeFragment) {
                        AppNavigator.openRoute(
                            findNavController(),
                            "bbtrp://com.lorretix.mika/tool/examine"
                        )
                    }
                }
        }
        if (!busCollectorsStarted) lifecycleScope.launch {
            MikaServerCommand.createPrenatalFlow.collect { startTrainingEvent ->
                val matches = BabyState.getCurrentBabyId() == startTrainingEvent.selectedBabyId
                // With selectedHospital equal to 1 the hospital selection always opens, and the
                // last argument tells it whether to also go on to the examine page; any other
                // value opens the examine route only when the baby matches and that page isn't
                // already current, otherwise nothing happens.
                if (startTrainingEvent.selectedHospital == 1) {
                    val inExamineDetail =
                        currentFragment is ExamineDetailFragment || currentFragment is ExamineEditFragment
                    AppNavigator.openExamineHospitalSel(
                        popViewModel,
                        startTrainingEvent.id,
                        startTrainingEvent.code,
                        startTrainingEvent.isMy,
                        startTrainingEvent.hospitalResponse?.province,
                        startTrainingEvent.hospitalResponse?.city,
                        startTrainingEvent.hospitalResponse?.keyword,
                        matches && !inExamineDetail
                    )
                } else {
                    val inExamineHome = currentFragment is ExamineHomeFragment
                    if (matches && !inExamineHome) {
                        AppNavigator.openRoute(
                            findNavController(),
                            "bbtrp://com.lorretix.mika/tool/examine"
                        )
                    }
                }
            }
        }
        // The true argument is passed to openIdiomChain on each idiom command unless the idiom
        // chain page is already current.
        if (!busCollectorsStarted) lifecycleScope.launch {
            MikaServerCommand.idiomFlow
                .collect {
                    if (currentFragment !is IdiomChainFragment) {
                        AppNavigator.openIdiomChain(
                            findNavController(),
                            true
                        )
                    }
                }
        }
        if (!busCollectorsStarted) lifecycleScope.launch {
            MikaServerCommand.musicFlow.collect { playAudioList(it) }
        }
        busCollectorsStarted = true
        // mainViewModel is activity-scoped, so the index stored by onTabWillSelect survives the
        // view being rebuilt; -1 means none was stored and the home tab is chosen by its page
        // type.
        val selectedIndex = mainViewModel.selectedIndex
        if (selectedIndex != -1) {
            binding.mkMainMenu.selectTab(selectedIndex)
        } else {
            binding.mkMainMenu.selectTab(TabManager.getTabIndex("TAB_HOME"))
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onViewCreated; clearing the field lets a later
        // onViewCreated register again.
        lifecycleCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        lifecycleCallbacks = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        binding.mkMainMenu.resumeTabs()
        // The voice actions are registered only while this fragment is resumed, so spoken tab
        // commands are ignored when another page covers the main page.
        PgCmdFuzzySkill.PageIntent.addGlobalAction(openAction)
        PgCmdFuzzySkill.PageIntent.addGlobalAction(switchAction)
    }

    override fun onPause() {
        super.onPause()
        PgCmdFuzzySkill.PageIntent.removeGlobalAction(openAction)
        PgCmdFuzzySkill.PageIntent.removeGlobalAction(switchAction)
    }

    /**
     * Back without speech: dismisses the popup or pops the stack, and finishes the activity only
     * when neither applies.
     */
    fun navigateBack() {
        handleBack(speech = false, finishActivity = true)
    }

    /**
     * Handles a spoken open command by its first slot only; a null or empty slot list, or a first
     * slot with any other name, returns false so the command is not treated as handled here.
     */
    private val openAction = object : PgCmdFuzzySkill.PageIntent.OpenContentAction {
        override suspend fun openContent(
            semantic: Semantic,
            domain: String
        ): Boolean {
            val slots = semantic.slots
            val slot = slots?.firstOrNull() ?: return false
            if (slot.name == "home_tab_name") {
                switchToTab(slot.value)
                return true
            }
            return false
        }

    }
    /**
     * Same rule as openAction, for switch commands; both claim the command whenever the first slot
     * is home_tab_name, even if the tab switch then does nothing.
     */
    private val switchAction = object : PgCmdFuzzySkill.PageIntent.SwitchContentAction {
        override suspend fun switchContent(
            semantic: Semantic,
            domain: String
        ): Boolean {
            val slots = semantic.slots
            val slot = slots?.firstOrNull() ?: return false
            if (slot.name == "home_tab_name") {
                switchToTab(slot.value)
                return true
            }
            return false
        }

    }

    /**
     * Checks in order: an open popup is dismissed, then a non-empty parent back stack is popped,
     * and only at the root does the tab fallback and activity finish apply, so finishActivity has
     * no effect in the first two cases.
     */
    private fun handleBack(speech: Boolean, finishActivity: Boolean) {
        if (popViewModel.isShowing()) {
            popViewModel.dismiss()
        } else if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragment?.findNavController()?.popBackStack()
            if (speech) {
                speakText("已返回")
            }

        } else {
            // At the root, a spoken back on the home page only announces it, a tab page directly
            // under this fragment switches to the home tab, and any other current fragment gets no
            // speech.
            if (speech) {
                val f = currentFragment
                if (f is HomeFragment) {
                    speakText("当前已是首页")
                } else if (f?.parentFragment is MainFragment) {
                    binding.mkMainMenu.selectTabById("TAB_HOME")
                    speakText("已返回")
                }
            }
            if (finishActivity) {
                requireActivityOrThrow().finish()
            }
        }
    }

    private suspend fun switchToTab(value: String?) {
        runCatching {
            // The return inside runCatching leaves switchToTab, since runCatching is inline, so a
            // null value selects nothing and emits no prompt; errors from an unknown title are
            // printed and swallowed.
            binding.mkMainMenu.selectTabByTitle(value ?: return)
            FlowEventBus.emit("tts", "好的")
        }.getOrElse {
            it.printStackTrace()
        }
    }

    /**
     * Builds the play list from the response and starts playback at index 0, then opens the audio
     * detail page for the first item; everything runs inside runCatching, so any failure is only
     * printed.
     */
    private fun playAudioList(response: MusicResponse) {
        runCatching {
            val albumInfoJo = response.albumInfo?.asJsonObject
            val dataArray = response.list?.asJsonArray
            val audioBeans = mutableListOf<MusicItem>()
            // If either the album info or the list is missing, audioBeans stays empty: the empty
            // list still reaches setPlayList and startAtPosition, then playList[0] throws and the
            // detail page is not opened.
            if (albumInfoJo != null && dataArray != null) {
                // Converts Gson's JsonObject to org.json by a string round-trip, because
                // AlbumInfo and MusicItem take a JSONObject.
                val albumInfo = AlbumInfo(JSONObject(GsonProvider.getGson().toJson(albumInfoJo)))
                dataArray.forEach { jsonElement ->
                    audioBeans += MusicItem(
                        albumInfo.id,
                        JSONObject(GsonProvider.getGson().toJson(jsonElement.asJsonObject))
                    )
                }
            }
            val playList = audioBeans.map { it.playData }
            // 加载写入歌曲 列表
            with(FMAudioControl) {
                setPlayList("audio_flag_fm_baby_music", playList)
                //启动音频播放器
                startAtPosition(AppContextUtil.appContext, 0)
            }
            // Navigates with the current page's controller, so a null currentFragment passes a
            // null controller.
            AppNavigator.openFMAudioDetail(
                currentFragment?.findNavController(),
                playList[0]
            )
        }.getOrElse {
            it.printStackTrace()
        }

    }

    private fun speakText(text: String) {
        // setExit(false) is called before each spoken bubble so the speech manager is set up
        // before the text is spoken.
        AIUIManager.getInstance().setExit(false)
        mikaViewModel.speakBubble(text)
    }

    private fun navigateToLogin() {
        val f = currentFragment
        // Already being on any of the four login pages makes a repeated to_login event do nothing.
        if (f is LoginFragment || f is LoginBySmsFragment ||
            f is LoginByQrFragment || f is LoginReceiveSmsFragment
        ) return
        // Prefers the current page's NavController so login opens from the page in front; it falls
        // back to this fragment's own controller when nothing is current.
        AppNavigator.openLogin(f?.findNavController() ?: findNavController())
    }

    /**
     * Pops to the root destination before logging out, so no page that needs a logged-in user
     * stays on the stack.
     */
    private fun popToRoot() {
        findNavController().popTo("root", false)
        userViewModel.loginOut()
    }

    /**
     * Replaces the schedule page when login or baby state has changed since it was created, and
     * returns the new page or null if the old one stays; for any id other than TAB_SCHEDULE it
     * always returns null.
     */
    private fun createScheduleFragment(id: String?, old: Fragment): Fragment? {
        var fragment: Fragment? = null
        if (id == "TAB_SCHEDULE") {
            val babyStatus = BabyState.getBabyStatus()
            val currentBabyId = BabyState.getCurrentBabyId()
            // A current baby id of -1 counts as no baby, so the empty page is used just as when
            // logged out.
            if (AppContextUtil.isLoggedIn() && currentBabyId != -1) {
                // Only statuses 2 and 3 pick a page here; with any other status fragment stays
                // null and the old page is kept. Example: old is ExamineHomeFragment and status is
                // now 3, so a VaccineHomeFragment replaces it.
                if (babyStatus == 2) {
                    if (old !is ExamineHomeFragment) {
                        fragment = ExamineHomeFragment()
                    }
                } else if (babyStatus == 3) {
                    if (old !is VaccineHomeFragment) {
                        fragment = VaccineHomeFragment()
                    }
                }
            } else {
                if (old !is ScheduleEmptyFragment) {
                    fragment = ScheduleEmptyFragment()
                }
            }
            fragment?.apply {
                arguments = bundleOf("is_home_tab" to true)
            }
        }
        // The new page takes the old one's tag, and commitNow runs the swap at once, so a later
        // findChildByTag for TAB_SCHEDULE finds the new page.
        fragment?.let {
            childFragmentManager.beginTransaction()
                .remove(old)
                .add(R.id.mk_main_container, it, id).commitNowAllowingStateLoss()
        }
        return fragment
    }

    /**
     * Returns false to stop the selection; true lets it go ahead after the tab's page has been
     * found or created and shown.
     */
    override fun onTabWillSelect(
        old: Int,
        tabInfo: TabManager.TabInfo?
    ): Boolean {
        // Tabs that need a logged-in user redirect to the login page instead
        if (tabInfo?.pageType in arrayOf(
                "TAB_REMIND",
                "TAB_CRY",
                "TAB_EMG",
                "TAB_GROUP",
                "TAB_SCHEDULE"
            ) && !AppContextUtil.isLoggedIn()
        ) {
            // Opens the login page instead of switching when a logged-out user picks one of these
            // five tabs; the current tab stays selected.
            AppNavigator.openLogin(findNavController())
            return false
        } else {
            selectedTab = old
            // Stores the old argument, which onViewCreated later passes to selectTab when the view
            // is rebuilt.
            mainViewModel.selectedIndex = old
            var fragment: Fragment? = findChildByTag(tabInfo?.pageType)
            // A missing page is created and added under its page type as tag; an unknown page type
            // yields null, so nothing is shown yet true is still returned.
            if (fragment == null) {
                fragment = createTabFragment(tabInfo?.pageType)
                if (fragment != null && !fragment.isAdded) {
                    addChildFragment(R.id.mk_main_container, fragment, tabInfo?.pageType)
                }
            } else {
                // An existing page is reused, except that the schedule page is rechecked and may
                // be swapped for a new one.
                val fragmentScheduleNew = createScheduleFragment(tabInfo?.pageType, fragment)
                if (fragmentScheduleNew != null) {
                    fragment = fragmentScheduleNew
                }
            }
            // Showing caps the page at RESUMED, while onTabUnselected caps a hidden page at
            // STARTED, so only the selected tab's page is resumed.
            if (fragment != null && !fragment.isVisible) {
                showChildFragment(fragment, Lifecycle.State.RESUMED)
            }

            return true
        }
    }

    /**
     * Maps a tab's page type to a new page; only cry, emergency, group and the non-empty schedule
     * pages get is_home_tab set to true.
     */
    private fun createTabFragment(pageType: String?): Fragment? {
        return when (pageType) {
            "TAB_HOME" -> HomeFragment()
            "TAB_CRY" -> CryTranslatorFragment().apply {
                arguments = bundleOf("is_home_tab" to true)
            }

            "TAB_EMG" -> EmergencyHomeFragment().apply {
                arguments = bundleOf("is_home_tab" to true)
            }

            "TAB_GROUP" -> MotherGroupFragment().apply {
                arguments = bundleOf("is_home_tab" to true)
            }

            "TAB_SCHEDULE" -> {
                val babyStatus = BabyState.getBabyStatus()
                val currentBabyId = BabyState.getCurrentBabyId()
                if (AppContextUtil.isLoggedIn() && currentBabyId != -1) {
                    val fragmentSchedule: Fragment =
                        if (babyStatus == 3) VaccineHomeFragment() else ExamineHomeFragment()
                    fragmentSchedule.apply {
                        arguments = bundleOf("is_home_tab" to true)
                    }
                } else {
                    // Without a stored value or with no current baby, the schedule tab shows its empty
                    // page. Unlike createScheduleFragment, any babyStatus other than 3 gets
                    // ExamineHomeFragment here.
                    ScheduleEmptyFragment()
                }
            }

            "TAB_REMIND" -> RemindHomeFragment()
            "TAB_MINE" -> MineFragment()
            else -> null
        }
    }

    /**
     * Page types double as fragment tags, so each tab has at most one page found by this lookup.
     */
    private fun findChildByTag(pageType: String?): Fragment? {
        return childFragmentManager.findFragmentByTag(pageType)
    }

    override fun onTabUnselected(
        old: Int,
        tabInfo: TabManager.TabInfo?
    ) {
        // Hide the page of the tab being left
        val oldFragment = findChildByTag(tabInfo?.pageType)
        // The isVisible check makes hiding a page that is already hidden, or never added, do
        // nothing.
        if (oldFragment != null && oldFragment.isVisible) {
            hideChildFragment(oldFragment, Lifecycle.State.STARTED)
        }

    }

    /**
     * Selecting the current tab again does nothing.
     */
    override fun onTabReselected(
        index: Int,
        tabInfo: TabManager.TabInfo?
    ) {
    }
}
