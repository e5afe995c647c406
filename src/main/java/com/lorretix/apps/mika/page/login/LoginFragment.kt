/*
 * Hosts a two-page login screen: a ViewPager2 with an SMS page and a QR page, and a RadioGroup of
 * tabs kept in step with it in both directions through tabIdsByPosition. A tab check moves the
 * pager. A page change checks and bolds the matching tab, and selecting the QR page calls
 * dismissSelf. A collector on the user view model's loginStateFlow reacts to a true value by
 * showing a success toast and navigating away, and the tab area is lifted while the soft keyboard
 * is shown.
 */
package com.lorretix.apps.mika.page.login

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentLoginBinding
import com.lorretix.apps.mika.page.login.adapter.LoginPageAdapter
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import com.github.selroza.popTo
import app.event.AppContextUtil
import app.navigation.AppNavigator
import toast.ToastUtils
import viewmodel.viewModelLazy
import kotlinx.coroutines.launch

class LoginFragment : MikaBaseFragment(R.layout.mk_fragment_login) {


    private val binding by viewBinding(MkFragmentLoginBinding::bind)
    /**
     * The store and factory come from the application context, not this fragment or its activity,
     * so the UserViewModel instance is shared beyond this screen; the casts throw if the
     * application does not implement both interfaces.
     */
    private val userViewModel by viewModelLazy(
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )

    /**
     * pager position → tab RadioButton id
     */
    private val tabIdsByPosition = mapOf(
        0 to R.id.mk_login_tab_sms, // Tab0：短信登录 → ViewPager 第 0 页
        1 to R.id.mk_login_tab_qr,  // Tab1：扫码登录 → ViewPager 第 1 页
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews(view)
        setupViewPager()
        // The collector starts after the pager and tabs are set up; being tied to the view
        // lifecycle, a new one is launched with each new view.
        addLoginListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        dismissSelf()
    }


    private fun setupViews(view: View) {
        // 键盘弹出时上移 tab 区域
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            applyWindowInsets(v, insets)
        }

        val actionBar = binding.mkLoginActionBar
        actionBar.setLeftClick { v -> onBackClick(actionBar, v) }
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the tab container moves, and it is reset to 0 when the keyboard hides, so the
        // offset never accumulates; if dp_100 resolved to 300 px, translationY would be -300f
        // while the keyboard is visible.
        val translationY = if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            -resources.getDimensionPixelSize(R.dimen.dp_100).toFloat()
        } else {
            0f
        }

        binding.mkLoginTabContainer.translationY = translationY
        // The insets are returned unconsumed, so they still reach this view's children.
        return insets
    }


    private fun setupViewPager() {
        binding.mkLoginTabGroup.setOnCheckedChangeListener { group, checkedId ->
            syncPagerWithTab(group, checkedId)
        }

        binding.mkLoginViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only positions 0 and 1 are mapped; any other position is ignored.
                val checkedId = tabIdsByPosition[position] ?: return

                with(binding.mkLoginTabGroup) {
                    // RadioGroup.check returns early for an id that is already checked, so after a
                    // tab click has moved the pager this call does not re-enter syncPagerWithTab.
                    check(checkedId)

                    for ((_, tabId) in tabIdsByPosition) {
                        val tab = findViewById<RadioButton>(tabId)
                        // Only the selected tab is drawn fake-bold and every other tab is reset;
                        // for example, selecting page 1 bolds mk_login_tab_qr and unbolds
                        // mk_login_tab_sms.
                        tab.paint.isFakeBoldText = (checkedId == tabId)

                        if (tabId == R.id.mk_login_tab_qr && checkedId == tabId) {
                            dismissSelf()
                        }
                    }
                }
            }
        })

        val fragments = listOf(
            LoginBySmsFragment(),
            LoginByQrFragment()
        )

        binding.mkLoginViewPager.adapter = LoginPageAdapter(this, fragments)
    }

    private fun syncPagerWithTab(group: RadioGroup, checkedId: Int) {
        // This is a reverse lookup from tab id to page: checking mk_login_tab_qr yields key 1 and
        // moves the pager to page 1, while an id missing from the map returns without moving it.
        val position = tabIdsByPosition.entries.find { (_, tabId) -> tabId == checkedId }?.key ?: return
        if (position >= 0) {
            binding.mkLoginViewPager.setCurrentItem(position)
        }
    }


    private fun onBackClick(bar: MikaActionBar, v: View?) {
        // dismissSelf runs before the pop, and the NavController is looked up from the action bar
        // view rather than from the fragment.
        dismissSelf()
        bar.findNavController().popBackStack()
    }

    /**
     * Collects for the view's lifecycle, not the fragment's; a false value is ignored.
     */
    private fun addLoginListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            userViewModel.loginStateFlow.collect {
                if (it) {
                    dismissSelf()

                    ToastUtils.show(AppContextUtil.getAppContext(), R.string.mk_login_success)

                    // The stack is popped back to this fragment first; then
                    // AppNavigator.backFromLogin receives the same NavController and the arguments
                    // this screen was opened with.
                    findNavController().popTo(LoginFragment::class)
                    AppNavigator.backFromLogin(findNavController(), arguments)
                }
            }
        }
    }

}
