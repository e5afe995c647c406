/*
 * Shows a baby's vaccine list for editing and lets both touch and voice commands act on it.
 * setupList observes the view model's result and starts the first load. Each result goes through
 * ThreadUtil.runWhenIdle to setEditData, which shows an error tip, an empty tip or the list. After
 * a non-empty list is shown, uploadSkillEntity sends its speakable titles to SkillDispatcher. The
 * voice handlers later match spoken names or ordinals against the same adapter data. A
 * VaccineChangedEvent that arrives between onViewCreated and onDestroyView reloads the list.
 */
package com.lorretix.apps.mika.page.vaccine

import aiui.config.Semantic
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentVaccineEditBinding
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.vaccine.adapter.VaccineEditListAdapter
import com.lorretix.apps.mika.page.vaccine.divider.VaccineEditDivider
import com.lorretix.apps.mika.page.vaccine.model.VaccineListModel
import com.lorretix.apps.mika.page.vaccine.viewmodel.VaccineEditViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.viewBinding
import app.defaults.VaccineChangedEvent
import app.event.EventBusHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.AppNavigator
import app.text2.IntParser
import app.util2.ThreadUtil

class VaccineEditFragment : MikaBaseFragment(R.layout.mk_fragment_vaccine_edit), RecyclerBaseAdapter.OnItemClickListener<VaccineListModel>, PageCmdSkill.PageIntent.ScrollHandler, PgCmdFuzzySkill.PageIntent.NumberAction, PgCmdFuzzySkill.PageIntent.OpenContentAction, PgCmdFuzzySkill.PageIntent.AddContentAction, PgCmdFuzzySkill.PageIntent.RemoveContentAction {

    private val binding by viewBinding { MkFragmentVaccineEditBinding.bind(it) }

    private val viewModel: VaccineEditViewModel by viewModels()

    private val adapter by lazy(LazyThreadSafetyMode.NONE) { VaccineEditListAdapter(requireActivityOrThrow()) }

    /**
     * Each navigation argument falls back to 0 when the fragment has no arguments, so a load still
     * runs, with zero ids.
     */
    private val babyId by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt("baby_id") ?: 0 }
    private val babyStatus by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt("baby_status") ?: 0 }
    private val babyTs by lazy(LazyThreadSafetyMode.NONE) { arguments?.getLong("baby_ts") ?: 0L }
    private val vaccineId by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt("vaccine_id") ?: 0 }

    /**
     * Passed to every load started from setupList or retryLoad. It turns false only after the
     * first successful, non-empty result is rendered, so failed or empty loads keep it true.
     */
    private var isFirstLoad = true

    private fun setupList() {
        binding.mkVaccineEditList.setAdapter(adapter)
        binding.mkVaccineEditList.setOnItemClickListener(this)
        binding.mkVaccineEditList.addItemDecoration(VaccineEditDivider(requireActivityOrThrow()))

        // The observer is registered before loadVaccineList is called, so a result posted by that
        // first load is not missed.
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            scheduleEditData(it)
        }
        viewModel.loadVaccineList(babyId, babyStatus, babyTs, vaccineId, isFirstLoad)

        // The tip view shows a loading state until setEditData replaces it with an error, an empty
        // message or hides it. Clicking it retries.
        binding.mkVaccineEditTip.setLoadingData(true)
        binding.mkVaccineEditTip.setOnClickListener { retryLoad(it) }
    }

    /**
     * Rendering is deferred through ThreadUtil.runWhenIdle with a 300L argument rather than run
     * directly inside the observer callback.
     */
    private fun scheduleEditData(data: VaccineEditViewModel.VaccineEditData) {
        lifecycleScope
        ThreadUtil.runWhenIdle(300L) {
            setEditData(data)
        }
    }

    /**
     * Repeats the initial load with the same arguments, after putting the tip back into its
     * loading state.
     */
    private fun retryLoad(v: View) {
        binding.mkVaccineEditTip.setLoadingData(true)
        viewModel.loadVaccineList(babyId, babyStatus, babyTs, vaccineId, isFirstLoad)
    }

    /**
     * A failed load and a null or empty list both leave the tip visible with a refresh button.
     * Only a non-empty list replaces the adapter contents.
     */
    private fun setEditData(data: VaccineEditViewModel.VaccineEditData) {
        if (!data.isSuccess) {
            binding.mkVaccineEditTip.setTipIcon(R.drawable.biz_tip_net_error)
            binding.mkVaccineEditTip.setTipMessage(R.string.biz_tip_net_error_new)
            binding.mkVaccineEditTip.setButtonText(R.string.biz_refresh)
            binding.mkVaccineEditTip.showTip(true)
        } else {
            val list = data.resultList
            if (list.isNullOrEmpty()) {
                binding.mkVaccineEditTip.setTipIcon(R.drawable.biz_tip_empty_error)
                binding.mkVaccineEditTip.setTipMessage(R.string.biz_tip_no_data_new)
                binding.mkVaccineEditTip.setButtonText(R.string.biz_refresh)
                binding.mkVaccineEditTip.showTip(true)
            } else {
                binding.mkVaccineEditTip.hide()
                adapter.clear()
                adapter.setData(data.resultList)
                adapter.notifyDataSetChanged()
                isFirstLoad = false

                // Scrolls only when the view model asks for it and the position is not negative.
                // The target row is placed dp_10, converted to pixels, below the list's top edge.
                if (data.isScrollToPosition && data.scrollToPosition > -1) {
                    (binding.mkVaccineEditList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(data.scrollToPosition, DimenUtils.dimenToPx(R.dimen.dp_10))
                }
                // Runs after setData because uploadSkillEntity reads adapter.data. Calling it
                // earlier would upload the previous list or nothing.
                lifecycleScope.launch {
                    uploadSkillEntity()
                }
            }
        }
    }

    override fun getScrollView(): View {
        return binding.mkVaccineEditList
    }

    fun getPageType(): Int {
        return 1
    }

    override fun onItemClick(v: View, position: Int, model: VaccineListModel) {
        navigateToVaccine(model)
    }

    /**
     * The content id comes from the model's skipUrl. The vaccine id comes from the clicked model,
     * not from the fragment's vaccine_id argument.
     */
    private fun navigateToVaccine(model: VaccineListModel) {
        val contentId = AppNavigator.getContentId(model.skipUrl)
        AppNavigator.openVaccineDetail(
            findNavController(),
            babyId,
            babyStatus,
            babyTs,
            model.vaccineId,
            contentId
        )
    }

    /**
     * Returns false when no listed vaccine matches the spoken name, so the command is not treated
     * as handled. For a model marked isMy, the dialog helper opens with mode 2 before the
     * confirmation is spoken. Otherwise only a spoken reply is emitted.
     */
    override suspend fun onPageRemoveContentActionHandle(semantic: Semantic, text: String): Boolean {
        val model = findVaccineModel(semantic) ?: return false
        if (model.isMy) {
            VaccineDialogHelper.recordInjection(requireActivityOrThrow(), model, 2)
            FlowEventBus.emit("tts", "好的")
        } else {
            FlowEventBus.emit("tts", "疫苗已移除")
        }
        return true
    }

    /**
     * Mirror of the remove handler. The dialog helper opens with mode 1 only for models not yet
     * marked isMy.
     */
    override suspend fun onPageAddContentActionHandle(semantic: Semantic, text: String): Boolean {
        val model = findVaccineModel(semantic) ?: return false
        if (!model.isMy) {
            VaccineDialogHelper.recordInjection(requireActivityOrThrow(), model, 1)
            FlowEventBus.emit("tts", "好的")
        } else {
            FlowEventBus.emit("tts", "疫苗已添加")
        }
        return true
    }

    /**
     * Returns false only when there is no slot or the first slot's name is not a number key. Every
     * other case counts as handled, including a miss, which speaks an apology.
     */
    override suspend fun onPageNumberActionHandle(semantic: Semantic, text: String): Boolean {
        val slots = semantic.slots
        if (slots.isNullOrEmpty()) {
            return false
        }
        val slot = slots.first()
        if (!NumberKeys.isNumber(slot.name.orEmpty())) {
            return false
        }
        val recyclerView = binding.mkVaccineEditList
        val adapterData = adapter.data.filterIsInstance<VaccineListModel>()
        // The spoken ordinal is 1-based and counts from the first visible row. For example, "3"
        // with the first visible row at adapter position 5 gives index 2 and realIndex 7. A value
        // that cannot be parsed becomes -2 and is rejected by the indices check.
        val index = IntParser.parseIntOrDefault(slots[0].value, -1) - 1
        val model =
            if (index in adapterData.indices) {
                // 以当前第一个可见项为起点计算位置
                val visibleRange = RecyclerUtil.getVisibleRange(recyclerView)
                val realIndex = index + visibleRange.lower.toInt()
                // The range check on index alone does not cover the added offset, so realIndex is
                // checked again against the list size.
                if (realIndex < adapterData.size) {
                    adapterData[realIndex]
                } else {
                    null
                }
            } else {
                null
            }
        if (model != null) {
            navigateToVaccine(model)
        } else {
            FlowEventBus.emit("tts", "抱歉，米卡没有找到第${slot.normValue}个")
        }
        return true
    }

    override suspend fun openContent(semantic: Semantic, text: String): Boolean {
        val model = findVaccineModel(semantic) ?: return false
        navigateToVaccine(model)
        FlowEventBus.emit("tts", "已打开")
        return true
    }

    /**
     * Tries four matching passes in order and returns the first model, in adapter order, that
     * matches in the earliest pass. Pass one compares the slot value to lowercased, stripped
     * titles. Pass two compares normValue to the raw titles. Pass three requires a non-empty
     * normValue contained in a stripped title. Pass four looks for the slot value inside
     * SkillDispatcher.chineseToDigits of a stripped title.
     */
    private fun findVaccineModel(semantic: Semantic): VaccineListModel? {
        val models = adapter.data
        val slots = semantic.slots
        if (slots.isNullOrEmpty() || models.isNullOrEmpty()) {
            return null
        }
        if (slots[0].name != "vaccine_name") {
            return null
        }

        val modelList = models.filterIsInstance<VaccineListModel>()
        fun List<String?>.normList() = map {
            it?.lowercase()?.replace(SkillDispatcher.stripRegex, "")
        }

        fun List<String?>.strippedList() = map {
            it?.replace(SkillDispatcher.stripRegex, "")
        }

        fun List<String?>.textList() = toList()

        // The candidate texts are the speakable title, the title and any subtitles, in that order.
        fun VaccineListModel.titles() = listOf(speakableTitle, title) + (subTitles ?: emptyList())

        val name = slots[0].value
        var model = modelList.firstOrNull { it.titles().normList().any { item -> name == item } }
        if (model != null) {
            return model
        }

        val textName = slots[0].normValue ?: ""
        model = modelList.firstOrNull { it.titles().textList().any { item -> textName == item } }
        if (model != null) {
            return model
        }

        model =
            modelList.firstOrNull {
                it.titles()
                    .strippedList()
                    .any { item -> textName.isNotEmpty() && item?.contains(textName) ?: false }
            }
        if (model != null) {
            return model
        }

        model =
            modelList.firstOrNull {
                it.titles().strippedList().any { item ->
                    name != null && item != null &&
                        SkillDispatcher.chineseToDigits(item).contains(name)
                }
            }

        return model
    }

    /**
     * Registers the current list's speakable titles as recognizable values. If two models share a
     * speakable title, the map keeps the later model, while the titles list keeps both entries.
     */
    private suspend fun uploadSkillEntity() {
        val adapterData = adapter.data.filterIsInstance<VaccineListModel>()
        if (adapterData.isEmpty()) {
            return
        }
        val titles = mutableListOf<String>()
        val map = mutableMapOf<String, VaccineListModel>()
        adapterData.forEach { m ->
            titles.add(m.speakableTitle)
            map[m.speakableTitle] = m
        }
        // The dispatch runs on the IO dispatcher; the suspend call returns after it completes.
        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults(
                sessionId = "LORRETIX.mk_pg_cmd_fuzzy",
                service = "mk_vaccine_name_res",
                key = "name",
                keyPattern = "short_name",
                values = titles,
                keyMapper = { title ->
                    val m = map[title]
                    val set = mutableSetOf<String?>()
                    set.addAll(SkillDispatcher.variants(m?.title))
                    val subTitles = m?.subTitles
                    if (!subTitles.isNullOrEmpty()) {
                        set.addAll(subTitles)
                        subTitles.forEach {
                            set.addAll(SkillDispatcher.variants(it, false))
                        }
                    }
                    set.add(m?.title)
                    SkillDispatcher.joinVariants(set.filterNotNull().toSet())
                },
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so each created view registers for events
        // once.
        EventBusHelper.unregister(this)
    }

    /**
     * Reloads without passing isFirstLoad, so the view model's default for that parameter applies.
     * The result arrives through the same observer and rendering path.
     */
    fun onEventMainThread(event: VaccineChangedEvent) {
        viewModel.loadVaccineList(babyId, babyStatus, babyTs, vaccineId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<MikaBaseFragment>.onViewCreated(view, savedInstanceState)
        setupList()
        EventBusHelper.register(this)
    }
}
