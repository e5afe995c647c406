/*
 * Shows a province and city picker, seeded from the "province" and "city" arguments, and reports
 * the chosen pair through MainPopViewModel. onCreate reads the arguments, and onViewCreated then
 * wires the picker callbacks, loads the lists through SelectCityViewModel in the view's lifecycle
 * scope and offsets the picker below a passed-in Rect. Confirming dismisses the popup and posts a
 * bundle with choose_city, province and city. While the fragment is resumed, a text interceptor
 * registered with SkillDispatcher scrolls the picker to a spoken province or city, and voice
 * cancel and next intents map to dismissing and to the sure button.
 */
package com.lorretix.apps.mika.location.city

import aiui.config.Semantic
import aiui.config.SkillIntent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.event.LogUtil2
import app.mini.MiniAreaModel
import app.mini.ProvinceCityCode
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkDialogFragmentSeletcCityBinding
import com.lorretix.apps.mika.page.MainPopViewModel
import com.lorretix.apps.mika.page.mika.skill.InterceptSkill
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import toast.ToastUtils

/**
 * 指令：选择地区
 */
class SelectCityDialogFragment : MikaBaseFragment(R.layout.mk_dialog_fragment_seletc_city),
    PageCmdSkill.PageIntent.CancelHandler,
    PageCmdSkill.PageIntent.NextHandler {
    /**
     * The province and city come from the arguments and are handed to updateLocation before any
     * list is fetched; each stays null when its argument is absent.
     */
    private var province: String? = null
    private var city: String? = null
    /**
     * Only the bottom edge of this Rect is used, as the picker's top margin; handleTopMargin
     * ignores a null Rect or a bottom of zero or below.
     */
    private var examineLocRect: Rect? = null


    private val selectCityViewModel by activityViewModels<SelectCityViewModel>()
    private val binding by viewBinding(MkDialogFragmentSeletcCityBinding::bind)

    private val mainPopViewModel: MainPopViewModel by activityViewModels()

    /**
     * The collector keeps no state and shows toasts with the application context, so it holds no
     * reference to the fragment or its view.
     */
    private object MessageToaster : FlowCollector<String> {
        private suspend fun showToast(message: String) {
            ToastUtils.show(AppContextUtil.getAppContext(), message)
        }

        override suspend fun emit(value: String) {
            showToast(value)
        }
    }

    private fun initData() {
        // This collects in the view's lifecycleScope and runs until the view is destroyed. Each
        // emitted string is shown as a toast.
        viewLifecycleOwner.lifecycleScope.launch {
            selectCityViewModel.messageFlow.collect(MessageToaster)
        }
        // The steps run in order: updateLocation, then fetchCodeModel, then the province is
        // matched by name from that model. If no province matches, the picker never receives data.
        // A city that fails to match is passed on as null.
        viewLifecycleOwner.lifecycleScope.launch {
            val vm = selectCityViewModel
            vm.updateLocation(province, city)
            val cityModel = vm.fetchCodeModel()
            val provinceList = vm.fetchProvinceList()
            val provinceModel = vm.findCity(provinceList, cityModel?.provinceName)
            if (provinceModel == null) {
                return@launch
            }
            LogUtil2.logDebug(TAG, "eventShowCityLayout provinceModel=$provinceModel")
            val cityList = vm.fetchCityList(provinceModel)
            val targetCityModel = vm.findCity(cityList, cityModel?.cityName)
            LogUtil2.logDebug(TAG, "eventShowCityLayout cityModel=$targetCityModel")
            binding.cityLayout.setPickerData(
                provinceList,
                provinceModel,
                cityList,
                targetCityModel
            )
        }
    }

    private fun bindListeners() {
        // A tap on the background dismisses the popup, and the empty listener on cityLayout below
        // keeps taps inside the picker from reaching it.
        binding.root.setOnClickListener(DebouncedClickListener { view ->
            mainPopViewModel.dismiss()
        })
        // 拦截内容区域点击，避免触发背景关闭
        binding.cityLayout.setOnClickListener { }
        binding.cityLayout.onCancelListener = {
            mainPopViewModel.dismiss()
        }
        binding.cityLayout.setSureText("下一步")
        // The sure button reads "下一步" (next), and both currently selected models go to
        // eventPickCitySure.
        binding.cityLayout.onSureListener = { proModel, ctModel ->
            eventPickCitySure(proModel, ctModel)
        }
        // A null province from the picker is ignored, so the city column keeps its old list.
        binding.cityLayout.onSelectProvinceChangedListener = { proModel ->
            proModel?.let { eventSelectProvinceChanged(it) }
        }
    }

    // 用外层传入的定位排查Rect底部作为城市选择区域的顶部Margin
    private fun handleTopMargin() {
        val rect: Rect = this.examineLocRect ?: return

        if (rect.bottom <= 0) {
            return
        }

        // For a Rect whose bottom is 240, the picker's topMargin becomes 240 px. Nothing changes
        // if the layout params are not MarginLayoutParams.
        val top: Int = rect.bottom
        val layoutParams = binding.cityLayout.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = top
        }
    }

    private fun eventPickCitySure(provinceModel: MiniAreaModel?, cityModel: MiniAreaModel?) {
        LogUtil2.logDebug(TAG, "eventPickCitySure provinceModel=$provinceModel;cityModel=$cityModel")
        // The popup is dismissed before the result is posted, and the names come from a
        // ProvinceCityCode built from models that may be null.
        val selectedModel = ProvinceCityCode(provinceModel, cityModel)
        mainPopViewModel.dismiss()
        mainPopViewModel.result(
            bundleOf(
                "choose_city" to true,
                "province" to selectedModel.provinceName,
                "city" to selectedModel.cityName
            )
        )
    }

    private fun eventSelectProvinceChanged(provinceModel: MiniAreaModel) {
        LogUtil2.logDebug(TAG, "eventSelectProvinceChanged provinceModel=$provinceModel")
        viewLifecycleOwner.lifecycleScope.launch {
            val vm = selectCityViewModel
            val cityList = vm.fetchCityList(provinceModel)
            // No city name is passed here, so findCity alone decides which city is selected in the
            // refreshed list.
            val targetCityModel = vm.findCity(cityList, null)
            LogUtil2.logDebug(TAG, "eventSelectProvinceChanged cityModel=$targetCityModel")
            binding.cityLayout.updateCities(provinceModel, cityList, targetCityModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.province = arguments?.getString("province")
        this.city = arguments?.getString("city")
        this.examineLocRect = arguments?.getParcelable("examine_loc_rect")
        LogUtil2.logDebug(TAG, "onCreate extraProvince=${this.province};extraCity=${this.city}")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil2.logDebug(TAG, "onDestroy")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        initData()
        handleTopMargin()
    }

    /**
     * Provinces are checked before cities, so text whose prefix matches both scrolls to the
     * province. Returning true consumes the text, while null or empty text, or text with no match,
     * is left for other skills.
     */
    private val pageTextInterceptor = object : InterceptSkill {
        override suspend fun interceptText(intent: SkillIntent): Boolean {
            val text = intent.text
            if (text.isNullOrEmpty()) {
                return false
            }
            val province = binding.cityLayout.findProvinceByPrefix(text)
            if (province != null) {
                binding.cityLayout.scrollToProvince(province)
                return true
            }
            val city = binding.cityLayout.findCityByPrefix(text)
            if (city != null) {
                binding.cityLayout.scrollToCity(city)
                return true
            }
            return false
        }

        override fun getName() = "LORRETIX.pg_text_intercept"
    }

    /**
     * Registration only spans onResume to onPause, the window in which the view, and so the
     * binding the interceptor reads, exists.
     */
    override fun onPause() {
        super.onPause()
        LogUtil2.logDebug(TAG, "onPause")
        SkillDispatcher.unregister(pageTextInterceptor)
    }

    override fun onResume() {
        super.onResume()
        LogUtil2.logDebug(TAG, "onResume")
        SkillDispatcher.register(pageTextInterceptor)
    }

    /**
     * Every cancel intent is consumed and closes the popup.
     */
    override suspend fun onPageCancelActionHandle(semantic: Semantic, name: String): Boolean {
        mainPopViewModel.dismiss()
        return true
    }

    override suspend fun handleNext(semantic: Semantic, name: String): Boolean {
        // The result of performSureClick is returned as whether the next intent was handled.
        val data = binding.cityLayout.performSureClick()
        return data
    }

    companion object {
        private const val TAG = "ExamineCityDialog"
    }
}
