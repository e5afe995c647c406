/*
 * Shows a page for editing an existing examine record, or adding a new one, and lets voice
 * commands drive it. onCreate reads the arguments, chooses edit or add mode and asks
 * ExamineEditViewModel to load. addListener then collects that model's flows into a
 * MultiTypeAdapter list, a tip view, a loading dialog, toasts and a save result. The skill
 * handlers save, open the add flow, switch list rows by matching a spoken slot against row titles,
 * delete the record or open the date dialog. A wrapping root layout moves focus to the title when
 * a touch lands outside the focused EditText.
 */
package com.lorretix.apps.mika.page.examine

import aiui.config.Semantic
import aiui.config.SkillIntent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.model2.CheckItem
import app.model2.CheckSubItem
import app.model2.DeleteItem
import app.model2.FirstTitle
import app.model2.TopInfoEditItem
import app.navigation.AppNavigator
import toast.ToastUtils
import app.util2.ThreadUtil
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentExamineEditBinding
import com.lorretix.apps.mika.page.examine.recycler.delegate.CheckItemDelegate
import com.lorretix.apps.mika.page.examine.recycler.delegate.CheckSubItemDelegate
import com.lorretix.apps.mika.page.examine.recycler.delegate.DeleteItemDelegate
import com.lorretix.apps.mika.page.examine.recycler.delegate.FirstTitleDelegate
import com.lorretix.apps.mika.page.examine.recycler.delegate.TopInfoEditDelegate
import com.lorretix.apps.mika.page.examine.viewmodel.ExamineCommonViewModel
import com.lorretix.apps.mika.page.examine.viewmodel.ExamineEditViewModel
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.viewmodel.GoAddViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.baf.util.net.BAFNetStateUtil
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.show
import com.lorretix.business.kotlin.extension.viewBinding
import com.drakeet.multitype.MultiTypeAdapter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExamineEditFragment : MikaBaseFragment(R.layout.mk_fragment_examine_edit),
    PageCmdSkill.PageIntent.ScrollHandler, PgCmdFuzzySkill.PageIntent.OpenContentAction,
    PgCmdFuzzySkill.PageIntent.CloseContentAction, NamedSkill, PageCmdSkill.PageIntent.SaveHandler,
    PageCmdSkill.PageIntent.GoAddHandler {
    /**
     * Bound to the inflated content view, so it is only usable between onViewCreated and
     * onDestroyView.
     */
    private val binding: MkFragmentExamineEditBinding by viewBinding(MkFragmentExamineEditBinding::bind)
    /**
     * Activity-scoped, so refresh signals and delete results are shared with other fragments of
     * the same activity.
     */
    private val commonViewModel: ExamineCommonViewModel by activityViewModels()
    private val editViewModel: ExamineEditViewModel by viewModels()
    /**
     * The same fragment-scoped instance is handed to TopInfoEditDelegate and used by
     * onPageGoAddActionHandle, so the row and the voice handler see one state.
     */
    private val goAddViewModel: GoAddViewModel by viewModels()


    /**
     * Built on first access, which happens in setupContent after onCreate. DeleteItemDelegate
     * therefore captures the examineId and examineCode read from the arguments; touching the
     * adapter before onCreate would freeze -1 and an empty code into it.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        MultiTypeAdapter().apply {
            register(TopInfoEditItem::class.java, TopInfoEditDelegate(goAddViewModel, this@ExamineEditFragment))
            register(FirstTitle::class.java, FirstTitleDelegate())
            // Both row kinds send their target id and code to navigateTo, which opens the explain
            // page.
            register(CheckItem::class.java, CheckItemDelegate { targetId, targetCode -> navigateTo(targetId, targetCode) })
            register(CheckSubItem::class.java, CheckSubItemDelegate { targetId,targetCode-> navigateTo(targetId,targetCode) })
            register(DeleteItem::class.java, DeleteItemDelegate(examineId, examineCode.orEmpty()))
        }
    }

    /**
     * -1 marks that no id was passed; together with examineCode it decides isEditMode.
     */
    private var examineId: Int = -1
    private var examineCode: String? = null
    /**
     * Only the value 1 lets the voice delete command go through; other values get a spoken
     * refusal.
     */
    private var examineIsMy: Int = 1
    private var isEditMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt without a default yields 0 for a missing key, so -1 comes only from absent
        // arguments.
        examineId = arguments?.getInt(ARG_EXAMINE_ID) ?: -1
        examineCode = arguments?.getString(ARG_EXAMINE_CODE)
        examineIsMy = arguments?.getInt(ARG_EXAMINE_IS_MY, 1) ?: 1
        // Example: id 12 with code "A1" gives edit mode; id -1, or a null or empty code, gives add
        // mode.
        isEditMode = (examineId != -1) && !examineCode.isNullOrEmpty()
        editViewModel.loadData(examineId, examineCode.orEmpty(),examineIsMy,isEditMode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = requireActivityOrThrow()
        // The anonymous LinearLayout sees every touch before its children, which is where the
        // focus change is done.
        val root = object : LinearLayout(activity) {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                // currentFocus may be null or a non-EditText view; isTouchOutsideEditText then
                // returns false and nothing changes.
                val view = requireActivityOrThrow().currentFocus
                // 点击输入框以外的区域时，把焦点移到标题上
                if (isTouchOutsideEditText(view, event)) {
                    // Making the title focusable and requesting focus takes focus away from the
                    // edited field.
                    binding.mkMineExamineEditActionBar.titleView.apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        requestFocus()
                    }
                    applyWindowInsets()
                }
                // The event is still dispatched normally, so the tap also reaches whatever view
                // was touched.
                return super.dispatchTouchEvent(event)
            }
        }
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        root.addView(contentView)
        return root
    }


    override fun onDestroyView() {
        // Drops any fragment-result listener under the date request key before the view is torn
        // down.
        clearFragmentResultListener(REQUEST_KEY_DATE)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addListener()
        setupContent()
    }

    private fun addListener() {
        val actionBar = binding.mkMineExamineEditActionBar
        actionBar.apply {
            // The action bar's right text button becomes Save; the debounced listener filters
            // repeated taps.
            rightTvBtn.apply {
                isEnabled = true
                text = actionBar.resources.getString(R.string.mk_mine_edit_save)
                show()
                setOnClickListener(DebouncedClickListener { onSaveClick(it) })
            }
        }
        // Two child coroutines let the item list and the load result be collected at the same
        // time, both cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                editViewModel.itemsFlow.collect { data ->
                    ThreadUtil.runWhenIdle(200){
                        adapter.items = data
                        // The whole list is replaced, so a full refresh is used rather than
                        // per-row notifications.
                        adapter.notifyDataSetChanged()
                        lifecycleScope.launch {
                           uploadSkillEntity()
                        }
                    }
                }
            }
            launch {
                editViewModel.beanFlow.collect {
                    // A null bean and an isSuccess of false or null are treated alike: the tip
                    // view replaces the list and shows bean.detail, or the generic network error
                    // text.
                    if (it?.isSuccess != true) {
                        binding.mkExamineEditContentTip.show()
                        binding.mkExamineEditContentList.hide()
                        val tip = it?.detail ?: requireActivityOrThrow().getString(R.string.biz_tip_net_error_new)
                        showNetError(tip)
                    } else {
                        binding.mkExamineEditContentList.show()
                        binding.mkExamineEditContentTip.hide()
                    }

                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            editViewModel.pageFlow.collect {
                // pageFlow carries adapter positions, so only that single row is rebound.
                adapter.notifyItemChanged(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            editViewModel.messageFlow.collect {
                ToastUtils.show(AppContextUtil.appContext, it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            editViewModel.loadingFlow.collect {
                // first is the show or hide flag; second is passed through to showLoadingDialog.
                if (it.first) {
                    showLoadingDialog(it.second)
                } else {
                    dismissLoadingDialog()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Only true is acted on: the shared model is told to refresh before this page is
            // popped. A false result leaves the page open.
            editViewModel.saveResultFlow.collect { success ->
                if (success) {
                    commonViewModel.refreshFlow.emit(true)
                    findNavController().popBackStack()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // A successful delete of this examineId closes the page; a success for another id, or
            // any failure, only shows result.msg.
            commonViewModel.deleteResults.collect { result ->
                if (result.isSuccess) {
                    if (result.id == examineId) {
                        findNavController().popBackStack()
                    } else {
                        ToastUtils.show(AppContextUtil.appContext, result.msg)
                    }
                } else {
                    ToastUtils.show(AppContextUtil.appContext, result.msg)
                }
            }
        }
    }

    private fun onSaveClick(view: View) {
        // The save request is skipped while offline, with a toast instead.
        if (!BAFNetStateUtil.isNetworkAvailable(requireActivityOrThrow())) {
            ToastUtils.show(AppContextUtil.appContext, R.string.biz_tip_net_error_new)
            return
        }
        editViewModel.saveInfo()
    }

    private fun setupContent() {
        val actionBar = binding.mkMineExamineEditActionBar
        // The title follows the mode chosen in onCreate.
        val titleRes = if (isEditMode) R.string.mk_examine_edit_title else R.string.mk_examine_add
        actionBar.setTitle(requireActivityOrThrow().getString(titleRes))
        binding.mkExamineEditContentList.apply {
            layoutManager = LinearSafelyLayoutManager(requireActivityOrThrow())
            adapter = this@ExamineEditFragment.adapter
        }
        binding.mkExamineEditContentTip.apply {
            setBgColorRes(R.color.mk_color_FBFBFD)
            // The tip starts in its loading state and stays there until beanFlow reports a result.
            setLoadingData(true)
            setClickListener { onRetryClick(it) }
        }
    }

    private fun showNetError(msg:String) {
        binding.mkExamineEditContentTip.setTipIcon(R.drawable.biz_tip_net_error)
        binding.mkExamineEditContentTip.setTipMessage(msg)
        binding.mkExamineEditContentTip.setButtonVisible(true)
        binding.mkExamineEditContentTip.setButtonText(R.string.biz_refresh)
    }

    private fun navigateTo(targetId:String,targetCode:String) {
        AppNavigator.openExamineExplain(findNavController(),targetId,targetCode)
    }

    /**
     * Retry repeats the exact loadData call from onCreate with the same arguments.
     */
    private fun onRetryClick(view: View) {
        binding.mkExamineEditContentTip.setLoadingData(true)
        editViewModel.loadData(examineId, examineCode.orEmpty(),examineIsMy,isEditMode)
    }


    /**
     * Only vertical bounds in raw screen coordinates are compared. Example: a field at top 400
     * with height 100 counts touches at rawY below 400 or above 500 as outside, whatever their x.
     */
    private fun isTouchOutsideEditText(view: View?, event: MotionEvent): Boolean {
        if (view is EditText) {
            val location = intArrayOf(0, 0)
            view.getLocationOnScreen(location)
            val top = location[1]
            val bottom = top + view.height
            return event.rawY < top || event.rawY > bottom
        }
        return false
    }



    override fun getPageMode(): Int = 1


    /**
     * The RecyclerView serves both as the content view and as the scroll view for page scrolling
     * commands.
     */
    override fun getContentView(): View = binding.mkExamineEditContentList

    override fun getScrollView(): View? = getContentView()

    override fun getName(): String {
        return "LORRETIX.pg_examine_edit"
    }


    /**
     * Clicking the Save button runs the same debounce and network check as a real tap. The spoken
     * reply and the true return do not wait for the save outcome.
     */
    override suspend fun onPageSaveHandle(
        sdkSemantic: Semantic,
        utterance: String
    ): Boolean {
       binding.mkMineExamineEditActionBar.rightTvBtn.performClick()
        FlowEventBus.emit("tts","好的")
        return true
    }

    override suspend fun closeContent(semantic: Semantic, utterance: String): Boolean {
        return openCloseItem(semantic)
    }

    /**
     * Handled only while goAddViewModel reports isExposureIng; otherwise false is returned.
     */
    override suspend fun onPageGoAddActionHandle(semantic: Semantic, utterance: String): Boolean {
        goAddViewModel.apply {
            if (isExposureIng()){
                onClickEvent()
                return true
            }
            return false
        }
    }

    override suspend fun openContent(semantic: Semantic, utterance: String): Boolean {
        return openCloseItem(semantic)
    }

    /**
     * Non-null CheckItem titles and CheckSubItem names are gathered in list order; an empty list
     * sends nothing, and the dispatch runs on the IO dispatcher.
     */
    private suspend fun uploadSkillEntity() {
        val titleList = adapter.items.mapNotNull {
             when (it) {
                is CheckItem -> it.title
                is CheckSubItem -> it.name
                else -> null
            }
        }
        if (titleList.isEmpty()) return
        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults("LORRETIX.mk_pg_cmd_fuzzy", "mk_examine_item_res", "name","short_name", titleList)
        }
    }

    /**
     * Only the first slot counts, and only when it is named examine_item_name. All CheckItems are
     * tried before any CheckSubItem. Each kind is matched in four tiers: slot value against the
     * lowercased, stripped title; normValue equal to the raw title; stripped title containing
     * normValue; title converted by chineseToDigits containing the slot value.
     */
    private suspend fun openCloseItem(semantic: Semantic): Boolean {
            // 优先找 CheckItem
            val checkItem = adapter.items
                .takeIf { !semantic.slots.isNullOrEmpty() && it.isNotEmpty() }
                ?.let { items ->
                    if (semantic.slots!![0].name == "examine_item_name") {
                        val examineItems = items.filterIsInstance<CheckItem>()
                        // slotValue may be null; the first tier then matches only rows whose
                        // processed title is also null.
                        val slotValue = semantic.slots!![0].value
                        // A missing normValue becomes "", and the third match is then skipped.
                        val normValue = semantic.slots!![0].normValue ?: ""
                        examineItems.firstOrNull { slotValue == it.title?.lowercase(Locale.ROOT)?.replace(SkillDispatcher.stripRegex,"") } ?:
                        examineItems.firstOrNull { normValue == it.title } ?:
                        examineItems.firstOrNull { normValue.isNotEmpty() && (it.title?.replace(SkillDispatcher.stripRegex,"")?.contains(normValue) ?: false) } ?:
                        examineItems.firstOrNull {
                            val strippedText = it.title?.replace(SkillDispatcher.stripRegex, "")
                            strippedText != null && slotValue != null &&
                                SkillDispatcher.chineseToDigits(strippedText).contains(slotValue)
                        }
                    } else null
                }

            if (checkItem != null) {
                // Only the intent "open_content" sets 1; closeContent and any other intent set 0.
                checkItem.switchState = if (semantic.intent == "open_content") 1 else 0
                // The index is found by indexOf on the adapter items, so only the changed row is
                // redrawn before the spoken confirmation.
                val index = adapter.items.indexOf(checkItem)
                adapter.notifyItemChanged(index)
                var tts = if (checkItem.switchState == 1) "已打开" else "已关闭"
                FlowEventBus.emit("tts",tts)
                return true
            }

            // 其次找 CheckSubItem
            val checkSubItem = adapter.items
                .takeIf { !semantic.slots.isNullOrEmpty() && it.isNotEmpty() }
                ?.let { items ->
                    if (semantic.slots!![0].name == "examine_item_name") {
                        // The same four tiers are applied to the name of each CheckSubItem.
                        val examineSubItems = items.filterIsInstance<CheckSubItem>()
                        val slotValue = semantic.slots!![0].value
                        val normValue = semantic.slots!![0].normValue ?: ""
                        examineSubItems.firstOrNull {slotValue == it.name?.lowercase(Locale.ROOT)?.replace(SkillDispatcher.stripRegex,"") } ?:
                        examineSubItems.firstOrNull { normValue == it.name } ?:
                        examineSubItems.firstOrNull { normValue.isNotEmpty() && (it.name?.replace(SkillDispatcher.stripRegex,"")?.contains(normValue) ?: false) } ?:
                        examineSubItems.firstOrNull {
                            val strippedText = it.name?.replace(SkillDispatcher.stripRegex, "")
                            strippedText != null && slotValue != null &&
                                SkillDispatcher.chineseToDigits(strippedText).contains(slotValue)
                        }
                    } else null
                }
            // False is returned when neither kind of row matched, or when the slot was absent or
            // had another name.
            if (checkSubItem != null) {
                checkSubItem.switchState = if (semantic.intent == "open_content") 1 else 0
                val index = adapter.items.indexOf(checkSubItem)
                adapter.notifyItemChanged(index)
                var tts = if (checkSubItem.switchState == 1) "已打开" else "已关闭"
                FlowEventBus.emit("tts",tts)
                return true
            } else return false
    }

    override suspend fun handle(intent: SkillIntent, semantic: Semantic): Boolean {
        when (semantic.intent) {
            "op_delete_examine" -> {
                // Add mode has no stored record, so the delete intent is reported as unhandled.
                if (!isEditMode) return false
                // The delete goes through the shared model; its outcome arrives later through the
                // deleteResults collector in addListener.
                if (examineIsMy == 1){
                    commonViewModel.delete(examineId, examineCode.orEmpty())
                    FlowEventBus.emit("tts","好的")
                }else{
                    FlowEventBus.emit("tts","默认产检不能删除哦")
                }
                return true
            }

            "op_examine_date" -> {
                // The date value view is looked up among the rows currently bound. If it is
                // absent, the Rect stays empty and the dialog gets zero bounds.
                val examineDateView =
                    binding.mkExamineEditContentList.findViewById<View>(R.id.mk_examine_detail_top_date_value)
                val location = Rect().apply {
                    examineDateView?.getGlobalVisibleRect(this)
                }
                AppNavigator.openExamineDateDialog(
                    findNavController(),
                    editViewModel.getEditTimeMillis(),
                    location
                )
                return true
            }

            else -> return false

        }
    }

    /**
     * Argument keys read in onCreate, and the request key whose listener is cleared in
     * onDestroyView.
     */
    companion object {
        private const val ARG_EXAMINE_ID = "examine_id"
        private const val ARG_EXAMINE_CODE = "examine_code"
        private const val ARG_EXAMINE_IS_MY = "examine_is_my"
        private const val REQUEST_KEY_DATE = "choose_date"
    }
}
