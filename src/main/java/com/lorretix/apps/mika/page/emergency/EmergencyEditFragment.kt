/*
 * Drives the screen that adds or edits one emergency contact: a nickname, a phone number, an SMS
 * code and an avatar. onCreate reads the optional contact, onViewCreated picks the starting
 * avatar, wires listeners, fills the form and starts collectors on the shared view model's flows.
 * User actions go from onClick to submitForm, the delete dialog, the gallery or the SMS request,
 * and each of these calls the view model. Results come back only through the collected flows,
 * which update the buttons, the avatar and the back stack. contactItem and avatarUrl are the state
 * that setup, upload results and saving share.
 */
package com.lorretix.apps.mika.page.emergency

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentEmergencyEditBinding
import com.lorretix.apps.mika.page.emergency.model.ContactItem
import com.lorretix.apps.mika.page.emergency.viewmodel.EmergencyViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDAlertDialog
import com.lorretix.baf.picture.GalleryLauncher
import com.lorretix.baf.picture.PhotoSelectorBottomDialog
import com.lorretix.baf.picture.isForPad
import com.lorretix.baf.ui.common.textview.FontCache
import com.lorretix.business.kotlin.extension.getStoragePermission
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.business.kotlin.extension.show
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.entity.LocalMedia
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.tools.LoginValidator
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import java.util.Locale

/**
 * 紧急联系人编辑/新增页面。
 * 编辑模式通过 "contact" 参数接收联系人，新增模式无参数。
 */
class EmergencyEditFragment : MikaBaseFragment(R.layout.mk_fragment_emergency_edit), View.OnClickListener {

    /**
     * Built from the fragment's view, so everything that touches it runs while a view exists; the
     * flow collectors below are tied to viewLifecycleOwner to match.
     */
    private val binding by viewBinding(MkFragmentEmergencyEditBinding::bind)
    /**
     * Because it outlives this fragment's view, its countdown keeps running unless onDestroyView
     * cancels it.
     */
    private val viewModel: EmergencyViewModel by activityViewModels()  // Activity 级别共享的 ViewModel

    /**
     * Also picks the title and the delete button's visibility in initViews, and supplies the id
     * for saveContact and deleteContact.
     */
    private var contactItem: ContactItem? = null  // 非null时为编辑模式
    private var avatarUrl: String? = null          // 当前头像 URL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so it is already set when onViewCreated runs initViews; missing
        // arguments or a missing key leave it null.
        contactItem = arguments?.getParcelable("contact")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        checkStatusBarLight()
        viewModel.cancelCountDown()  // 页面销毁时停止验证码倒计时
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 编辑模式沿用联系人已有头像；新增模式使用 ViewModel 提供的头像
        avatarUrl = if (contactItem == null) viewModel.pickRandomNickname() else contactItem?.avatarUrl

        // setupListeners runs before initViews, so filling the fields in edit mode fires the
        // watchers: with nickname and phone filled but the code still empty, isFormValid is false
        // and save starts disabled.
        setupListeners()
        setDataListener()
        initViews()

        // 键盘弹出时将表单整体上移 dp_300 的距离
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // Recomputed on every insets change, so hiding the keyboard sets the translation back
            // to 0 and the form returns to place.
            val translationY = if (isKeyboardVisible) {
                -resources.getDimensionPixelSize(R.dimen.dp_300).toFloat()
            } else {
                0f
            }
            binding.mkEmergencyEditUserLayout.translationY = translationY
            // The insets are returned unchanged, not consumed.
            insets
        }
    }

    /** 表单是否合法：昵称、手机号、验证码均不为空，控制右上角保存按钮是否可点击 */
    private fun isFormValid(): Boolean {
        val nick = binding.mkEmergencyEditUserNickText.text.toString().trim()
        val phone = binding.mkEmergencyEditUserNumberText.text.toString().trim()
        val code = binding.mkEmergencyEditSmsCodeText.text.toString().trim()
        // Only emptiness is checked, and after trim, so "   " counts as empty; length and phone
        // format are left to submitForm.
        return nick.isNotEmpty() && phone.isNotEmpty() && code.isNotEmpty()
    }

    /** 打开手机相册，选择图片后交给 ViewModel 上传 */
    private fun openPhotoPicker() {
        // The trailing lambda passes the picker model through configurePictureSelection; results
        // arrive in the listener below.
        GalleryLauncher(requireActivityOrThrow())
            .openImageGallery(object : PhotoSelectorBottomDialog.SelectListener {
                override fun onSelected(dialog: PhotoSelectorBottomDialog, list: MutableList<LocalMedia>) {
                    // Only the first item is uploaded, in line with maxSelectNum(1). The new URL
                    // comes back later through uploadResult, not here.
                    if (!list.isNullOrEmpty()) {
                        viewModel.uploadAvatar(list[0].realPath)
                    }
                    // dismissAllowingStateLoss closes the dialog even if the activity state is
                    // already saved; both branches close it.
                    dialog.dismissAllowingStateLoss()
                }

                override fun onCancelled(dialog: PhotoSelectorBottomDialog) {
                    dialog.dismissAllowingStateLoss()
                }
            }) { configurePictureSelection(this) }
    }

    /** 相册选择参数：最多 1 张，不预览，不带拍照，PAD 模式 */
    private fun configurePictureSelection(model: PictureSelectionModel): PictureSelectionModel {
        // Six thumbnails per grid row.
        return model.maxSelectNum(1).imageSpanCount(6).isPreviewImage(false).isCamera(false).isForPad(true)
    }

    /**
     * 计算字符数（按 Unicode 码位逐个遍历，代理对视为 1 个字符，组合标记不计入）。
     * 用于昵称字符数校验。
     */
    private fun countVisibleChars(text: String): Int {
        var count = 0
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            // Steps over both UTF-16 units of a surrogate pair, so an emoji counts once, not
            // twice.
            if (Character.charCount(cp) == 2) i += 2 else i += 1
            // Attached marks add nothing: "e" followed by U+0301 counts as 1, so six accented
            // letters still pass the limit of 6 in submitForm.
            when (Character.getType(cp)) {
                Character.NON_SPACING_MARK.toInt(),
                Character.COMBINING_SPACING_MARK.toInt(),
                Character.ENCLOSING_MARK.toInt() -> {}
                else -> count++
            }
        }
        return count
    }

    /** 通知 ViewModel 发送验证码短信 */
    private fun requestSmsCode(phoneNumber: String) {
        // Button state doesn't change here; it changes only when countdownTick or
        // countdownFinished emit.
        viewModel.getSmsCode(phoneNumber)
    }

    /** 初始化页面：标题、头像、手机号与验证码字体、昵称与手机号填充、删除按钮显隐 */
    private fun initViews() {
        // Applied only to the phone and code fields below; the nickname keeps its default font.
        val typeface = FontCache.getInstance().loadTypeface(context, "Babyfont-Bold.ttf")
        binding.mkEmergencyEditActionBar.setTitle(resources.getString(
            if (contactItem != null) R.string.mk_emergency_edit_title else R.string.mk_emergency_add_title
        ))
        loadAvatar(avatarUrl)
        binding.mkEmergencyEditUserNumberText.typeface = typeface
        binding.mkEmergencyEditSmsCodeText.typeface = typeface
        // Both null and empty values become "", so setText never receives null.
        binding.mkEmergencyEditUserNickText.setText(contactItem?.nickname.takeUnless { it.isNullOrEmpty() } ?: "")
        binding.mkEmergencyEditUserNumberText.setText(contactItem?.phoneNumber.takeUnless { it.isNullOrEmpty() } ?: "")
        // Delete is offered only in edit mode, where a contact id exists to delete.
        binding.mkEmergencyEditUserDelete.visibility = if (contactItem != null) View.VISIBLE else View.GONE
    }

    /** 提交表单：校验昵称/手机号/验证码后调用 ViewModel 保存 */
    private fun submitForm() {
        // Checks run in order and stop at the first failure, each with its own toast; the save
        // button stays clickable until all pass.
        val nick = binding.mkEmergencyEditUserNickText.text.toString().trim()
        if (nick.isEmpty()) {
            ToastUtils.show(AppContextUtil.getAppContext(), R.string.mk_emergency_edit_name_empty); return
        }
        // Uses visible characters, not String.length: 7 visible characters are rejected, 6 pass.
        if (countVisibleChars(nick) > 6) {
            ToastUtils.show(AppContextUtil.getAppContext(), R.string.mk_emergency_edit_name_max); return
        }
        val phone = binding.mkEmergencyEditUserNumberText.text.toString().trim()
        // Submit also needs a leading "1", a check that the SMS button at onClick doesn't make.
        if (phone.isEmpty() || !phone.startsWith("1") || !LoginValidator.checkPhoneNumber(requireActivityOrThrow(), phone, true)) {
            ToastUtils.show(AppContextUtil.getAppContext(), R.string.mk_emergency_edit_phone_tip); return
        }
        val code = binding.mkEmergencyEditSmsCodeText.text.toString().trim()
        if (code.isEmpty()) {
            ToastUtils.show(AppContextUtil.getAppContext(), R.string.mk_emergency_edit_code_empty); return
        }
        binding.mkEmergencyEditActionBar.rightTvBtn.setClickable(false)  // 防重复提交
        // Only a failed or null saveResult makes the button clickable again; on success the screen
        // pops.
        viewModel.saveContact(
            id = contactItem?.id ?: -1,  // -1 表示新增
            nickname = nick, avatarUrl = avatarUrl, phone = phone, code = code
        )
    }

    /** 加载圆形头像（白色 4dp 描边） */
    private fun loadAvatar(url: String?) {
        // Called at setup and after each successful upload; the placeholder is the default person
        // icon.
        ImageLoaderFacade.builderFor(binding.mkEmergencyEditUserAvatar)
            .setUri(url)
            .setPlaceholderResId(R.drawable.biz_default_person_circle_icon)
            .setBorderColor(Color.WHITE).setCircle(true)
            .setBorderWidth(resources.getDimensionPixelSize(R.dimen.dp_4).toFloat())
            .load()
    }

    /** 验证码倒计时显示：灰色文字，禁用按钮 */
    private fun showCountdown(time: Int) {
        // Returns early because the lines below call requireActivityOrThrow.
        if (isActivityDestroyed()) return
        binding.mkEmergencyEditSmsCodeGet.isEnabled = false
        // Locale.ENGLISH keeps the number in ASCII digits whatever the device locale; for example,
        // 59 is put into the format string as-is.
        binding.mkEmergencyEditSmsCodeGet.text = String.format(
            Locale.ENGLISH, requireActivityOrThrow().getString(R.string.mk_emergency_send_code_time), time
        )
        binding.mkEmergencyEditSmsCodeGet.setTextColor(
            ContextCompat.getColor(requireActivityOrThrow(), R.color.mk_color_878787)
        )
    }

    /** 重置验证码按钮为初始状态，恢复可点击 */
    private fun resetSmsCodeButton() {
        // Runs when the countdown finishes and when a save fails, so the user can request a new
        // code.
        binding.mkEmergencyEditSmsCodeGet.isEnabled = true
        binding.mkEmergencyEditSmsCodeGet.text = requireActivityOrThrow().getString(R.string.mk_emergency_get_code)
        binding.mkEmergencyEditSmsCodeGet.setTextColor(
            ContextCompat.getColor(requireActivityOrThrow(), R.color.mk_color_1F1F1F)
        )
    }

    /**
     * 订阅 ViewModel 事件流。
     * - loading：显示或关闭加载框
     * - saveResult：保存成功 → Toast + popBackStack；失败 → 恢复保存按钮可点击并重置验证码按钮
     * - deleteResult：删除成功 → popBackStack
     * - uploadResult：上传成功 → 更新头像 URL 并刷新显示
     * - countdown：作用于验证码输入框
     * - countdownTick：刷新倒计时显示
     * - countdownFinished：重置验证码按钮
     */
    private fun setDataListener() {
        // collect suspends until its flow ends, so each flow gets its own coroutine; tying them to
        // viewLifecycleOwner stops them in onDestroyView and starts them again when a new view is
        // created.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading.collect { pair ->
                if (pair.first) {
                    // pair.first picks show or dismiss; pair.second goes to showLoadingDialog.
                    showLoadingDialog(pair.second)
                } else {
                    dismissLoadingDialog()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.saveResult.collect { result ->
                if (result?.isSuccess == true) {
                    ToastUtils.show(AppContextUtil.getAppContext(), R.string.mk_save_success)
                    findNavController().popBackStack()
                } else {
                    binding.mkEmergencyEditActionBar.rightTvBtn.isClickable = true
                    // If the countdown is still running, its next tick disables the button again
                    // through showCountdown.
                    resetSmsCodeButton()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.deleteResult.collect { result ->
                if (result?.isSuccess == true) {
                    findNavController().popBackStack()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uploadResult.collect { result ->
                if (result.isSuccess) {
                    avatarUrl = result.data?.imageUrl
                    loadAvatar(avatarUrl)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.countdown.collect { withContext(Dispatchers.Main) { applyStatusBarMargin(binding.mkEmergencyEditSmsCodeText) } }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each remaining value is written into the button text and keeps the button disabled.
            viewModel.countdownTick.collect { remaining ->
                withContext(Dispatchers.Main) { showCountdown(remaining) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.countdownFinished.collect {
                withContext(Dispatchers.Main) { resetSmsCodeButton() }
            }
        }
    }

    /**
     * 注册所有 UI 事件监听：
     * - 右上角保存按钮、删除按钮、头像点击、发送验证码按钮
     * - 三个输入框的文本变化监听：刷新保存按钮可用状态并切换加粗
     */
    private fun setupListeners() {
        // Shadows the property so the watcher objects below all capture this one binding instance.
        val binding = binding

        // Starts enabled; from then on the three watchers set it.
        binding.mkEmergencyEditActionBar.rightTvBtn.isEnabled = true
        binding.mkEmergencyEditActionBar.rightTvBtn.text = binding.mkEmergencyEditActionBar.resources.getString(R.string.mk_mine_edit_save)
        binding.mkEmergencyEditActionBar.rightTvBtn.show()
        // All four views share this fragment as handler; onClick tells them apart by identity.
        binding.mkEmergencyEditActionBar.rightTvBtn.setOnClickListener(DebouncedClickListener(this))
        binding.mkEmergencyEditUserDelete.setOnClickListener(DebouncedClickListener(this))
        binding.mkEmergencyEditUserAvatar.setOnClickListener(DebouncedClickListener(this))
        binding.mkEmergencyEditSmsCodeGet.setOnClickListener(DebouncedClickListener(this))

        binding.mkEmergencyEditUserNumberText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // 手机号非空时开启加粗，空时关闭
                binding.mkEmergencyEditActionBar.rightTvBtn.isEnabled = isFormValid()
                // Uses the untrimmed length: a single space turns bold on while isFormValid stays
                // false.
                binding.mkEmergencyEditUserNumberText.paint.isFakeBoldText = (editable?.length ?: 0) > 0
            }
        })
        // Same pattern as the phone watcher.
        binding.mkEmergencyEditUserNickText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                binding.mkEmergencyEditActionBar.rightTvBtn.isEnabled = isFormValid()
                binding.mkEmergencyEditUserNickText.paint.isFakeBoldText = (editable?.length ?: 0) > 0
            }
        })
        binding.mkEmergencyEditSmsCodeText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                binding.mkEmergencyEditActionBar.rightTvBtn.isEnabled = isFormValid()
                binding.mkEmergencyEditSmsCodeText.paint.isFakeBoldText = (editable?.length ?: 0) > 0
            }
        })
    }

    override fun onClick(v: View) {
        // A view that matches no branch does nothing.
        when {
            // 保存按钮 → 校验并提交
            v === binding.mkEmergencyEditActionBar.rightTvBtn -> submitForm()
            // 删除按钮 → 二次确认后删除
            v === binding.mkEmergencyEditUserDelete -> {
                val dialog = BAFDAlertDialog(requireActivityOrThrow())
                dialog.setTitleText(requireActivityOrThrow().getString(R.string.mk_emergency_edit_delete_confirm))
                dialog.setNegativeButton(requireActivityOrThrow().getString(R.string.mk_cancel), R.color.mk_color_1F1F1F) { dialog.dismiss() }
                dialog.setPositiveButton(requireActivityOrThrow().getString(R.string.mk_delete), R.color.mk_color_FF3B30) {
                    dialog.dismiss()
                    // In add mode contactItem is null, so nothing is deleted; the result comes
                    // back through deleteResult.
                    contactItem?.let { viewModel.deleteContact(it.id) }
                }
                // Touching outside does not close the dialog, so the user must press one of the
                // two buttons.
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
            // 头像 → 申请存储权限后打开相册
            v === binding.mkEmergencyEditUserAvatar -> {
                // The callback ignores both arguments and opens the picker whenever it runs.
                XXPermissions.with(requireActivityOrThrow()).permission(getStoragePermission())
                    .request { _: List<String?>?, _: Boolean -> openPhotoPicker() }
            }
            // 获取验证码 → 校验手机号后请求验证码
            v === binding.mkEmergencyEditSmsCodeGet -> {
                val phone = binding.mkEmergencyEditUserNumberText.text.toString().trim()
                // Only LoginValidator runs here. If it fails, no code is requested and the
                // countdown does not start.
                if (!LoginValidator.checkPhoneNumber(requireActivityOrThrow(), phone, true)) return
                requestSmsCode(phone)
            }
        }
    }
}
