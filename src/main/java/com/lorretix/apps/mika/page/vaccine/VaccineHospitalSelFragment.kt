/*
 * Shows a hospital picker dialog that searches hospitals by the text in its input field and lets
 * the user pick one by tap or by voice. Each text change runs a search through
 * HospitalMatchViewModel, and results or errors come back on two flows that either fill the list
 * or show a tip. Picking a row enables the finish button. Finishing returns the hospital through
 * MainPopViewModel.result, and when the vaccine id is positive it first sends a
 * VaccineHospitalRequest and returns the hospital only if that request succeeds. In anchor mode,
 * closing the dialog is followed by navigation to a vaccine page.
 */
package com.lorretix.apps.mika.page.vaccine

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
import androidx.navigation.NavController
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.event.LogUtil2
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.json2.GsonProvider
import app.navigation.AppNavigator
import app.settings2.BabyInfoUtil
import app.text2.IntParser
import app.util2.KeyboardUtil
import app.vaccine.VaccineHospitalRequest
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkDialogFragmentHospitalSelBinding
import com.lorretix.apps.mika.location.hospital.HospitalInfo
import com.lorretix.apps.mika.location.hospital.HospitalMatchViewModel
import com.lorretix.apps.mika.location.hospital.HospitalSelAdapter
import com.lorretix.apps.mika.page.MainFragmentViewModel
import com.lorretix.apps.mika.page.MainPopViewModel
import com.lorretix.apps.mika.page.mika.skill.InterceptSkill
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter.OnItemClickListener
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.business.kotlin.extension.viewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import toast.ToastUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import config.FragmentConfig

@FragmentConfig(isSupportWindow = false)
class VaccineHospitalSelFragment :
    MikaBaseFragment(R.layout.mk_dialog_fragment_hospital_sel),
    OnItemClickListener<Any?>, PageCmdSkill.PageIntent.FinishHandler, PageCmdSkill.PageIntent.CancelHandler,
    PgCmdFuzzySkill.PageIntent.NumberAction, PageCmdSkill.PageIntent.ScrollHandler {
    private val binding by viewBinding(MkDialogFragmentHospitalSelBinding::bind)

    /**
     * Scoped to this fragment, so its search state is dropped with the dialog, while the pop and
     * main view models are shared with the activity.
     */
    private val matchViewModel: HospitalMatchViewModel by viewModels()
    private val popViewModel: MainPopViewModel by activityViewModels()
    private val mainViewModel: MainFragmentViewModel by activityViewModels()
    private val hospitalAdapter by lazy(LazyThreadSafetyMode.NONE) { HospitalSelAdapter(requireActivityOrThrow()) }

    /**
     * Stays -1 without arguments; any value of zero or below makes finishing skip the network
     * request and return the hospital directly.
     */
    private var vaccineId: Int = -1
    private var contentId: String? = null
    private var province: String? = null
    private var city: String? = null
    private var keyword: String? = null
    private var location: HospitalInfo? = null
    /**
     * When true, dismissing the dialog is followed by navigation through the nav controller that
     * popViewModel supplies.
     */
    private var anchorMode: Boolean = false

    /**
     * 语音文本能匹配到医院时，填入搜索框
     */
    private val pgTextInterceptSkill = object : InterceptSkill {
        override fun getName(): String = "LORRETIX.pg_text_intercept"

        override suspend fun interceptText(intent: SkillIntent): Boolean {
            val text = intent.text ?: return false
            // Texts shorter than two characters are ignored, and so is a text equal to what the
            // field already shows, so repeating the same phrase does not reset the field.
            if (text.length >= 2
                && text != binding.dialogAreaEditText.text.toString()
            ) {
                val checkMatch = matchViewModel.checkMatch(
                    "/go_tool/api/vaccine/search_hospital",
                    province, city, text
                )
                if (checkMatch) {
                    // Setting the text fires the TextWatcher, which starts a normal search for the
                    // spoken text.
                    binding.dialogAreaEditText.setText(text)
                    return true
                }
            }
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt gives 0 for a missing key, so arguments without "vaccine_id" also lead to
        // the no-request path in onFinishClick.
        vaccineId = arguments?.getInt("vaccine_id") ?: -1
        contentId = arguments?.getString("content_id")
        province = arguments?.getString("province")
        city = arguments?.getString("city")
        keyword = arguments?.getString("keyword")
        anchorMode = arguments?.getBoolean("anchor") ?: false
        location = arguments?.getParcelable("location")
        LogUtil2.logDebug("VaccineHospitalSelTag", "onCreate $province;$city;$keyword;$anchorMode")
    }

    override fun onResume() {
        super.onResume()
        LogUtil2.logDebug("VaccineHospitalSelTag", "onResume")
        // Registration is paired with unregistering in onPause, so spoken text is only intercepted
        // while this dialog is in front.
        SkillDispatcher.register(pgTextInterceptSkill)
        mainViewModel.resumeSkill()
    }

    override fun onPause() {
        super.onPause()
        LogUtil2.logDebug("VaccineHospitalSelTag", "onPause")
        SkillDispatcher.unregister(pgTextInterceptSkill)
        mainViewModel.pauseSkill()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil2.logDebug("VaccineHospitalSelTag", "onDestroyView")
        KeyboardUtil.hideKeyboard(binding.dialogAreaEditText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first: it puts the keyword into the field, and handleHospitalList
        // drops any result whose keyword differs from the field text.
        initView()
        initData()
    }

    private fun initData() {
        // The collectors start at once, before the first search, so its result or error has a
        // collector waiting even when the page is made inside another coroutine.
        viewLifecycleOwner.lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
            matchViewModel.errorFlow
                .collect { onError(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
            matchViewModel.resultFlow
                .collect { handleHospitalList(it) }
        }
        // The first search uses the argument keyword, which matches the field text set in
        // initView, so its result is kept.
        onHospitalSearch(keyword)
    }

    private fun initView() {
        binding.root.setOnClickListener(this::onRootClick)
        binding.dialogLayout.setOutlineProvider(object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = resources.getDimension(R.dimen.dp_24)
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        })
        // Clipping to the outline makes the children follow the rounded corners as well.
        binding.dialogLayout.setClipToOutline(true)
        binding.dialogLayout.setOnClickListener(this::onDialogClick)
        binding.dialogCancelTv.setOnClickListener(DebouncedClickListener(this::onCancelClick))
        binding.dialogFinishTv.setOnClickListener(DebouncedClickListener(this::onFinishTvClick))

        binding.dialogRecyclerView.layoutManager = LinearSafelyLayoutManager(requireActivityOrThrow())
        binding.dialogRecyclerView.adapter = hospitalAdapter
        binding.dialogRecyclerView.setOnItemClickListener(this)
        // The text is set before the watcher is added, so this does not start a second search next
        // to the one in initData.
        binding.dialogAreaEditText.setText(keyword)
        binding.dialogAreaEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onHospitalSearch(s.toString())
            }
        })
        binding.dialogEmptySure.setOnClickListener(DebouncedClickListener(this::onEmptySureTap))

        hospitalAdapter.setKeyword(keyword)
    }

    /**
     * Reads the measured height, which is 0 until the list has been laid out.
     */
    val listHeight: Int
        get() = binding.dialogRecyclerView.measuredHeight
    /**
     * Hands the hospital list to the scroll handling as the view to scroll.
     */
    override fun getScrollView(): View? = binding.dialogRecyclerView
    val spanCount: Int
        get() = 1

    /**
     * The empty listeners still make the views clickable, so taps on the backdrop or the dialog
     * are consumed and do nothing.
     */
    private fun onRootClick(v: View) {
    }

    private fun onDialogClick(v: View) {
    }

    private fun onCancelClick(v: View) {
        popViewModel.dismiss()
    }

    private fun onFinishTvClick(v: View) {
        // onFinishClick suspends for disk and network work, so it runs in the fragment's
        // lifecycleScope; its result is not used here.
        lifecycleScope.launch {
            onFinishClick()
        }
    }

    private fun onEmptySureTap(v: View) {
        onEmptySureClick()
    }

    private fun onEmptySureClick() {
        // The dialog closes in every case, and only anchor mode then opens the vaccine detail
        // page.
        popViewModel.dismiss()
        if (anchorMode) {
            popViewModel.withNavController { navCtrl ->
                navigateOnEmptySure(navCtrl)
            }
        }
    }

    private fun navigateOnEmptySure(navCtrl: NavController) {
        // This scope is not tied to the fragment, so the navigation still runs after the dialog
        // has been dismissed.
        CoroutineScope(Dispatchers.Main).launch {
            val babyInfo = withContext(Dispatchers.IO) {
                BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
            }
            AppNavigator.openVaccineDetail(navCtrl, babyInfo, vaccineId, contentId)
        }
    }

    private fun navigateToVaccineTool(navCtrl: NavController) {
        CoroutineScope(Dispatchers.Main).launch {
            val urlString = "bbtrp://com.lorretix.mika/tool/vaccine"
            AppNavigator.openRoute(navCtrl, urlString)
        }
    }

    /**
     * The adapter keyword is updated at once, but the list only changes when resultFlow or
     * errorFlow emits.
     */
    private fun onHospitalSearch(keyword: String?) {
        hospitalAdapter.setKeyword(keyword)
        matchViewModel.match(
            "/go_tool/api/vaccine/search_hospital",
            province,
            city,
            keyword,
            location
        )
    }

    /**
     * Only the position is used; the clicked view and item are ignored.
     */
    fun onHospitalClick(v: View?, position: Int, item: HospitalInfo?) {
        setSelectedIndex(position)
    }

    private fun setSelectedIndex(position: Int) {
        hospitalAdapter.setSelectedPosition(position)
        // Every row is redrawn so the old and new selection marks both refresh.
        hospitalAdapter.notifyDataSetChanged()
        // The finish button is enabled and purple only while an item is selected; it is grey and
        // disabled otherwise, which also blocks the voice finish path.
        if (hospitalAdapter.getSelectedItem() != null) {
            binding.dialogFinishTv.setTextColor(
                ContextCompat.getColor(
                    binding.dialogFinishTv.getContext(),
                    R.color.mk_color_705DD5
                )
            )
            binding.dialogFinishTv.setEnabled(true)
        } else {
            binding.dialogFinishTv.setTextColor(
                ContextCompat.getColor(
                    binding.dialogFinishTv.getContext(),
                    R.color.mk_color_BABDCB
                )
            )
            binding.dialogFinishTv.setEnabled(false)
        }
    }

    override suspend fun onPageFinishActionHandle(semantic: Semantic, text: String): Boolean {
        // Returns false when nothing is selected or the request fails, so the voice command counts
        // as not handled.
        return onFinishClick()
    }

    override suspend fun onPageCancelActionHandle(semantic: Semantic, text: String): Boolean {
        popViewModel.dismiss()
        return true
    }

    /**
     * 按语音中的序号选中医院并提交
     */
    override suspend fun onPageNumberActionHandle(semantic: Semantic, text: String): Boolean {
        LogUtil2.logDebug("VaccineHospitalSelTag", "onPageNumberActionHandle semantic=$semantic")
        // Only a first slot named as a number is handled; other commands return false and remain
        // for other skills.
        val slot = semantic.slots?.firstOrNull() ?: return false
        if (!NumberKeys.isNumber(slot.name.orEmpty())) {
            return false
        }
        val data = hospitalAdapter.data
        val slots = semantic.slots
        var selectedHospitalInfo: HospitalInfo? = null
        if (!slots.isNullOrEmpty() && !data.isNullOrEmpty()) {
            // Only HospitalInfo entries are counted, so the spoken number refers to the nth
            // hospital in the list.
            val hospitals = data.mapNotNull { it as? HospitalInfo }
            // A spoken "3" gives index 2, the third hospital; a value that does not parse becomes
            // -1 and then -2, so it is rejected.
            val index = IntParser.parseIntOrDefault(slots[0].normValue, -1) - 1
            if (index >= 0 && index < hospitals.size) {
                selectedHospitalInfo = hospitals[index]
            }
        }
        // An out-of-range number is still reported as handled, after an apology is spoken.
        if (selectedHospitalInfo == null) {
            FlowEventBus.emit("tts", "抱歉，米卡没有找到第" + slot.value + "个")
            return true
        }
        // indexOf maps the hospital back to its adapter position, which is the position
        // setSelectedPosition expects.
        setSelectedIndex(data.indexOf(selectedHospitalInfo))
        // "已完成" is spoken only on success; a failed request has already shown a toast in
        // onFinishClick.
        if (onFinishClick()) {
            FlowEventBus.emit("tts", "已完成")
        }
        return true
    }

    /**
     * The error state hides both the list and the confirm button, shows the message, and clears
     * the selection so finishing is disabled.
     */
    private fun onError(errorText: String?) {
        binding.dialogEmptySure.visibility = View.GONE
        binding.dialogEmptyTips.text = errorText
        binding.dialogEmptyTips.visibility = View.VISIBLE

        binding.dialogRecyclerView.visibility = View.GONE
        hospitalAdapter.clear()
        setSelectedIndex(-1)
    }

    private fun handleHospitalList(data: HospitalMatchViewModel.HospitalMatchModel) {
        // Results can arrive out of order while the user types, so one whose keyword no longer
        // matches the field is logged and discarded.
        if (data.keyword == binding.dialogAreaEditText.text.toString()) {
            LogUtil2.logDebug("VaccineHospitalSelTag", "hospitalListFlow 有效 keyword=${data.keyword}")

            if (data.hospitalList.isEmpty()) {
                binding.dialogRecyclerView.visibility = View.GONE

                // The empty tip names the city from the arguments and shows the confirm button
                // that leads to onEmptySureClick.
                binding.dialogEmptyTips.text =
                    "在${city}暂时未找到该医院\n可在对应疫苗详情修改城市再选择医院"
                binding.dialogEmptyTips.visibility = View.VISIBLE
                binding.dialogEmptySure.visibility = View.VISIBLE

                hospitalAdapter.clear()
                setSelectedIndex(-1)
            } else {
                binding.dialogEmptyTips.visibility = View.GONE
                binding.dialogEmptySure.visibility = View.GONE

                binding.dialogRecyclerView.visibility = View.VISIBLE
                // The old rows are cleared before the new ones are set, and the selection is reset
                // so the user must pick again.
                hospitalAdapter.clear()
                hospitalAdapter.setData(data.hospitalList)
                setSelectedIndex(-1)
            }
        } else {
            LogUtil2.logDebug("VaccineHospitalSelTag", "hospitalListFlow 无效 keyword=${data.keyword}")
        }
    }

    /**
     * 处理用户选择具体条目的指令
     */
    private suspend fun onFinishClick(): Boolean {
        // The button state doubles as the selection check for both the tap path and the voice
        // path.
        if (!binding.dialogFinishTv.isEnabled) {
            return false
        }

        val selectedHospitalInfo = hospitalAdapter.getSelectedItem() ?: return false
        // With no positive vaccine id, the hospital is returned to the caller without contacting
        // the server.
        if (vaccineId <= 0) {
            saveHospitalResult(selectedHospitalInfo)
            return true
        }
        val babyInfo = withContext(Dispatchers.IO) {
            BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
        }
        val locationStr = withContext(Dispatchers.IO) {
            // The hospital is sent to the server as its Gson JSON form.
            GsonProvider.getGson().toJson(selectedHospitalInfo)
        }
        val vaccineHospitalRequest = VaccineHospitalRequest(
            babyInfo,
            vaccineId,
            locationStr
        )
        val response = withContext(Dispatchers.IO) {
            // Both callbacks resume with the request itself, so success is judged afterwards from
            // isSuccess; if neither callback runs, this call stays suspended.
            suspendCoroutine<BaseRequest> { cont ->
                vaccineHospitalRequest.executeNetwork(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(request: BaseRequest, json: JSONObject) {
                        cont.resume(request)
                    }

                    override fun onError(request: BaseRequest) {
                        cont.resume(request)
                    }
                })
            }
        }
        if (!response.isSuccess) {
            // On failure, the server detail is shown as a toast and the dialog stays open so the
            // user can try again.
            ToastUtils.show(
                requireActivityOrThrow(),
                response.detail
            )
            return false
        }
        saveHospitalResult(selectedHospitalInfo)
        return true
    }

    private fun saveHospitalResult(selectedHospitalInfo: HospitalInfo) {
        // The keyboard is hidden and the dialog dismissed before the result is delivered.
        KeyboardUtil.hideKeyboard(binding.dialogAreaEditText)
        popViewModel.dismiss()
        LogUtil2.logDebug("VaccineHospitalSelTag", "onFinishClick hospitalInfo=$selectedHospitalInfo;")
        // The bundle carries the vaccine id as it stands, which is -1 or 0 on the no-request path.
        popViewModel.result(
            bundleOf(
                "choose_vaccine_hospital" to true,
                "id" to vaccineId,
                "location" to selectedHospitalInfo
            )
        )
        if (anchorMode) {
            // In anchor mode, the vaccine tool route opens after the result has been sent.
            popViewModel.withNavController { navCtrl ->
                navigateToVaccineTool(navCtrl)
            }
        }
    }

    override fun onItemClick(view: View?, position: Int, item: Any?) {
        // The item must be a HospitalInfo or null; any other type makes this cast throw
        // ClassCastException.
        onHospitalClick(view, position, item as HospitalInfo?)
    }

    companion object
}
