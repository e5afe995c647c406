/*
 * Settings screen that routes taps on its rows to other screens and keeps the car-mode switch and
 * the version label in line with stored preferences. onViewCreated wires the listeners first. It
 * then starts collecting the login state of the shared UserViewModel and fills the UI once; every
 * later login emission repaints through updateUi. The car-mode switch writes to AppPrefs and
 * updateUi reads it back from there, so the switch shows whatever AppPrefs holds.
 */
package com.lorretix.apps.mika.page.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.navigation.AppNavigator
import app.runtime.AppInfo
import app.settings2.AppPrefs
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentSettingBinding
import com.lorretix.apps.mika.page.mine.VoiceSettingFragment
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.widget.SwitchButton
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import com.github.selroza.push
import kotlinx.coroutines.launch
import viewmodel.viewModelLazy

/**
 * 设置
 */
class SettingFragment : MikaBaseFragment(R.layout.mk_fragment_setting), View.OnClickListener {
    private val binding by viewBinding(MkFragmentSettingBinding::bind)

    // 使用 Application 级别的 ViewModelStore 共享 ViewModel
    private val viewModel by viewModelLazy(
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory },
    )

    /**
     * All five rows share one DebouncedClickListener path into onClick, which tells them apart by
     * view identity (the voiceprint row, which the binding does not hold, by its id).
     */
    private fun setListeners() {
        binding.mkSettingOtherFl.setOnClickListener(DebouncedClickListener(this))
        binding.mkSettingPrivacyFl.setOnClickListener(DebouncedClickListener(this))
        binding.mkSettingGearFl.setOnClickListener(DebouncedClickListener(this))
        binding.mkSettingReportFl.setOnClickListener(DebouncedClickListener(this))
        binding.root.findViewById<View>(R.id.mk_setting_voice_fl).setOnClickListener(DebouncedClickListener(this))


        // Every toggle is stored in AppPrefs at once, and nothing here reverts it.
        binding.mkSettingCarSb.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(
                view: SwitchButton,
                isChecked: Boolean,
            ) {
                AppPrefs.setCarMode(requireActivityOrThrow(), isChecked)
            }
        })
    }

    // 配置界面
    private fun updateUi() {
        // The label is "V" followed by the version name, for example "V1.2.0" for version name
        // 1.2.0.
        binding.mkSettingVersionContent.setText("V" + AppInfo.getVersionName(requireActivityOrThrow()))

        // 车机模式
        binding.mkSettingCarSb.setChecked(AppPrefs.isCarMode(requireActivityOrThrow()))
    }

    private fun observeCarSwitch() {
        // Collection is tied to the view lifecycle scope, so it stops when the view is destroyed
        // and starts again with the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            // The login state value itself is not used; each emission only re-reads the car mode
            // and the version.
            viewModel.loginStateFlow.collect { loginState ->
                updateUi()
            }
        }
    }

    override fun onClick(v: View) {
        // Views are matched by identity against this binding's own row instances.
        if (v == binding.mkSettingReportFl) {
            // 意见反馈
            findNavController().push(SettingReportFragment::class)
        } else if (v == binding.mkSettingPrivacyFl) {
            // 法律说明
            AppNavigator.openSettingPrivacy(findNavController())
        } else if (v == binding.mkSettingOtherFl) {
            AppNavigator.openSettingOther(findNavController())
        } else if (v == binding.mkSettingGearFl) {
            // 设备配对
            if (!AppContextUtil.isLoggedIn()) {
                AppNavigator.openLogin(findNavController())
            } else {
                AppNavigator.openDeviceScan(findNavController())
            }
        } else if (v.id == R.id.mk_setting_voice_fl) {
            // 宝宝声纹
            findNavController().push(VoiceSettingFragment::class)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setListeners()
        observeCarSwitch()
        // Running updateUi directly fills the version and switch even if the login flow has not
        // emitted yet.
        updateUi()
    }
}
