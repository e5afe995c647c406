/*
 * Shows a device id, the user account and a third device id, and lets the user copy each one by
 * long-pressing its row; one row opens the screen settings. The three labels are set once in
 * onViewCreated, and the copy handlers copy whatever text those labels hold at that moment.
 */
package com.lorretix.apps.mika.page.setting

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.navigation.AppNavigator
import app.settings2.UserPrefs
import app.util2.ClipboardUtil
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentSettingOtherBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.speech.AiuiEnvironment
import device.DeviceIdUtil
import toast.ToastUtils

class SettingOtherFragment : MikaBaseFragment(R.layout.mk_fragment_setting_other), View.OnClickListener {
    private val binding by viewBinding(MkFragmentSettingOtherBinding::bind)

    /**
     * Copies only when logged in but always returns true, so the long press is consumed and no
     * click follows even when nothing is copied; copyDid and copyAiId follow the same rule.
     */
    private fun copyUid(v: View): Boolean {
        if (AppContextUtil.isLoggedIn()) {
            val uidContent = binding.mkSettingUidContent.text.toString()
            ClipboardUtil.copyText(requireActivityOrThrow(), uidContent)
            ToastUtils.show(requireActivityOrThrow(), "已复制uid")
        }
        return true
    }

    private fun copyDid(v: View): Boolean {
        if (AppContextUtil.isLoggedIn()) {
            val didContent = binding.mkSettingDidContent.text.toString()
            ClipboardUtil.copyText(requireActivityOrThrow(), didContent)
            ToastUtils.show(requireActivityOrThrow(), "已复制did")
        }
        return true
    }

    private fun copyAiId(v: View): Boolean {
        if (AppContextUtil.isLoggedIn()) {
            val aiId = binding.mkSettingAiContent.text.toString()
            ClipboardUtil.copyText(requireActivityOrThrow(), aiId)
            ToastUtils.show(requireActivityOrThrow(), "已复制androidId")
        }
        return true
    }

    /**
     * Only the screen row has a click listener; the id rows react to long presses alone.
     */
    override fun onClick(v: View) {
        if (v == binding.mkSettingScreenFl) {
            AppNavigator.openSettingScreen(findNavController())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mkSettingScreenFl.setOnClickListener(DebouncedClickListener(this))

        binding.mkSettingUidFl.setOnLongClickListener(::copyUid)
        binding.mkSettingDidFl.setOnLongClickListener(::copyDid)
        binding.mkSettingAiFl.setOnLongClickListener(::copyAiId)

        // These labels are the text the copy handlers read; they are set once and are not
        // refreshed if the login state changes while the view is shown.
        binding.mkSettingDidContent.setText(DeviceIdUtil.getDeviceId(requireActivityOrThrow()))
        binding.mkSettingUidContent.setText(UserPrefs.getUserAccount(requireActivityOrThrow()))
        binding.mkSettingAiContent.setText(AiuiEnvironment.getDeviceId())
    }
}
