/*
 * Shows a province-and-city picker and a group QR code for the chosen area, with all data supplied
 * by MotherGroupViewModel. Clicking the button layout loads the config, the saved code, and the
 * province and city lists, then opens the picker. Confirming a pick emits the new code into the
 * view model and fetches group info. Changing the province reloads the city column. The collectors
 * started in initData update the toast, QR image, city label, title and summary from the view
 * model's flows.
 */
package com.lorretix.apps.mika.page.group

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentMotherGroupBinding
import com.lorretix.apps.mika.page.group.viewmodel.MotherGroupViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.viewBinding
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.launch
import app.mini.MiniAreaModel
import app.mini.MiniGroupInfo
import app.mini.ProvinceCityCode
import toast.ToastUtils
import app.event.AppContextUtil
import app.event.LogUtil2

//入组
class MotherGroupFragment : MikaBaseFragment(R.layout.mk_fragment_mother_group) {

    companion object {
        private const val TAG = "MotherGroupTag"
    }

    private val binding: MkFragmentMotherGroupBinding by viewBinding { MkFragmentMotherGroupBinding.bind(it) }

    private val viewModel : MotherGroupViewModel by viewModels()

    /**
     * Read once from the arguments; false when there are no arguments or no such key.
     */
    private val isHomeTab : Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean("is_home_tab") ?: false
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners(view)
        initData()
    }

    private fun setupListeners(view: View) {
        // When hosted as a home tab, the action bar is hidden.
        if(isHomeTab){
            binding.motherActionBar.hide()
        }
        binding.motherButtonLayout.setOnClickListener(DebouncedClickListener{
            handleButtonClick(it)
        })
        // The picker reports a confirmed pair here and reports province changes through the next
        // listener.
        binding.motherCityLayout.onSureListener = { provinceModel, cityModel ->
            eventPickCitySure(provinceModel, cityModel)
        }
        binding.motherCityLayout.onSelectProvinceChangedListener = { provinceModel ->
            eventSelectProvinceChanged(provinceModel)
        }
    }

    // Only opens the city picker when it is not already shown
    private fun handleButtonClick(view: View) {
        // Keeps a second click from reloading data while the picker is already open.
        if (!binding.motherCityLayout.isVisible) {
            eventShowCityLayout()
        }
    }

    private fun eventPickCitySure(provinceModel: MiniAreaModel?, cityModel: MiniAreaModel?) {
        LogUtil2.logDebug(TAG,"eventPickCitySure provinceModel=${provinceModel};cityModel=${cityModel}")
        lifecycleScope.launch {
            val codeModel = ProvinceCityCode(provinceModel,cityModel)
            // Emitted before the config fetch, so the city label collector in initData updates
            // even if the config is null and the coroutine returns early.
            viewModel.codeModel.emit(codeModel)
            val configModel = viewModel.fetchConfigModel() ?: return@launch
            // The result is only logged here; any QR update comes through the groupInfoModel flow.
            val groupInfoModel = viewModel.fetchGroupInfoModel(configModel,codeModel)
            LogUtil2.logDebug(TAG,"eventPickCitySure groupInfoModel=${groupInfoModel}")
        }
    }

    private fun eventSelectProvinceChanged(provinceModel: MiniAreaModel?) {
        LogUtil2.logDebug(TAG,"eventSelectProvinceChanged provinceModel=${provinceModel}")
        lifecycleScope.launch {
            val configModel = viewModel.fetchConfigModel() ?: return@launch
            // A null province ends the coroutine after the config fetch, so the city column keeps
            // its old content.
            val cityList = viewModel.fetchCityList(configModel,provinceModel ?: return@launch)
            // A null code is passed, so the view model picks the default city for the new
            // province.
            val cityModel = viewModel.findCity(cityList,null)
            LogUtil2.logDebug(TAG,"eventSelectProvinceChanged cityModel=${cityModel}")
            binding.motherCityLayout.updateCities(provinceModel,cityList,cityModel)
        }
    }

    private fun eventShowCityLayout() {
        lifecycleScope.launch {
            val configModel = viewModel.fetchConfigModel() ?: return@launch
            val codeModel = viewModel.fetchCodeModel(false)
            val provinceList = viewModel.fetchProvinceList(configModel)
            // If no province is found, the coroutine stops and the picker stays hidden, so a later
            // click can retry.
            val provinceModel = viewModel.findCity(provinceList,codeModel?.provinceCode) ?: return@launch
            LogUtil2.logDebug(TAG,"eventShowCityLayout provinceModel=${provinceModel}")
            val cityList = viewModel.fetchCityList(configModel,provinceModel)
            val cityModel = viewModel.findCity(cityList,codeModel?.cityCode)
            LogUtil2.logDebug(TAG,"eventShowCityLayout cityModel=${cityModel}")
            // The picker is made visible only after every list has loaded, so it never opens
            // half-filled.
            binding.motherCityLayout.visibility = View.VISIBLE
            binding.motherCityLayout.setPickerData(provinceList,provinceModel, cityList,cityModel)
        }
    }

    private fun initData() {
        // All four collectors run in the view lifecycle scope, so they stop when the view is
        // destroyed, and they start before viewModel.initData() is called.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.errorMessages.collect { toast ->
                ToastUtils.show(AppContextUtil.getAppContext(), toast)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.groupInfoModel.collect { groupInfoModel ->
                showQrCode(groupInfoModel)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.codeModel.collect { codeModel ->
                binding.motherCityNameTv.text = codeModel?.getDisplayName() ?: "选择城市可见二维码"
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.configModel.collect { configModel ->
                binding.motherTitleTv.text = configModel?.title
                binding.motherSummeryTv.text = configModel?.summary
            }
        }
        viewModel.initData()
    }

    private fun showQrCode(groupInfoModel: MiniGroupInfo?) {
        // A null group info or QR field passes a null URI to the loader.
        val imageUrl = groupInfoModel?.personalQr
        ImageLoaderFacade.builderFor(binding.motherCodeImage)
            .setUri(imageUrl)
            .load()
    }

}
