/*
 * Legal and privacy screen where each row opens a fixed web page through AppNavigator.openRoute.
 * onClick picks the page by comparing the tapped view against the binding's rows in turn. The
 * logout row is shown and made clickable only when a user is logged in at the time the view is
 * created.
 */
package com.lorretix.apps.mika.page.setting

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.navigation.AppNavigator
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentSettingPrivacyBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.show
import com.lorretix.business.kotlin.extension.viewBinding

class SettingPrivacyFragment : MikaBaseFragment(R.layout.mk_fragment_setting_privacy), View.OnClickListener {
    private val binding by viewBinding(MkFragmentSettingPrivacyBinding::bind)
    /**
     * All rows share this one listener, and a view that is not in the list does nothing.
     */
    override fun onClick(v: View) {
        if (v == binding.mkSettingPrivacyProtocolFl) {
            AppNavigator.openRoute(findNavController(), "https://h5.host.example/h5_fe_preg/html/user/privacy_policy/preg_terms_privacy/index?forbid_scroll=true")
        } else if (v == binding.mkSettingPrivacyPolicyFl) {
            AppNavigator.openRoute(findNavController(), "https://h5.host.example/h5_fe_preg/html/user/privacy_policy/preg_privacy/index?forbid_scroll=true")
        } else if (v == binding.mkSettingPrivacyPermissionFl) {
            AppNavigator.openRoute(findNavController(), "https://h5.host.example/h5_fe_preg/html/user/privacy_policy/system_permission/index?forbid_scroll=true")
        } else if (v == binding.mkSettingPrivacySdkFl) {
            AppNavigator.openRoute(findNavController(), "https://h5.host.example/h5_fe_preg/html/user/privacy_policy/other_sdk/index?forbid_scroll=true")
        } else if (v == binding.mkSettingPrivacyAdFl) {
            AppNavigator.openRoute(findNavController(), "https://h5.host.example/h5_fe_preg/html/administer/advertisement")
        } else if (v == binding.mkSettingPrivacyRecommendFl) {
            AppNavigator.openRoute(findNavController(), "https://h5.host.example/h5_fe_preg/html/administer/recommend")
        } else if (v == binding.mkSettingPrivacyLogoutFl) {
            AppNavigator.openRoute(findNavController(), "https://webview.host.example/preg_web/user_cancel/index")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each of the six always-visible rows gets its own DebouncedClickListener that wraps this
        // fragment.
        binding.mkSettingPrivacyProtocolFl.setOnClickListener(DebouncedClickListener(this))
        binding.mkSettingPrivacyPolicyFl.setOnClickListener(DebouncedClickListener(this))
        binding.mkSettingPrivacyPermissionFl.setOnClickListener(DebouncedClickListener(this))
        binding.mkSettingPrivacySdkFl.setOnClickListener(DebouncedClickListener(this))
        binding.mkSettingPrivacyAdFl.setOnClickListener(DebouncedClickListener(this))
        binding.mkSettingPrivacyRecommendFl.setOnClickListener(DebouncedClickListener(this))
        // Login is checked once per view creation. Logging in or out while this view exists does
        // not show or hide the row until the view is rebuilt.
        if (AppContextUtil.isLoggedIn()) {
            binding.mkSettingPrivacyLogoutFl.show()
            binding.mkSettingPrivacyLogoutFl.setOnClickListener(DebouncedClickListener(this))
        } else {
            // The row is hidden without a listener, so the logout branch in onClick cannot fire
            // for a logged-out user.
            binding.mkSettingPrivacyLogoutFl.hide()
        }
    }
}
