/*
 * Shows the user's examination records as a three-column grid under a header that reflects the
 * baby's status, and lets voice commands open a record by its position or by its name. Many
 * triggers call homeViewModel.initData(): fragment creation, login changes, a local broadcast,
 * delete and refresh events from the shared view model, server prenatal commands and tip retries.
 * Its resultFlow is collected here and, after 300 ms, passed to setApiResult, which fills the
 * adapter and the tip view. A successful non-empty list also has its titles sent to
 * SkillDispatcher. The voice handlers read the adapter's current data, so they find records only
 * after a load has been rendered.
 */
package com.lorretix.apps.mika.page.examine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.prenatal.request.UserListRequest
import app.settings2.BabyInfoUtil
import app.broadcast.LocalBroadcastHelper
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentExamineHomeBinding
import com.lorretix.apps.mika.page.examine.adapter.ExamineHomeAdapter
import com.lorretix.apps.mika.page.examine.viewmodel.ExamineCommonViewModel
import com.lorretix.apps.mika.page.examine.viewmodel.ExamineHomeViewModel
import com.lorretix.apps.mika.page.home.model.ExaminationBean
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.mika.viewmodel.MikaServerCommand
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.manager.GridSafelyLayoutManager
import com.lorretix.baf.util.net.BAFNetStateUtil
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.viewBinding
import app.event.AppContextUtil
import time.DateFormatter
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.navigation.AppNavigator
import app.text2.IntParser
import aiui.config.Semantic
import aiui.config.SkillIntent
import app.util2.ThreadUtil
import toast.ToastUtils
import viewmodel.viewModelLazy

class ExamineHomeFragment :
    MikaBaseFragment(R.layout.mk_fragment_examine_home),
    View.OnClickListener,
    RecyclerBaseAdapter.OnItemClickListener<ExaminationBean>,
    PageCmdSkill.PageIntent.ScrollHandler,
    NamedSkill,
    PgCmdFuzzySkill.PageIntent.NumberAction,
    PgCmdFuzzySkill.PageIntent.OpenContentAction {
    private val binding by viewBinding(MkFragmentExamineHomeBinding::bind)

    // 公共viewModel
    private val commonViewModel: ExamineCommonViewModel by activityViewModels()

    /**
     * Scoped to this fragment, so this instance runs its own list load, while commonViewModel is
     * shared by every fragment in the activity.
     */
    private val homeViewModel: ExamineHomeViewModel by viewModels()

    // 使用 Application 级别的 ViewModelStore
    private val userViewModel: UserViewModel by viewModelLazy(
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory },
    )

    /**
     * Built on first access, normally from initView, with the activity as its context.
     */
    private val adapter: ExamineHomeAdapter by lazy(LazyThreadSafetyMode.NONE) { ExamineHomeAdapter(requireActivityOrThrow()) }

    /**
     * Read once; missing arguments or a missing key give false, which keeps the standalone layout
     * with its action and top bars.
     */
    private val isHomeTabLazy: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean("is_home_tab") ?: false
    }

    private val mReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?,
            ) {
                // Any other action is ignored; a pregnancy change reloads the list because the
                // records and header depend on the current pregnancy.
                if (intent?.action == "com.lorretix.apps.pregnancy.prenancy.changed") {
                    homeViewModel.initData()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load is requested when the fragment is created, before its view exists; initListener
        // starts collecting the result flow later, in onViewCreated.
        homeViewModel.initData()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initListener, which runs once per view, so a recreated
        // view registers the receiver again rather than twice.
        LocalBroadcastHelper.unregisterLocal(requireActivityOrThrow(), mReceiver)
    }

    /**
     * Reached through the DebouncedClickListener wrappers and also through performClick from the
     * voice handler. Only the add button checks connectivity; the form button always navigates.
     */
    override fun onClick(view: View?) {
        if (view == binding.mkExamineHomeAdd) {
            // With no network, the user sees a toast and stays on this page.
            if (!BAFNetStateUtil.isNetworkAvailable(requireActivityOrThrow())) {
                ToastUtils.show(AppContextUtil.getAppContext(), R.string.biz_tip_net_error_new)
                return
            }
            AppNavigator.openExamineEdit(findNavController())
        } else if (view == binding.mkExamineHomeForm) {
            AppNavigator.openMyExamine(findNavController())
        }
    }

    private fun initListener() {
        binding.mkExamineHomeAdd.setOnClickListener(DebouncedClickListener(this))
        binding.mkExamineHomeForm.setOnClickListener(DebouncedClickListener(this))
        // 注册当前孕期变更广播
        LocalBroadcastHelper.registerAction(requireActivityOrThrow(), mReceiver, "com.lorretix.apps.pregnancy.prenancy.changed")
        // Every collector uses the view lifecycle scope, so it is cancelled in onDestroyView and
        // started again for a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            userViewModel.loginStateFlow.collect {
                homeViewModel.initData()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            homeViewModel.babyInfoFlow.collect {
                updateBabyInfo(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each result starts its own child coroutine. Two quick results each wait 300 ms on
            // their own and are rendered in the order they arrived.
            homeViewModel.resultFlow.collect { data ->
                launch {
                    delay(300)
                    // A value that is not a UserListRequest becomes null, which setApiResult
                    // treats as a failure with no detail.
                    setApiResult(data as? UserListRequest)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            commonViewModel.deleteCompleted.collect {
                homeViewModel.initData()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            commonViewModel.refreshFlow.collect {
                homeViewModel.initData()
            }
        }
        // Each collect suspends for as long as its flow runs, so the two are launched separately.
        // If the second were written after the first in one coroutine, it would never start.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                MikaServerCommand.finishPrenatalFlow.collect {
                    homeViewModel.initData()
                }
            }
            launch {
                MikaServerCommand.createPrenatalFlow.collect {
                    homeViewModel.initData()
                }
            }
        }
    }

    private fun initView() {
        binding.mkExamineHomeList.addItemDecoration(
            GridVerticalDecoration(
                resources.getDimensionPixelSize(
                    R.dimen.dp_20,
                ),
            ),
        )
        // Three columns in a vertical scroll, with a dp_20 gap added by the decoration above.
        val layoutManager =
            GridSafelyLayoutManager(
                requireActivityOrThrow(),
                3,
                RecyclerView.VERTICAL,
                false,
            )
        binding.mkExamineHomeList.layoutManager = layoutManager
        binding.mkExamineHomeList.adapter = adapter
        // Two click paths both open the detail page: this lambda, which the adapter calls, and the
        // OnItemClickListener set on the next line.
        adapter.clickListener = { bean: ExaminationBean?, position ->
            navigateToExamination(this, bean, position)
        }
        adapter.setOnItemClickListener(this)

        binding.mkExamineHomeTip.setBgColorRes(R.color.mk_color_00000000)
        // The tip shows its loading state until setApiResult either hides it or replaces it with a
        // message.
        binding.mkExamineHomeTip.setLoadingData(true)
        binding.mkExamineHomeTip.setClickListener { view: View? ->
            onTipRetry(this, view)
        }

        // When embedded as a home tab, the page drops its backgrounds and bars and pads the list
        // by dp_210 on the left, dp_60 on the right and dp_20 at the bottom.
        if (isHomeTabLazy) {
            // 首页tab
            binding.root.background = null
            binding.mkExamineHomeStatusBar.background = null
            binding.mkExamineHomeActionBar.hide()
            binding.mkExamineHomeTopBar.hide()
            binding.mkExamineHomeList.setPadding(
                DimenUtils.dimenToPx(R.dimen.dp_210),
                0,
                DimenUtils.dimenToPx(R.dimen.dp_60),
                DimenUtils.dimenToPx(R.dimen.dp_20),
            )
        }
    }

    private fun navigateToExamination(
        fragment: ExamineHomeFragment,
        bean: ExaminationBean?,
        pos: Int,
    ) {
        // A null bean does nothing; pos is not used for navigation.
        bean?.run {
            AppNavigator.openExamineDetail(
                fragment.findNavController(),
                this,
            )
        }
    }

    private fun onTipRetry(
        fragment: ExamineHomeFragment,
        view: View?,
    ) {
        // The tip returns to its loading state, and the new result arrives through resultFlow like
        // any other load.
        fragment.binding.mkExamineHomeTip.setLoadingData(true)
        fragment.homeViewModel.initData()
    }

    /**
     * The adapter is always replaced first, even on failure, and showTip then checks whether it is
     * empty. For example, success with four records hides the tip and uploads the titles; success
     * with none shows the no-data text; a failure whose detail is null or empty shows the generic
     * error text, and any other detail is shown as it stands.
     */
    private fun setApiResult(data: UserListRequest?) {
        val list = data?.userList ?: ArrayList()
        adapter.setData(list)
        if (data?.isSuccess == true) {
            if (list.isNotEmpty()) {
                binding.mkExamineHomeTip.hide()
                // Launched in the fragment's lifecycleScope, not the view's, so the upload is
                // cancelled only when the fragment itself is destroyed.
                lifecycleScope.launch {
                    uploadSkillEntity()
                }
            } else {
                showTip("暂无数据")
            }
        } else {
            val msg = data?.detail
            showTip(
                if (msg.isNullOrEmpty()) {
                    "加载错误"
                } else {
                    msg
                },
            )
        }
    }

    private fun updateBabyInfo(baby: BabyInfo) {
        // Status 1 and status 3 each show one fixed label. Status 2 shows a computed week range
        // plus the date from the timestamp. Any other status hides both header fields.
        when (baby.status) {
            1 -> {
                binding.mkExamineHomePregnancyWeek.visibility = View.VISIBLE
                binding.mkExamineHomePregnancyDate.visibility = View.GONE
                binding.mkExamineHomePregnancyWeek.text =
                    resources.getString(R.string.mk_examine_prepare)
            }

            2 -> {
                binding.mkExamineHomePregnancyWeek.visibility = View.VISIBLE
                binding.mkExamineHomePregnancyDate.visibility = View.VISIBLE
                // The day count comes from the baby info with bounds 0 and 293 and is passed with
                // the status and timestamp to formatRange.
                val days = BabyInfoUtil.getDayCountWithLimit(baby, 0, 293)
                binding.mkExamineHomePregnancyWeek.text =
                    DateUtils.formatRange(
                        baby.status,
                        baby.timestamp,
                        days,
                    )
                binding.mkExamineHomePregnancyDate.text = DateFormatter.formatDate(baby.timestamp)
            }

            3 -> {
                binding.mkExamineHomePregnancyWeek.visibility = View.VISIBLE
                binding.mkExamineHomePregnancyDate.visibility = View.GONE
                binding.mkExamineHomePregnancyWeek.text =
                    resources.getString(R.string.mk_examine_baby)
            }

            else -> {
                binding.mkExamineHomePregnancyWeek.visibility = View.GONE
                binding.mkExamineHomePregnancyDate.visibility = View.GONE
            }
        }
    }

    override fun getPageMode(): Int = 1

    /**
     * The two known intents reuse the buttons through performClick, so the debounce and the add
     * button's network check still apply. The reply is spoken and true is returned whether or not
     * the navigation then happened; any other intent returns false.
     */
    override suspend fun handle(
        intent: SkillIntent,
        sem: Semantic,
    ): Boolean =
        when (sem.intent) {
            // 跳转到 新增检查页
            "op_add_examine" -> {
                binding.mkExamineHomeAdd.performClick()
                FlowEventBus.emit("tts", "好的")
                true
            }
            // 跳转到 检查表单页
            "op_my_examine" -> {
                binding.mkExamineHomeForm.performClick()
                FlowEventBus.emit("tts", "好的")
                true
            }

            else -> {
                false
            }
        }

    /**
     * The grid serves as both the content view and the scroll view for page scroll commands.
     */
    override fun getContentView(): View = binding.mkExamineHomeList

    override fun getScrollView(): View? = getContentView()

    override fun getName(): String = "LORRETIX.pg_examine_home"

    override suspend fun onPageNumberActionHandle(
        semantic: Semantic,
        text: String,
    ): Boolean {
        // With no slot, or with a first slot that is not a number key, false is returned and
        // nothing is spoken.
        val number = semantic.slots?.firstOrNull() ?: return false
        if (!NumberKeys.isNumber(number.name.orEmpty())) {
            return false
        }
        // 这里需要获取已经加载的数据
        val currentData = adapter.getData().toList()
        val recyclerView = binding.mkExamineHomeList
        val slots = semantic.slots
        // 序号按当前可见的第一项开始计算
        val target: ExaminationBean? =
            if (!slots.isNullOrEmpty() && currentData.isNotEmpty()) {
                val allItems = currentData.toList().filterIsInstance<ExaminationBean>()
                // The spoken number is 1-based and counts from the first visible card. For
                // example, if the speaker says "2" while index 3 is first visible, the offset is
                // 1, the index is 4, and allItems[4] opens if there are more than four items. A
                // value that cannot be parsed becomes -2, which is rejected.
                val number = IntParser.parseIntOrDefault(slots[0].value, -1) - 1
                // This bound checks the offset against the whole list; the offset index is checked
                // again below.
                if (number >= 0 && number < allItems.size) {
                    val range = RecyclerUtil.getVisibleRange(recyclerView)
                    val firstIndex = range.lower.toInt() + number
                    if (firstIndex < allItems.size) allItems[firstIndex] else null
                } else {
                    null
                }
            } else {
                null
            }
        if (target != null) {
            AppNavigator.openExamineDetail(
                findNavController(),
                target,
            )
            FlowEventBus.emit("tts", "已打开")
        } else {
            // The apology reuses the slot's normValue, and true is returned even though no record
            // was opened.
            FlowEventBus.emit("tts", "抱歉，米卡没有找到第${number.normValue}个")
        }
        return true
    }

    override suspend fun openContent(
        semantic: Semantic,
        text: String,
    ): Boolean {
        val currentData = adapter.getData()
        val slots = semantic.slots
        // Only a slot named examine_name is handled. With no slots or an empty list, false is
        // returned and nothing is spoken.
        if (slots.isNullOrEmpty() || currentData.isEmpty()) return false
        if (slots[0].name != "examine_name") return false
        val allItems = currentData.filterIsInstance<ExaminationBean>()

        val targetKey = slots[0].value
        val targetRaw = slots[0].normValue.orEmpty()

        // Four passes run in order, and the first record from the first pass that matches wins.
        // Pass 1: the lowercased title with stripRegex removed equals the slot value. Pass 2: the
        // title equals normValue exactly. Pass 3: the stripped title contains a non-empty
        // normValue. Pass 4: the stripped title, after chineseToDigits, contains the slot value.
        val matchedItem = allItems.firstOrNull { it.title?.lowercase()?.replace(SkillDispatcher.stripRegex, "") == targetKey }
            ?: allItems.firstOrNull { targetRaw == it.title }
            ?: allItems.firstOrNull { targetRaw.isNotEmpty() && it.title?.replace(SkillDispatcher.stripRegex, "")?.contains(targetRaw) == true }
            ?: allItems.firstOrNull {
                val stripped = it.title?.replace(SkillDispatcher.stripRegex, "")
                stripped != null && targetKey != null && SkillDispatcher.chineseToDigits(stripped).contains(targetKey)
            }

        return if (matchedItem != null) {
            AppNavigator.openExamineDetail(
                findNavController(),
                matchedItem,
            )
            FlowEventBus.emit("tts", "已打开")
            true
        } else {
            // When nothing matches, false is returned without speaking.
            false
        }
    }

    private suspend fun uploadSkillEntity() {
        // Records with null titles are skipped; if none remain, nothing is dispatched.
        val titleList =
            adapter.getData().mapNotNull { item ->
                item.title
            }
        if (titleList.isEmpty()) return
        // The dispatch runs on Dispatchers.Default, off the main thread that renders the list.
        withContext(Dispatchers.Default) {
            SkillDispatcher.dispatchResults(
                "LORRETIX.mk_pg_cmd_fuzzy",
                "mk_examine_name_res",
                "name",
                "short_name",
                titleList,
            )
        }
    }

    private fun showTip(msg: String) {
        // A full-page tip with a refresh button appears only when the adapter is empty. Otherwise
        // the loaded cards stay on screen and the message is shown as a toast.
        if (adapter.isDataEmpty()) {
            binding.mkExamineHomeTip.setTipIcon(R.drawable.biz_tip_empty_error)
            binding.mkExamineHomeTip.setTipMessage(msg)
            binding.mkExamineHomeTip.showTip(true)
            binding.mkExamineHomeTip.setButtonText(R.string.biz_refresh)
        } else {
            ToastUtils.show(
                AppContextUtil.getAppContext(),
                msg,
            )
        }
    }

    /**
     * @param v 检查卡片
     * @param position 检查卡片的位置
     * @param data 检查卡片对应的数据
     */
    override fun onItemClick(
        v: View?,
        position: Int,
        data: ExaminationBean?,
    ) {
        // A null record is ignored; otherwise this opens the same detail page as the adapter's
        // clickListener path.
        data?.run {
            AppNavigator.openExamineDetail(
                findNavController(),
                this,
            )
        }
    }
}
