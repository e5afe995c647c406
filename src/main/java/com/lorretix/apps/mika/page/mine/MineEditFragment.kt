/*
 * Lets the user change their avatar and nickname. The starting avatar URL and nick are read from
 * the fragment arguments. onViewCreated registers the listeners before filling the fields, so the
 * text watcher already sees the initial nick and hides the save button. A nickname save goes
 * through the app-wide UserViewModel, and each nickResultFlow emission shows any message and pops
 * back. An avatar tap opens MineSelectPhotoFragment; a "choose_avatar" fragment result starts an
 * upload in MineEditViewModel, and its uploadResults refresh the avatar and UserPrefs.
 */
package com.lorretix.apps.mika.page.mine

import aiui.config.Semantic
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.event.AppContextUtil
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentMineEditBinding
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mine.viewmodel.MineEditViewModel
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.UiHelper
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.util.net.BAFNetStateUtil
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.show
import com.lorretix.business.kotlin.extension.viewBinding
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.launch
import nav.NavLauncher
import app.settings2.UserPrefs
import toast.ToastUtils
import viewmodel.viewModelLazy

class MineEditFragment : MikaBaseFragment(R.layout.mk_fragment_mine_edit), View.OnClickListener,
    PageCmdSkill.PageIntent.SaveHandler {
    private val binding by viewBinding {
        MkFragmentMineEditBinding.bind(it)
    }

    // Store and factory come from the application, so the UserViewModel is shared app-wide
    private val userViewModel by viewModelLazy(
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    private val mineEditViewModel by viewModels<MineEditViewModel>()

    /**
     * Read once, on first access; it stays null when the "avatar" argument is absent.
     */
    private val avatarUrl: String? by lazy { arguments?.getString("avatar") }
    /**
     * Defaults to an empty string, so with no "nick" argument any non-empty typed name makes the
     * save button visible.
     */
    private val nick: String by lazy { arguments?.getString("nick") ?: "" }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addListeners()
        fillData()

        // While the IME is visible the user layout is shifted up by dp_160, otherwise it is reset
        // to 0. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val bottomHeight = if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                -resources.getDimensionPixelSize(R.dimen.dp_160).toFloat()
            } else {
                0f
            }
            binding.mkMineEditUserLayout.translationY = bottomHeight
            insets
        }
    }

    private fun fillData() {
        loadAvatar(avatarUrl)
        // Passing true puts the cursor at the end of the prefilled nick.
        nick.let { setNickText(it, true) }
    }

    private fun addListeners() {
        binding.mkMineEditUserAvatar.setOnClickListener(DebouncedClickListener(this))

        // Enabled with the save label here; from then on the text watcher decides whether the
        // button is enabled and visible.
        binding.mkMineEditActionBar.rightTvBtn.apply {
            setEnabled(true)
            setText(binding.mkMineEditActionBar.resources.getString(R.string.mk_mine_edit_save))
            setOnClickListener(DebouncedClickListener(this@MineEditFragment))
        }

        binding.mkMineEditUserNickText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // With nick "Mika": "Mika" hides the button, "Mikaa" shows it, and "" disables and
            // hides it. This compares the untrimmed text, while onClick trims before validating.
            override fun afterTextChanged(p0: Editable?) {
                val newName = p0.toString()
                binding.mkMineEditActionBar.rightTvBtn.apply {
                    setEnabled(newName.isNotEmpty())
                    if (newName.isNotEmpty() && newName != nick) {
                        show()
                    } else {
                        hide()
                    }
                }
            }
        })
        // Gaining focus applies the status-bar margin to the field; losing focus reapplies the
        // window insets.
        binding.mkMineEditUserNickText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                applyStatusBarMargin(binding.mkMineEditUserNickText)
            } else {
                applyWindowInsets()
            }
        }

        // Every emission pops the back stack, even a null one. A message is toasted only when
        // rtn_msg is non-empty.
        viewLifecycleOwner.lifecycleScope.launch {
            userViewModel.nickResultFlow.collect {
                it?.rtn_msg?.takeIf { it.isNotEmpty() }?.let {
                    ToastUtils.show(AppContextUtil.getAppContext(), it)
                }
                findNavController().popBackStack()
            }
        }

        // Tied to the view lifecycle, so collection stops in onDestroyView and restarts with each
        // new view.
        viewLifecycleOwner.lifecycleScope.launch {
            mineEditViewModel.uploadResults.collect { uploadResult ->
                handleSaveResult(uploadResult)
            }
        }

        setFragmentResultListener("choose_avatar") { _, bundle ->
            val avatarUrl: String? = bundle.getString("path")

            // The dialog stays up until handleSaveResult dismisses it when an upload result
            // arrives.
            showLoadingDialog(requireActivityOrThrow().getString(R.string.mk_uploading))
            mineEditViewModel.onUploadAvatar(avatarUrl)
        }
    }


    override fun onClick(view: View?) {
        when (view) {
            binding.mkMineEditUserAvatar -> {
                NavLauncher.navigate(
                    findNavController(),
                    MineSelectPhotoFragment::class
                )
            }

            // Checks run in order: empty after trim, same as the "nick" argument, invalid length,
            // then no network. The first check that fails shows a toast and returns without a
            // request.
            binding.mkMineEditActionBar.rightTvBtn -> {
                val newName = binding.mkMineEditUserNickText.text.toString().trim()
                if (newName.isEmpty()) {
                    ToastUtils.show(AppContextUtil.getAppContext(), R.string.mk_nick_not_null)
                    return
                }
                val name = arguments?.getString("nick")
                if (newName == name) {
                    ToastUtils.show(AppContextUtil.getAppContext(), R.string.mk_nick_is_same)
                    return
                }
                if (UiHelper.isInvalidLength(newName)) {
                    ToastUtils.show(AppContextUtil.getAppContext(), R.string.mk_nick_out_of_length)
                    return
                }
                if (!BAFNetStateUtil.isNetworkAvailable(requireActivityOrThrow())) {
                    ToastUtils.show(AppContextUtil.getAppContext(), R.string.biz_tip_net_error_new)
                    return
                }
                // Reapplies the insets before the request, because the nick result pops this
                // screen.
                applyWindowInsets()
                userViewModel.updateUserNick(newName)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener registered in addListeners, matching the view's lifetime.
        clearFragmentResultListener("choose_avatar")
    }

    override fun onPause() {
        super.onPause()
        // Reapplies the window insets when the fragment pauses, as is done when the nick field
        // loses focus.
        applyWindowInsets()
    }

    private fun loadAvatar(avatarUrl: String?) {
        ImageLoaderFacade.builderFor(binding.mkMineEditUserAvatar)
            .setUri(avatarUrl)
            .setPlaceholderResId(R.drawable.biz_default_person_circle_icon)
            .setBorderColor(Color.WHITE)
            .setCircle(true)
            .setBorderWidth(resources.getDimensionPixelSize(R.dimen.dp_4).toFloat())
            .load()
    }

    /**
     * select controls only the cursor placement. setText still fires the text watcher either way.
     */
    private fun setNickText(nick: String, select: Boolean) {
        binding.mkMineEditUserNickText.setText(nick)
        if (select) {
            binding.mkMineEditUserNickText.setSelection(nick.length)
        }

    }

    private fun handleSaveResult(uploadResult: MineEditViewModel.UploadResult?) {
        dismissLoadingDialog()
        // A null result counts as failure. The toast then falls back to a fixed failure text when
        // msg is null.
        if (uploadResult != null && uploadResult.isSuccess) {
            loadAvatar(uploadResult.url)
            // The new URL is stored in UserPrefs as well as drawn, so the change persists beyond
            // this screen.
            UserPrefs.setHead(requireActivityOrThrow(), uploadResult.url)
            ToastUtils.show(AppContextUtil.getAppContext(), "修改头像成功")
        } else {
            ToastUtils.show(
                AppContextUtil.getAppContext(),
                uploadResult?.msg ?: "修改头像失败"
            )
        }
    }

    /**
     * performClick goes through the button's debounced listener and the same validation as a tap.
     * It returns true and emits the "tts" reply even if validation rejects the name.
     */
    override suspend fun onPageSaveHandle(semantic: Semantic, text: String): Boolean {
        binding.mkMineEditActionBar.rightTvBtn.performClick()
        FlowEventBus.emit("tts", "好的")
        return true
    }
}
