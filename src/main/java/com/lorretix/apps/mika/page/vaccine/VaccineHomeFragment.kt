/*
 * Shows the current baby's vaccination list, lets the user add or open vaccine records, and
 * answers voice-skill intents that pick items by spoken name or by position, or that drive an open
 * date-picker dialog. onViewCreated sets up the views and listeners, then starts the first load
 * through VaccineViewModel. Results come back on pageLiveData to onVaccineStateLoaded, which fills
 * the adapter, may scroll and show an unfinished-vaccine popup, and then publishes item titles to
 * SkillDispatcher so speech can name them. Voice handlers read the adapter's current data, so they
 * only find items after a successful load. The picker's Dialog and DatePickerAdapter are kept in
 * fields from showDatePicker until the dialog is dismissed.
 */
package com.lorretix.apps.mika.page.vaccine

import aiui.config.Semantic
import aiui.config.SkillIntent
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.broadcast.LocalBroadcastHelper
import app.click.DebouncedClickListener
import app.defaults.VaccineChangedEvent
import app.event.AppContextUtil
import app.event.EventBusHelper
import app.event.LogUtil2
import app.navigation.AppNavigator
import app.picker.DatePickerAdapter
import app.settings2.BabyInfoUtil
import toast.ToastUtils
import app.text2.IntParser
import vaccine.VaccineUnfinishedPopup
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentVaccineHomeBinding
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.vaccine.adapter.VaccineListAdapter
import com.lorretix.apps.mika.page.vaccine.divider.VaccineHomeDivider
import com.lorretix.apps.mika.page.vaccine.model.VaccineListModel
import com.lorretix.apps.mika.page.vaccine.viewmodel.VaccineViewModel
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.util.net.BAFNetStateUtil
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.show
import com.lorretix.business.kotlin.extension.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Locale

/**
 * Handles clicks on the add button and several page-command skill interfaces. Each skill handler
 * returns true when it consumed the semantic and false when the intent, slot or dialog state does
 * not fit this page.
 */
class VaccineHomeFragment : MikaBaseFragment(R.layout.mk_fragment_vaccine_home), View.OnClickListener,
    PageCmdSkill.PageIntent.ScrollHandler, NamedSkill,
    PgCmdFuzzySkill.PageIntent.NumberAction, PgCmdFuzzySkill.PageIntent.OpenContentAction,
    PgCmdFuzzySkill.PageIntent.AddContentAction, PgCmdFuzzySkill.PageIntent.FinishContentAction,
    PgCmdFuzzySkill.PageIntent.CancelContentAction, PgCmdFuzzySkill.PageIntent.SelectDateAction,
    PageCmdSkill.PageIntent.CancelHandler, PageCmdSkill.PageIntent.OkHandler {
    private val TAG = "VaccineHomeFragment"

    private val binding: MkFragmentVaccineHomeBinding by viewBinding(MkFragmentVaccineHomeBinding::bind)
    /**
     * Scoped to this fragment by viewModels(), so the page data and baby info last as long as the
     * fragment and survive view recreation.
     */
    private val vaccineViewModel: VaccineViewModel by viewModels()

    // 使用 Application 作用域的 ViewModelStore
    private val userViewModel: UserViewModel by createViewModelLazy(
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        factoryProducer = {
            (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
        }
    )

    /**
     * Created on first access, which is in initViews, because the list needs it there. That access
     * needs an attached activity, because createAdapter calls requireActivityOrThrow. NONE means
     * access is not synchronised, so uploadSkillEntity reads adapter.data before it switches to
     * Dispatchers.Default.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        createAdapter()
    }

    /**
     * Reads the "is_home_tab" argument once. If there are no arguments or no such key, the value
     * is false.
     */
    private val isHomeTabLazy: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        readIsHomeTab()
    }

    /**
     * Passed as babyId on every refresh request. Nothing in this class assigns it after
     * construction, so every request here sends 0.
     */
    private var currentPageIndex: Int = 0

    /**
     * Set when a voice command picks a date, and reset to -1 when the picker is dismissed. The
     * value -1 means no date has been chosen by voice.
     */
    private var selectedDateTime: Long = -1
    /**
     * Reloads the list when the pregnancy-changed local broadcast arrives. It is registered in
     * initListeners and unregistered in onDestroyView.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val intentAction = intent?.action;
            when (intentAction) {
                "com.lorretix.apps.pregnancy.prenancy.changed" -> {
                    loadVaccineList()
                }

            }
        }
    }

    /**
     * Status 1 clears the age and shows the prepare-stage label. Status 2 shows the pregnancy
     * label and a formatted age. Status 3 shows the baby's name, or the default baby label if the
     * name is empty, plus the age. Any other status leaves both views with the text they already
     * had.
     */
    private fun bindBabyInfo(info: BabyInfo) {
        when (info.status) {
            1 -> {
                binding.mkVaccineHomeBabyAge.text = ""
                binding.mkVaccineHomeBabyName.text =
                    resources.getString(R.string.mk_examine_prepare)
            }

            2 -> {
                binding.mkVaccineHomeBabyName.text = resources.getString(R.string.mk_pregnancy)
                BabyInfoUtil.computeDayCount(
                    info.timestamp, info.status, 1
                )
                binding.mkVaccineHomeBabyAge.text =
                    DateUtils.formatAge(info.status, info.timestamp)
            }

            3 -> {
                binding.mkVaccineHomeBabyName.text =
                    if (!TextUtils.isEmpty(info.name)) {
                        info.name
                    } else {
                        resources.getString(R.string.mk_baby)
                    }
                binding.mkVaccineHomeBabyAge.text =
                    DateUtils.formatAge(info.status, info.timestamp)
            }
        }
    }

    /**
     * Must run after initViews, because the callbacks it registers update the list and binding
     * views.
     */
    private fun initListeners() {
        LocalBroadcastHelper.registerAction(
            requireActivityOrThrow(), mReceiver, "com.lorretix.apps.pregnancy.prenancy.changed"
        )

        // Runs in the view lifecycle scope, so collection stops when the view is destroyed. Each
        // emitted login state reloads the list for the new account state.
        viewLifecycleOwner.lifecycleScope.launch {
            userViewModel.loginStateFlow.collect {
                loadVaccineList()
            }
        }

        // A null baby info is ignored, so the name and age views keep their previous text.
        vaccineViewModel.babyInfoLiveData.observe(viewLifecycleOwner) {
            it?.let {
                bindBabyInfo(it)
            }
        }
    }

    /**
     * Removing the old observers first leaves exactly one pageLiveData observer for this view
     * owner. Without it, each repeated load (from login emissions, broadcasts) would add another
     * callback, and every result would refill the adapter several times.
     */
    private fun loadVaccineList() {
        vaccineViewModel.pageLiveData.removeObservers(viewLifecycleOwner)
        vaccineViewModel.pageLiveData.observe(viewLifecycleOwner) {
            onVaccineStateLoaded(it)
        }
        // isScrollToPosition=true here, unlike the list's refresh button, which calls refreshPage without it.
        vaccineViewModel.refreshPageById(
            requireActivityOrThrow(),
            babyId = currentPageIndex,
            isScrollToPosition = true
        )
    }

    /**
     * Runs in the view lifecycle scope, so if the view is destroyed during the 300 ms delay, the
     * update is cancelled and never touches the binding.
     */
    private fun onVaccineStateLoaded(
        pageData: VaccineViewModel.PageData,
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            delay(300L)
            val vaccineListApi = pageData.vaccineListApi
            // The list is shown only when isSuccess is true. A missing API result or false shows
            // the error tip instead.
            if (vaccineListApi?.isSuccess == true) {
                binding.mkVaccineHomeList.show()
                binding.mkVaccineHomeTip.hide()
                // Replaces the whole adapter dataset. The voice lookups and uploadSkillEntity then
                // see the new list.
                adapter.setData(pageData.resultList)

                //这里需要根据是否有未完成疫苗来滚动
                scrollToVaccineWithTip(
                    pageData.isScrollToPosition,
                    pageData.scrollToPosition,
                    pageData.unFinishVaccineStr
                )

                // Publishes names only after setData, so the spoken vocabulary matches the rows
                // now shown. This coroutine runs in the fragment's lifecycleScope, not the view's.
                lifecycleScope.launch {
                    uploadSkillEntity()
                }
            } else {
                binding.mkVaccineHomeTip.show()
                binding.mkVaccineHomeList.hide()
                // The error text is the API's detail, or the generic network-error string when
                // detail is null. A null vaccineListApi also lands in this branch.
                val error = vaccineListApi?.detail
                    ?: requireActivityOrThrow().getString(R.string.biz_tip_net_error_new)
                showErrorTip(error)
            }
        }

    }

    /**
     * The tip starts in its loading state. Tapping it puts it back into loading and requests the
     * page again with scrolling enabled, like the first load.
     */
    private fun initViews() {
        binding.mkVaccineHomeTip.setLoadingData(true)
        // The debounced wrapper forwards to this fragment's onClick, which only acts on this
        // button.
        binding.mkVaccineHomeAdd.setOnClickListener(DebouncedClickListener(this))

        binding.mkVaccineHomeTip.setBgColorRes(R.color.mk_color_00000000)
        binding.mkVaccineHomeTip.setLoadingData(true)
        binding.mkVaccineHomeTip.setClickListener {
            binding.mkVaccineHomeTip.setLoadingData(true)
            vaccineViewModel.refreshPageById(
                requireActivityOrThrow(),
                babyId = currentPageIndex,
                isScrollToPosition = true
            )
        }

        binding.mkVaccineHomeList.setAdapter(adapter)
        binding.mkVaccineHomeList.addItemDecoration(VaccineHomeDivider(requireActivityOrThrow()))
        // The list's refresh button calls refreshPage without the isScrollToPosition flag.
        binding.mkVaccineHomeList.setOnClickRefreshListener { v, button ->
            vaccineViewModel.refreshPage(
                requireActivityOrThrow(),
                babyId = currentPageIndex
            )

        }
        // Clicks on rows whose data is not a VaccineListModel are ignored.
        binding.mkVaccineHomeList.setOnItemClickListener { _, index, data ->
            if (data is VaccineListModel) {
                openVaccineDetail(data)
            }
        }


        // In home-tab mode the backgrounds are removed, the action bar and top layout are hidden,
        // and the list gets fixed side and bottom padding. Because the top layout is hidden,
        // scrollToVaccineWithTip skips its popup here, since the popup is anchored to that layout.
        if (isHomeTab()) {
            binding.root.background = null
            binding.mkVaccineHomeStatusBar.background = null
            binding.mkVaccineHomeActionBar.hide()
            binding.mkVaccineHomeTopLayout.hide()
            binding.mkVaccineHomeList.setPadding(
                DimenUtils.dimenToPx(R.dimen.dp_190),
                0,
                DimenUtils.dimenToPx(R.dimen.dp_120),
                DimenUtils.dimenToPx(R.dimen.dp_30)
            )
        }
    }

    private fun isHomeTab(): Boolean {
        return isHomeTabLazy
    }

    private fun readIsHomeTab(): Boolean =
        arguments?.getBoolean("is_home_tab") ?: false

    /**
     * The adapter's date callback passes any model through a cast. A model that is not a
     * VaccineListModel would throw ClassCastException.
     */
    private fun createAdapter(): VaccineListAdapter {
        return VaccineListAdapter(requireActivityOrThrow()) { model, time, selected ->
            showDatePicker(model as VaccineListModel, time, selected)
        }
    }

    /**
     * Holds the last unfinished-vaccine popup. A new popup dismisses the old one first, and
     * onPause dismisses it, but the field itself is not cleared.
     */
    private var tipPopup: PopupWindow? = null;

    /**
     * Does nothing unless the flag is set and the position is 0 or more. For example, position 5
     * with a blank string, or in home-tab mode, puts row 5 at the top with offset 0. Otherwise row
     * 5 is placed dp_58 pixels below the top, and the popup with the string opens under the top
     * layout.
     */
    private fun scrollToVaccineWithTip(
        isScrollToPosition: Boolean,
        scrollToPosition: Int,
        unfinishedVaccineStr: String?
    ) {
        //有未完成数据 弹出提示
        if (isScrollToPosition && scrollToPosition > -1) {
            // The cast assumes the list uses a LinearLayoutManager. Any other layout manager
            // throws here.
            val layoutManager = binding.mkVaccineHomeList.layoutManager as LinearLayoutManager
            if (unfinishedVaccineStr.isNullOrBlank() || isHomeTab()) {
                layoutManager.scrollToPositionWithOffset(scrollToPosition, 0)
            } else {
                layoutManager.scrollToPositionWithOffset(
                    scrollToPosition,
                    resources.getDimensionPixelSize(R.dimen.dp_58)
                )
                val unfinishedVaccinePopup =
                    VaccineUnfinishedPopup(requireActivityOrThrow())
                unfinishedVaccinePopup.setData(unfinishedVaccineStr)
                tipPopup?.dismiss()
                unfinishedVaccinePopup.showAsDropDown(binding.mkVaccineHomeTopLayout)
                tipPopup = unfinishedVaccinePopup
            }
        }

    }

    /**
     * When offline, shows a toast and stops. When logged out, opens login. When logged in with no
     * baby info yet, does nothing. Otherwise opens the edit screen for this baby with vaccineId
     * -1, unlike openVaccineDetail, which passes the model's own id.
     */
    override fun onClick(v: View) {
        if (v == binding.mkVaccineHomeAdd) {
            if (
                !BAFNetStateUtil.isNetworkAvailable(requireActivityOrThrow())
            ) {
                ToastUtils.show(AppContextUtil.appContext, R.string.biz_tip_net_error_new)
                return
            } else {
                val babyInfo = vaccineViewModel.babyInfoLiveData.value
                if (!AppContextUtil.isLoggedIn()) {
                    AppNavigator.openLogin(findNavController())
                } else {
                    babyInfo?.let {
                        AppNavigator.openVaccineEdit(
                            findNavController(), babyId = babyInfo.id,
                            babyStatus = babyInfo.status,
                            babyTs = babyInfo.timestamp,
                            vaccineId = -1,
                        )
                    }
                }
            }
        }
    }


    /**
     * Undoes the registrations from onViewCreated and initListeners. It calls
     * requireActivityOrThrow, so the fragment must still be attached here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.bus.unregister(this)
        LocalBroadcastHelper.unregisterLocal(
            requireActivityOrThrow(), mReceiver
        )
    }


    /**
     * Any VaccineChangedEvent delivered on the bus triggers a page refresh. The event's contents
     * are not read.
     */
    fun onEventMainThread(event: VaccineChangedEvent?) {
        vaccineViewModel.refreshPage(
            requireActivityOrThrow(),
            babyId = currentPageIndex
        )
    }

    /**
     * Dismisses a showing popup so it does not outlive the visible page. Any Throwable from the
     * dismiss is printed instead of being thrown out of onPause.
     */
    override fun onPause() {
        super.onPause()
        try {
            tipPopup?.run {
                if (tipPopup?.isShowing == true) {
                    tipPopup?.dismiss()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Publishes the vocabulary again each time the page resumes. If the adapter is still empty,
     * uploadSkillEntity returns at once.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            uploadSkillEntity()
        }
    }

    /**
     * The order matters. initViews creates and attaches the adapter before any load result can
     * arrive. initListeners comes next, then loadVaccineList. The event bus registration pairs
     * with the unregister in onDestroyView.
     */
    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
        loadVaccineList()
        EventBusHelper.bus.register(this)
    }

    /**
     * Only the first slot is read, and it must be named "vaccine_name". Each vaccine is checked
     * against its speakable title, title and subtitles, in four rounds, and the first vaccine that
     * matches in the earliest round wins. The rounds are: the exact value against the lowercased,
     * regex-stripped title; the exact normValue against the raw title; the stripped title
     * containing normValue; and the stripped title with Chinese numerals turned into digits
     * containing the value.
     */
    private fun findSelectedVaccine(semantic: Semantic): VaccineListModel? {
        val items = adapter.data
        val slots = semantic.slots

        if (slots.isNullOrEmpty() || items.isNullOrEmpty()) {
            return null
        }

        if (slots[0].name != "vaccine_name") return null

        val vaccineModels = items.filterIsInstance<VaccineListModel>()
        val targetName = slots[0].value
        // A null normValue becomes empty. Round three checks isNotEmpty, so an absent normValue
        // cannot match every title through contains.
        val normalizedTarget = slots[0].normValue ?: ""

        // 第一轮：value 与转小写并去除正则匹配内容后的标题精确匹配
        vaccineModels.firstOrNull { vaccine ->
            (arrayOf(vaccine.speakableTitle, vaccine.title) + vaccine.subTitles).any { title ->
                targetName == title?.lowercase(Locale.ROOT)
                    ?.let { SkillDispatcher.stripRegex.replace(it, "") }
            }
        }?.let { return it }

        // 第二轮：normValue 与原标题精确匹配
        vaccineModels.firstOrNull { vaccine ->
            (arrayOf(vaccine.speakableTitle, vaccine.title) + vaccine.subTitles).any { title ->
                normalizedTarget == title
            }
        }?.let { return it }

        // 第三轮：去除正则匹配内容后的标题包含 normValue
        vaccineModels.firstOrNull { vaccine ->
            (arrayOf(vaccine.speakableTitle, vaccine.title) + vaccine.subTitles).any { title ->
                val processedTitle = title?.let { SkillDispatcher.stripRegex.replace(it, "") }
                normalizedTarget.isNotEmpty() && processedTitle?.contains(normalizedTarget) == true
            }
        }?.let { return it }

        // 第四轮：去除正则匹配内容并转换数字后的标题包含 value
        vaccineModels.firstOrNull { vaccine ->
            (arrayOf(vaccine.speakableTitle, vaccine.title) + vaccine.subTitles).any { title ->
                val processedTitle = title?.let { SkillDispatcher.stripRegex.replace(it, "") }
                // If the value is null, round four matches nothing.
                processedTitle != null && targetName != null &&
                        SkillDispatcher.chineseToDigits(processedTitle).contains(targetName)
            }
        }?.let { return it }

        return null
    }

    /**
     * The number slot counts from 1, starting at the first visible row. For example, if the first
     * visible index is 3 and the spoken number is 2, the index is 3 + 2 − 1 = 4. A value that does
     * not parse gives -1 and returns null. Both the number itself and the offset index must be
     * less than the vaccine count.
     */
    private fun findNextVaccineModel(semantic: Semantic): VaccineListModel? {
        val items = adapter.data.toList()
        val slots = semantic.slots
        var vaccineModel: VaccineListModel? = null
        if (slots.isNullOrEmpty()) {
            return null
        }
        if (items.isNullOrEmpty()) {
            return null
        }
        val vaccineModels = items.filterIsInstance<VaccineListModel>()
        val number = IntParser.parseIntOrDefault(slots[0].value, -1)
        if (number - 1 < 0 || number - 1 >= vaccineModels.size) return null
        binding.mkVaccineHomeList.apply {
            var first = RecyclerUtil.getVisibleRange(this).lower
            first += number - 1
            if (first < vaccineModels.size) {
                vaccineModel = vaccineModels[first]
            } else {
                return null
            }
        }
        return vaccineModel
    }

    /**
     * Finds the row through indexOf, which compares with equals. If the model is no longer in the
     * adapter, nothing is redrawn.
     */
    private fun refreshItem(model: VaccineListModel) {
        val p = adapter.getData().indexOf(model)
        if (p >= 0) {
            adapter.notifyItemChanged(p)
        }
    }

    /**
     * Recommended items open the edit screen, and only for a logged-in user; otherwise the login
     * screen opens. All other items open the detail screen, with a content id taken from the
     * item's skipUrl.
     */
    private fun openVaccineDetail(model: VaccineListModel) {
        if (model.isRecommend) {
            if (!AppContextUtil.isLoggedIn()) {
                AppNavigator.openLogin(findNavController())
            } else {
                AppNavigator.openVaccineEdit(
                    findNavController(),
                    babyId = model.babyId,
                    babyStatus = model.babyStatus,
                    babyTs = model.babyTs,
                    vaccineId = model.vaccineId,

                    )

                }
        } else {
            val contentId = AppNavigator.getContentId(model.skipUrl)
            AppNavigator.openVaccineDetail(
                findNavController(),
                babyId = model.babyId,
                babyStatus = model.babyStatus,
                babyTs = model.babyTs,
                vaccineId = model.vaccineId,
                contentId = contentId,

                )
        }
    }

    /**
     * Submits a change only when the vaccine is marked selected, and redraws the row in the
     * callback. The spoken reply on the "tts" channel is emitted in both cases.
     */
    private suspend fun onVaccineCancelled(model: VaccineListModel) {
        if (model.isSelected) {
            VaccineDialogHelper.submitModel(model) { refreshItem(it) }
        }
        FlowEventBus.emit("tts", "疫苗已取消")
    }

    /**
     * An unselected vaccine opens the picker at the current time in completion mode and then asks
     * the user for a date. A vaccine that is already selected gets only a spoken reply, and no
     * dialog opens.
     */
    private suspend fun handleVaccineSelect(model: VaccineListModel) {
        if (!model.isSelected) {
            showDatePicker(model, System.currentTimeMillis(), true)
            FlowEventBus.emit("tts", "请选择接种时间")
        } else {
            FlowEventBus.emit("tts", "疫苗已完成")
        }
    }


    private fun showErrorTip(error: String?) {
        binding.mkVaccineHomeTip.setTipIcon(R.drawable.biz_tip_net_error)
        binding.mkVaccineHomeTip.setTipMessage(error)
        binding.mkVaccineHomeTip.setButtonVisible(true)
        binding.mkVaccineHomeTip.setButtonText(R.string.biz_refresh)
    }

    /**
     * Kept so the voice OK, cancel and select-date handlers can act on the open picker. The
     * dismiss listener in showDatePicker clears both fields.
     */
    private var datePickerDialog: Dialog? = null
    private var datePickerHelper: DatePickerAdapter? = null
    /**
     * VaccineDialogHelper returns the dialog and its adapter as a pair. When the user confirms,
     * the chosen timestamp goes to applySelectedDate with the same selected flag.
     */
    private fun showDatePicker(
        model: VaccineListModel,
        defaultTime: Long,
        selected: Boolean
    ) {
        val result = VaccineDialogHelper.showDatePicker(
            requireActivityOrThrow(),
            VaccineDialogHelper.Data(model.babyId, model.babyStatus, model.vaccineId),
            defaultTime,
            selected
        ) {
            applySelectedDate(selected, model, it)
        }

        datePickerDialog = result.first
        datePickerHelper = result.second
        // Clearing the fields on dismiss makes the voice dialog handlers return false once the
        // picker has closed.
        datePickerDialog?.setOnDismissListener {
            datePickerDialog = null
            datePickerHelper = null
            selectedDateTime = -1
        }
    }

    /**
     * Changes the model in place. When selected is true, the vaccine is marked done at ts. When it
     * is false, only the planned time is set. Both paths redraw just that row.
     */
    private fun applySelectedDate(
        selected: Boolean,
        model: VaccineListModel,
        ts: Long
    ) {
        if (selected) {
            model.isSelected = true
            model.selectedTs = ts
            refreshItem(model)
        } else {
            model.planSelectedTs = ts
            refreshItem(model)
        }
    }


    /**
     * Builds the spoken-name vocabulary from the speakable titles. The LinkedHashMap keeps
     * insertion order, and when two titles are the same, the later model wins. Null titles are
     * left out of the values sent. For each value, the patterns are the title's variants, each
     * subtitle with its variants(title, false), and the raw title. The Set removes duplicates
     * before they are joined.
     */
    private suspend fun uploadSkillEntity() {
        val models = adapter.data.filterIsInstance<VaccineListModel>()
        if (models.isEmpty()) return
        val values = arrayListOf<String?>()
        val valueModels = linkedMapOf<String?, VaccineListModel>()
        models.forEach {
            values.add(it.speakableTitle)
            valueModels[it.speakableTitle] = it
        }

        // Only the dispatch runs on Default. The adapter was already read on the calling thread.
        withContext(Dispatchers.Default) {
            SkillDispatcher.dispatchResults(
                "LORRETIX.mk_pg_cmd_fuzzy",
                "mk_vaccine_name_res",
                "name",
                "short_name",
                values.filterNotNull()
            ) { value ->
                val model = valueModels[value]
                val patterns = SkillDispatcher.variants(model?.title).toMutableSet()
                model?.subTitles?.takeIf { it.isNotEmpty() }?.let {
                    patterns.addAll(it)
                    it.forEach { title ->
                        patterns.addAll(SkillDispatcher.variants(title, false))
                    }
                }
                model?.title?.let { patterns.add(it) }
                SkillDispatcher.joinVariants(patterns)
            }


        }

    }


    override fun getName(): String = "LORRETIX.pg_vaccine_home"

    override fun getPageMode(): Int = 1

    /**
     * The vaccine list serves as both the content view and the scroll view, so page scroll
     * commands move this list.
     */
    override fun getContentView(): View = binding.mkVaccineHomeList

    override fun getScrollView(): View? = getContentView()

    /**
     * Only "op_own_vaccine" is handled. It simulates tapping the add button, so the same network
     * and login checks apply. The spoken acknowledgement is sent whether or not any screen opened.
     */
    override suspend fun handle(
        intent: SkillIntent,
        semantic: Semantic
    ): Boolean {
        when (semantic.intent) {
            "op_own_vaccine" -> {
                // 打开补录疫苗
                binding.mkVaccineHomeAdd.performClick()
                FlowEventBus.emit("tts", "好的")
                return true
            }

            else -> {}
        }
        return false
    }

    /**
     * The first slot's name picks the action: a plain number opens the item, a vaccine number
     * marks it done, and a cancel number cancels it. All three return true even when no item is
     * found, after speaking a not-found message with normValue. An unknown key returns false.
     */
    override suspend fun onPageNumberActionHandle( semantic: Semantic,
        text: String
    ): Boolean {
        val m = semantic.slots?.firstOrNull() ?: return false
        val key = m.name.orEmpty()
        when {
            NumberKeys.isNumber(key) -> {
                val vaccineModel = findNextVaccineModel(semantic)
                if (vaccineModel != null) {
                    openVaccineDetail(vaccineModel)
                    FlowEventBus.emit("tts", "已打开")
                } else {
                    FlowEventBus.emit("tts", "抱歉，米卡没有找到第${m.normValue}个")
                }
                return true
            }

            NumberKeys.isVaccineNumber(key) -> {
                val vaccineModel = findNextVaccineModel(semantic)
                if (vaccineModel != null) {
                    handleVaccineSelect(vaccineModel)
                } else {
                    FlowEventBus.emit("tts", "抱歉，米卡没有找到第${m.normValue}个")
                }
                return true
            }

            NumberKeys.isVaccineCancelNumber(key) -> {
                val vaccineModel = findNextVaccineModel(semantic)
                if (vaccineModel != null) {
                    onVaccineCancelled(vaccineModel)
                } else {
                    FlowEventBus.emit("tts", "抱歉，米卡没有找到第${m.normValue}个")
                }
                return true
            }

            else -> {}
        }
        return false
    }

    /**
     * Matches by spoken name through findSelectedVaccine and opens the item the same way a tap
     * does. It returns false when no vaccine matches.
     */
    override suspend fun openContent(
        semantic: Semantic,
        text: String
    ): Boolean {
        findSelectedVaccine(semantic)?.let {
            openVaccineDetail(it)
            FlowEventBus.emit("tts", "已打开")
            return true
        }
        return false
    }

    /**
     * Behaves exactly like openContent. For recommended items, the edit screen serves as the add
     * step.
     */
    override suspend fun onPageAddContentActionHandle(
        semantic: Semantic,
        text: String
    ): Boolean {
        findSelectedVaccine(semantic)?.let {
            openVaccineDetail(it)
            FlowEventBus.emit("tts", "已打开")
            return true
        }
        return false
    }

    /**
     * Delegates to handleVaccineSelect, which either opens the picker or reports that the vaccine
     * is already done.
     */
    override suspend fun onPageFinishContentActionHandle(
        semantic: Semantic,
        text: String
    ): Boolean {
        findSelectedVaccine(semantic)?.let {
            handleVaccineSelect(it)
            return true
        }
        return false
    }

    override suspend fun onPageCancelContentActionHandle(
        semantic: Semantic,
        text: String
    ): Boolean {
        findSelectedVaccine(semantic)?.let {
            onVaccineCancelled(it)
            return true
        }
        return false
    }


    /**
     * Returns false for a non-positive time or when no picker is showing. Both bounds are
     * inclusive. A date in range only moves the picker's displayed date. For example, a timestamp
     * on 5 March gives Calendar.MONTH 2, so m is 3. An out-of-range date speaks an error but still
     * returns true.
     */
    override suspend fun onPageSelectDateActionHandle(
        semantic: Semantic,
        text: String,
        dateTime: Long
    ): Boolean {
        LogUtil2.logDebug(TAG, "onPageSelectDateActionHandle: dateTime=$dateTime")
        if (dateTime <= 0){
            return false
        }
        datePickerDialog?.let {
            if (it.isShowing) {
                val minCalendar = VaccineDialogHelper.minDate
                val maxCalendar = VaccineDialogHelper.maxDate
                val minDate = minCalendar.timeInMillis
                val maxDate = maxCalendar.timeInMillis
                if (dateTime <= maxDate && minDate <= dateTime) {
                    val c = Calendar.getInstance()
                    c.timeInMillis = dateTime
                    selectedDateTime = dateTime

                    datePickerHelper?.run {
                        val y = c.get(Calendar.YEAR)
                        val m = c.get(Calendar.MONTH) + 1
                        val d = c.get(Calendar.DAY_OF_MONTH)
                        setDisplayedDate(y, m, d)
                    }


                } else {
                    FlowEventBus.emit("tts", "时间范围错误")
                }
                return true
            }
        }
        return false
    }

    /**
     * Clicks the dialog's tv_positive view, so the confirmation runs through the same path as a
     * tap. It then speaks a done message.
     */
    override suspend fun onPageOkActionHandle( semantic: Semantic,
        text: String
    ): Boolean {
        datePickerDialog?.let {
            if (it.isShowing) {
                datePickerDialog?.findViewById<View>(R.id.tv_positive)?.performClick()
                FlowEventBus.emit("tts", "已完成")
                return true
            }
        }

        return false
    }

    /**
     * Clicks tv_negative like a tap. Unlike the OK handler, no spoken reply is emitted.
     */
    override suspend fun onPageCancelActionHandle( semantic: Semantic,
        text: String
    ): Boolean {
        datePickerDialog?.let {
            if (it.isShowing) {
                datePickerDialog?.findViewById<View>(R.id.tv_negative)?.performClick()
                return true
            }
        }
        return false
    }


}
