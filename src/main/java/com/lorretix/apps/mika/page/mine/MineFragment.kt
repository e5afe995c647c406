/*
 * The fragment shows the user's profile area and keeps it in step with login state. addListener,
 * run from onViewCreated, routes each tappable view to onClick through a DebouncedClickListener
 * and starts collecting the view model's login flow. That collector and onResume both call
 * updateLoginState to redraw the avatar, nickname and login label. onClick maps each tap to a
 * navigation target and checks login first for some of them. Voice intents arrive through
 * openSetting and openContent, which call performClick on the matching view, so spoken and tapped
 * actions take the same path.
 */
package com.lorretix.apps.mika.page.mine

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import aiui.config.Semantic
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.navigation.AppNavigator
import app.settings2.UserPrefs
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentMineBinding
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.launch
import ui.viewmodel.ViewModelHelper

class MineFragment : MikaBaseFragment(R.layout.mk_fragment_mine), View.OnClickListener, PgCmdFuzzySkill.PageIntent.OpenContentAction, PageCmdSkill.PageIntent.SettingHandler {
    private val tag = "MineFragment"

    private val binding by viewBinding(MkFragmentMineBinding::bind)

    // The user view model is shared application-wide
    private val viewModel by ViewModelHelper.fragmentViewModels(this, UserViewModel::class, {
        (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore
    }, {
        (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
    })

    /**
     * This needs an existing view, because it touches binding and viewLifecycleOwner, which is why
     * onViewCreated calls it.
     */
    private fun addListener() {
        binding.mkMineUserAvatar.setOnClickListener(DebouncedClickListener(this))
        binding.mkMineUserNick.setOnClickListener(DebouncedClickListener(this))
        binding.mkMineUserNickEdit.setOnClickListener(DebouncedClickListener(this))
        binding.mkMineUserBabyProfile.setOnClickListener(DebouncedClickListener(this))
        binding.mkMineUserSetting.setOnClickListener(DebouncedClickListener(this))
        binding.mkMineUserLogout.setOnClickListener(DebouncedClickListener(this))

        // Assigning flags replaces the paint's whole flag set with the underline flag alone rather
        // than adding the flag.
        binding.mkMineIcpTxt.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.mkMineIcpTxt.setOnClickListener(DebouncedClickListener (this))


        // The collector is bound to the view lifecycle scope, so it stops when the view is
        // destroyed; the emitted value is ignored and each emission triggers a full redraw.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loginStateFlow.collect {
                updateLoginState()
            }
        }
    }

    /**
     * Login status is read from AppContextUtil, not from the flow, so the flow collector and
     * onResume both draw from the same current source. When logged in, the avatar loads the head
     * URI from UserPrefs with the default icon as placeholder; when logged out, it loads that
     * default drawable directly. Both cases use a white circular border of dp_4.
     */
    private fun updateLoginState() {
        if (AppContextUtil.isLoggedIn()) {
            ImageLoaderFacade.builderFor(binding.mkMineUserAvatar).setUri(UserPrefs.getHead(requireActivityOrThrow())).setPlaceholderResId(R.drawable.biz_default_person_circle_icon).setBorderColor(Color.WHITE).setCircle(true).setBorderWidth(resources.getDimensionPixelSize(R.dimen.dp_4).toFloat()).load()
            binding.mkMineUserNick.text = UserPrefs.getNickname(requireActivityOrThrow())
            binding.mkMineUserNick.setTextColor(ContextCompat.getColor(requireActivityOrThrow(), R.color.mk_color_1F1F1F))
            binding.mkMineUserNickEdit.visibility = View.VISIBLE

            // The same label reads as logout when signed in and login when signed out; it is bold
            // only in the signed-out state.
            binding.mkMineUserLoginTxt.text = resources.getString(R.string.mk_login_logout)
            binding.mkMineUserLoginTxt.paint.isFakeBoldText = false
            binding.mkMineUserLoginTxt.setTextColor(ContextCompat.getColor(requireActivityOrThrow(), R.color.mk_color_FF5860))
        } else {
            ImageLoaderFacade.builderFor(binding.mkMineUserAvatar).setResourceId(R.drawable.biz_default_person_circle_icon).setBorderColor(Color.WHITE).setCircle(true).setBorderWidth(resources.getDimensionPixelSize(R.dimen.dp_4).toFloat()).load()
            binding.mkMineUserNick.text = resources.getString(R.string.mk_login_not_login)
            binding.mkMineUserNick.setTextColor(ContextCompat.getColor(requireActivityOrThrow(), R.color.mk_color_C1C1C1))
            binding.mkMineUserNickEdit.visibility = View.GONE

            binding.mkMineUserLoginTxt.text = resources.getString(R.string.mk_login_login)
            binding.mkMineUserLoginTxt.paint.isFakeBoldText = true
            binding.mkMineUserLoginTxt.setTextColor(ContextCompat.getColor(requireActivityOrThrow(), R.color.mk_color_705DD5))
        }
    }

    /**
     * It always reports the intent as handled after simulating a tap on the settings view.
     */
    override suspend fun openSetting(semantic: Semantic, content: String): Boolean {
        binding.mkMineUserSetting.performClick()
        return true
    }

    override suspend fun openContent(semantic: Semantic, content: String): Boolean {
        // Only the first slot is examined; null slots or an empty list fall through to false.
        semantic.slots?.firstOrNull()?.let {
            if(it.name == "mine_setting_name") {
                val normValue = it.normValue
                if(normValue == resources.getString(R.string.mk_mine_edit)) {
                    binding.mkMineUserNickEdit.performClick()
                }else if (normValue == resources.getString(R.string.mk_baby_profile)) {
                    binding.mkMineUserBabyProfile.performClick()
                }else if (normValue == resources.getString(R.string.mk_mine_setting)) {
                    binding.mkMineUserSetting.performClick()
                }
                // Once the slot name matches, this returns true even when normValue equals none of
                // the three strings. For example, an unrecognised value clicks nothing but still
                // claims the intent.
                return true
            }
        }
        return false
    }

    override fun onClick(v: View) {
        // Avatar, nickname and edit icon all open the edit screen, but only when logged in; when
        // logged out, taps on them do nothing.
        if (v == binding.mkMineUserNickEdit || v == binding.mkMineUserAvatar || v == binding.mkMineUserNick) {
            if (!AppContextUtil.isLoggedIn()) return
            AppNavigator.openMineEdit(findNavController(), UserPrefs.getHead(requireActivityOrThrow()), UserPrefs.getNickname(requireActivityOrThrow()))
        } else if (v == binding.mkMineUserBabyProfile) {
            if (!AppContextUtil.isLoggedIn()) {
                AppNavigator.openLogin(findNavController())
                return
            }
            AppNavigator.openBabyList(findNavController())
        } else if (v == binding.mkMineUserSetting) {
            AppNavigator.openSetting(findNavController())
        } else if (v == binding.mkMineUserLogout) {
            // One view serves as both logout and login entry; after loginOut the label is redrawn
            // by the loginStateFlow collector or the next onResume.
            if (AppContextUtil.isLoggedIn()) {
                viewModel.loginOut()
            } else {
                AppNavigator.openLogin(findNavController())
            }
        } else if (v == binding.mkMineIcpTxt) {
            AppNavigator.openUrl(requireActivityOrThrow(), findNavController(), "https://beian.miit.gov.cn/", 1)
         }
    }

    /**
     * Redrawing on each resume shows prefs that changed while the fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        updateLoginState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addListener()
    }
}
