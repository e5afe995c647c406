/*
 * Shows a popup where the user searches for a hospital inside a given province and city, picks one
 * from the results, and confirms it either by touch or by voice. Each edit of the search field
 * runs a new match. Each result is shown only if its keyword still equals the field's text, and
 * every new list or error resets the selection, which in turn turns the finish button on or off.
 * Finishing either returns the hospital directly or, when an exam id is present, saves it with a
 * request first. The result is then posted through the shared popup view model. A voice intercept
 * skill is registered only between onResume and onPause, and it can type a recognised hospital
 * name into the field.
 */
package com.lorretix.apps.mika.page.examine

import aiui.config.Semantic
import aiui.config.SkillIntent
import android.graphics.Outline
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkDialogFragmentHospitalSelBinding
import com.lorretix.apps.mika.location.hospital.HospitalInfo
import com.lorretix.apps.mika.location.hospital.HospitalMatchViewModel
import com.lorretix.apps.mika.location.hospital.HospitalSelAdapter
import com.lorretix.apps.mika.page.MainFragmentViewModel
import com.lorretix.apps.mika.page.MainPopViewModel
import com.lorretix.apps.mika.page.examine.viewmodel.ExamineCommonViewModel
import com.lorretix.apps.mika.page.mika.skill.InterceptSkill
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.business.kotlin.extension.viewBinding
import app.click.DebouncedClickListener
import app.event.LogUtil2
import app.json2.GsonProvider
import app.navigation.AppNavigator
import app.settings2.BabyInfoUtil
import app.text2.IntParser
import app.util2.KeyboardUtil
import toast.ToastUtils
import app.http2.ResponseCallback
import app.http2.BaseRequest
import app.prenatal.request.SaveHospitalRequest
import app.event.AppContextUtil
import config.FragmentConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

/**
 *  des: 产检-修改医院
 */
@FragmentConfig(isSupportWindow = false)
class ExamineHospitalSelFragment : MikaBaseFragment(R.layout.mk_dialog_fragment_hospital_sel),
    RecyclerBaseAdapter.OnItemClickListener<HospitalInfo>, PageCmdSkill.PageIntent.CancelHandler, PageCmdSkill.PageIntent.FinishHandler, PageCmdSkill.PageIntent.ScrollHandler, PgCmdFuzzySkill.PageIntent.NumberAction {
    private val binding by viewBinding(MkDialogFragmentHospitalSelBinding::bind)
    /**
     * Scoped to this fragment, so search state ends with it, while the activity-scoped models
     * below are shared with other screens of the same activity.
     */
    private val hospitalMatchViewModel by viewModels<HospitalMatchViewModel>()
    private val examineCommonViewModel by activityViewModels<ExamineCommonViewModel>()
    private val mainPopViewModel by activityViewModels<MainPopViewModel>()
    /**
     * Built on first use on the main thread; it calls requireActivityOrThrow, so it must not be
     * touched before the fragment is attached.
     */
    private val hospitalSelAdapter by lazy(LazyThreadSafetyMode.NONE) {
        HospitalSelAdapter(
            requireActivityOrThrow()
        )
    }

    private val mainFragmentViewModel by activityViewModels<MainFragmentViewModel>()
    // 产检id
    private var examineId: Int = -1
    /**
     * This value and examineIsMy are only forwarded to the exam detail screen in
     * navigateOnEmptySure.
     */
    private var examineCode: String? = null
    private var examineIsMy: Int = 1
    // 省
    private var province: String? = null
    // 市
    private var city: String? = null
    // 当前产检服务选择的医院名字
    private var keyword: String? = null
    // 定位的医院信息
    private var location: HospitalInfo? = null
    /**
     * When true, both the empty-result confirm button and a successful finish navigate on after
     * the popup is dismissed.
     */
    private var anchor = false

    /**
     * Lets spoken text become the search text when the view model reports that it matches a
     * hospital in the current province and city.
     */
    private val pgTextInterceptSkill = object : InterceptSkill {
        override fun getName(): String = "LORRETIX.pg_text_intercept"

        override suspend fun interceptText(intent: SkillIntent): Boolean {
            val text = intent.text ?: return false
            // Returning false leaves the text to other skills: texts shorter than two characters
            // are skipped, and so is text equal to the field, which would only repeat the current
            // search.
            if (text.length < 2 || text == binding.dialogAreaEditText.text.toString()) {
                return false
            }
            val isMatch = hospitalMatchViewModel.checkMatch(
                "/go_tool/api/prenatal_check/search_hospital", province, city, text
            )
            if (isMatch) {
                // Setting the text fires afterTextChanged, so the search for the spoken name runs
                // through the normal search path.
                binding.apply {
                    dialogAreaEditText.setText(text)
                }
                return true
            }
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments the id stays -1, but if arguments exist without this key
        // getInt gives 0; onFinishClick treats both as "no id".
        examineId = arguments?.getInt("examine_id") ?: -1
        examineCode = arguments?.getString("examine_code")
        // Defaults to 1 both when the key is missing and when there are no arguments.
        examineIsMy = arguments?.getInt("examine_is_my", 1) ?: 1
        province = arguments?.getString("province")
        city = arguments?.getString("city")
        keyword = arguments?.getString("keyword")
        anchor = arguments?.getBoolean("anchor") ?: false
        location = arguments?.getParcelable("location")
        LogUtil2.logDebug(TAG, "onCreate $province;$city;$keyword;$anchor")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        LogUtil2.logDebug(TAG, "onResume")
        // Registration is paired with the unregister in onPause, so spoken text is only
        // intercepted while this popup is in front.
        SkillDispatcher.register(pgTextInterceptSkill)
        mainFragmentViewModel.resumeSkill()
    }

    override fun onPause() {
        super.onPause()
        LogUtil2.logDebug(TAG, "onPause")
        SkillDispatcher.unregister(pgTextInterceptSkill)
        mainFragmentViewModel.pauseSkill()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil2.logDebug(TAG, "onDestroyView")
        KeyboardUtil.hideKeyboard(binding.dialogAreaEditText)
    }

    private fun initData() {
        // UNDISPATCHED starts collecting at once in this frame, before the initial search at the
        // end of this method is issued.
        lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // An error hides the confirm button and the list, shows the message, and clears the
            // selection, which disables finish.
            hospitalMatchViewModel.errorFlow.collect {
                binding.apply {
                    dialogEmptySure.visibility = View.GONE
                    dialogEmptyTips.text = it
                    dialogEmptyTips.visibility = View.VISIBLE
                    dialogRecyclerView.visibility = View.GONE
                    hospitalSelAdapter.clear()
                    selectPosition(-1)
                }
            }
        }
        lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
            hospitalMatchViewModel.resultFlow.collect {
                // Drops stale answers: if the field reads "AB" when the result for "A" arrives,
                // that result is ignored and only logged.
                if (it.keyword == binding.dialogAreaEditText.text.toString()) {
                    LogUtil2.logDebug(TAG, "hospitalListFlow 有效 keyword=${it.keyword}")
                    // An empty list shows a message built from the city and reveals the confirm
                    // button that leads to navigateOnEmptySure.
                    if (it.hospitalList.isEmpty()) {
                        binding.apply {
                            dialogRecyclerView.visibility = View.GONE
                            dialogEmptyTips.text =
                                "在" + city + "暂时未找到该医院\n" +
                                        "可在对应产检详情修改城市再选择医院"
                            dialogEmptyTips.visibility = View.VISIBLE
                            dialogEmptySure.visibility = View.VISIBLE
                            hospitalSelAdapter.clear()
                            selectPosition(-1)
                        }
                    } else {
                        binding.apply {
                            dialogEmptyTips.visibility = View.GONE
                            dialogEmptySure.visibility = View.GONE
                            dialogRecyclerView.visibility = View.VISIBLE
                            // The list is cleared before the new data is set, and the selection
                            // goes back to -1, so an old selected row never carries over to new
                            // results.
                            hospitalSelAdapter.clear()
                            hospitalSelAdapter.setData(it.hospitalList)
                            selectPosition(-1)
                        }
                    }
                } else {
                    LogUtil2.logDebug(TAG, "hospitalListFlow 无效 keyword=${it.keyword}")
                }
            }
        }
        // Runs the first search with the keyword from the arguments; this is the only search not
        // started by the text watcher.
        search(keyword)
    }

    private fun initView() {
        binding.apply {
            root.setOnClickListener {
                this@ExamineHospitalSelFragment.onRootClick(it)
            }
            dialogLayout.apply {
                // Clips the dialog to a rounded rectangle of the view's current size with a dp_24
                // corner radius.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        val getDimension = this@ExamineHospitalSelFragment.resources.getDimension(R.dimen.dp_24)
                        val measuredWidth = view.width
                        val measuredHeight = view.height
                        outline.setRoundRect(0, 0, measuredWidth, measuredHeight, getDimension)
                    }
                }
                clipToOutline = true
                setOnClickListener {
                    this@ExamineHospitalSelFragment.onDialogClick(it)
                }
            }
            // Cancel dismisses without posting any result.
            dialogCancelTv.setOnClickListener(DebouncedClickListener {
                mainPopViewModel.dismiss()
            })
            dialogFinishTv.setOnClickListener(DebouncedClickListener {
                // onFinishClick suspends (it may wait on the save request), so it runs in the view
                // lifecycle's coroutine scope.
                lifecycleScope.launch {
                    onFinishClick()
                }
            })
            dialogRecyclerView.apply {
                layoutManager = LinearSafelyLayoutManager(requireActivityOrThrow())
                adapter = hospitalSelAdapter
                setOnItemClickListener(this@ExamineHospitalSelFragment)
            }
            // The text is set before the watcher is added, so it does not start a second search
            // besides the one in initData.
            dialogAreaEditText.setText(keyword)
            dialogAreaEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                // Every change, typed or set by the intercept skill, runs a new search; the result
                // filter above keeps only the latest one.
                override fun afterTextChanged(s: Editable?) {
                    this@ExamineHospitalSelFragment.search(s.toString())
                }
            })
            dialogEmptySure.setOnClickListener(DebouncedClickListener {
                navigateOnEmptySure()
            })
            hospitalSelAdapter.setKeyword(keyword)
        }
    }

    // Swallows clicks on the background so they do not reach views below
    private fun onRootClick(v: View?) {
    }

    // Swallows clicks inside the dialog area
    private fun onDialogClick(v: View?) {

    }

    /**
     * The adapter's keyword is updated first and the match call follows; location is passed here
     * but not to checkMatch.
     */
    private fun search(keyword: String?) {
        hospitalSelAdapter.setKeyword(keyword)
        hospitalMatchViewModel.match(
            "/go_tool/api/prenatal_check/search_hospital", province, city, keyword, location
        )
    }

    /**
     * Position -1 clears the selection. Finish is enabled and shown in the active colour only when
     * the adapter returns a selected item for the position; otherwise it is greyed and disabled.
     * notifyDataSetChanged redraws all rows.
     */
    private fun selectPosition(position: Int) {
        hospitalSelAdapter.setSelectedPosition(position)
        hospitalSelAdapter.notifyDataSetChanged()
        if (hospitalSelAdapter.getSelectedItem() != null) {
            binding.dialogFinishTv.setTextColor(
                ContextCompat.getColor(
                    binding.dialogFinishTv.context, R.color.mk_color_705DD5
                )
            )
            binding.dialogFinishTv.isEnabled = true
        } else {
            binding.dialogFinishTv.setTextColor(
                ContextCompat.getColor(
                    binding.dialogFinishTv.context, R.color.mk_color_BABDCB
                )
            )
            binding.dialogFinishTv.isEnabled = false
        }
    }

    /**
     * Always dismisses; only with anchor set does it then open the exam detail with the id, code
     * and isMy values.
     */
    private fun navigateOnEmptySure() {
        mainPopViewModel.dismiss()
        if (anchor){
            mainPopViewModel.withNavController {
                CoroutineScope(Dispatchers.Main).launch {
                    AppNavigator.openExamineDetail(it, examineId, examineCode, examineIsMy)
                }
            }
        }
    }

    /**
     * Returns true only when a result was posted. The isEnabled check means voice finish also does
     * nothing until a row is selected.
     */
    private suspend fun onFinishClick(): Boolean {
        if (!binding.dialogFinishTv.isEnabled) {
            return false
        }
        val hospitalInfo = hospitalSelAdapter.getSelectedItem()
        if (hospitalInfo != null) {
            // id 不存在，非编辑，不做更新
            if (examineId <= 0) {
                examineCommonViewModel.refreshFlow.emit(true)
                finishWithResult(hospitalInfo)
                return true
            } else {
                // The current baby and the hospital serialised to JSON are both prepared off the
                // main thread and become the save request's fields.
                val baby = withContext(Dispatchers.IO) {
                    BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
                }
                val location = withContext(Dispatchers.IO) {
                    GsonProvider.getGson().toJson(hospitalInfo)
                }
                val saveHospitalRequest = SaveHospitalRequest(
                    baby, examineId, location
                )
                val baseResultRequest: BaseRequest? =
                    withContext(Dispatchers.IO) {
                        // Turns the callback into a suspend call. Success and error both resume
                        // with the request, so the outcome is decided only by isSuccess below.
                        suspendCoroutine { continuation ->
                            saveHospitalRequest.executeDirect(object : ResponseCallback<BaseRequest> {
                                override fun onResponse(r: BaseRequest?, obj: JSONObject?) {
                                    continuation.resume(r)
                                }

                                override fun onError(r: BaseRequest?) {
                                    continuation.resume(r)
                                }
                            })
                        }
                    }
                // When isSuccess is true, the list is refreshed and the popup closes. Otherwise
                // the request's detail is shown as a toast, the popup stays open and false is
                // returned.
                if (baseResultRequest!!.isSuccess) {
                    examineCommonViewModel.refreshFlow.emit(true)
                    finishWithResult(hospitalInfo)
                    return true
                } else {
                    ToastUtils.show(requireActivityOrThrow(), baseResultRequest.getDetail())
                }
            }
        }
        return false
    }

    /**
     * Hides the keyboard, dismisses the popup and posts a bundle with the flag, the exam id (-1 or
     * 0 on the path without an id) and the chosen hospital; with anchor set it also opens a route.
     */
    private fun finishWithResult(hospitalInfo: HospitalInfo) {
        KeyboardUtil.hideKeyboard(binding.dialogAreaEditText)
        mainPopViewModel.dismiss()
        LogUtil2.logDebug(TAG, "onFinishClick hospitalInfo=$hospitalInfo;")
        mainPopViewModel.result(
            bundleOf(
            Pair("choose_examine_hospital", true),
            Pair("id", examineId),
                Pair("location", hospitalInfo)
        ))
        if (anchor){
            mainPopViewModel.withNavController {
                CoroutineScope(Dispatchers.Main).launch {
                    AppNavigator.openRoute(
                        it,
                        url = "bbtrp://com.lorretix.mika/tool/examine"
                    )
                }
            }
        }
    }

    /**
     * Only the position is used; the item argument is ignored because selectPosition reads the
     * item back from the adapter.
     */
    override fun onItemClick(v: View?, position: Int, item: HospitalInfo?) {
        selectPosition(position)
    }

    /**
     * This method and getOrientation give the voice scroll handler the result list and its
     * vertical direction.
     */
    override fun getScrollView(): View {
        return binding.dialogRecyclerView
    }

    /**
     * Measured height of the list, 0 before it has been measured.
     */
    fun getScrollHeight(): Int {
        return binding.dialogRecyclerView.measuredHeight
    }

    override fun getOrientation(): Int {
        return RecyclerView.VERTICAL
    }

    /**
     * Voice "finish" follows the same path and gate as the finish button, and returns its result.
     */
    override suspend fun onPageFinishActionHandle(semantic: Semantic, rawText: String): Boolean {
        return onFinishClick();
    }

    /**
     * Always reports the cancel command as handled after dismissing.
     */
    override suspend fun onPageCancelActionHandle(semantic: Semantic, rawText: String): Boolean {
        mainPopViewModel.dismiss()
        return true
    }

    /**
     * Picks a row by a spoken 1-based number and then finishes. The first slot's name must be a
     * number key, or false lets other handlers try. Once past that check it always returns true,
     * spoken feedback covering both outcomes.
     */
    override suspend fun onPageNumberActionHandle(semantic: Semantic, rawText: String): Boolean {
        LogUtil2.logDebug(TAG, "onPageNumberActionHandle semantic=$semantic")
        val slots = semantic.slots ?: return false
        val slot = slots.firstOrNull() ?: return false
        if (!NumberKeys.isNumber(slot.name.orEmpty())) {
            return false
        }
        val data = hospitalSelAdapter.data
        var hospitalInfo: HospitalInfo? = null
        val currentSlots = semantic.slots
        if (!currentSlots.isNullOrEmpty() && !data.isNullOrEmpty()) {
            val hospitalList = data.filterIsInstance<HospitalInfo>()
            // The slot value is 1-based: "2" gives index 1, the second hospital. A value that
            // cannot be parsed gives -1 - 1 = -2, which is out of range and leads to the apology
            // below.
            val index = IntParser.parseIntOrDefault(currentSlots[0].value, -1) - 1
            if (index in hospitalList.indices) {
                hospitalInfo = hospitalList[index]
            }
        }
        if (hospitalInfo == null) {
            FlowEventBus.emit("tts", "抱歉，米卡没有找到第" + slot.normValue + "个")
            return true
        } else {
            // The index is looked up again in the full adapter data, because the position passed
            // to selectPosition refers to that list, not to the filtered one.
            selectPosition(data.indexOf(hospitalInfo))
            // "Done" is spoken only when finishing posted a result; a failed save only shows the
            // toast from onFinishClick.
            if (onFinishClick()) {
                FlowEventBus.emit("tts", "已完成")
            }
            return true
        }
    }

    companion object {
        private const val TAG = "ExamineHospitalSureTag"
    }
}
