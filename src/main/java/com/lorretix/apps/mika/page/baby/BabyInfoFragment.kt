/*
 * Shows a form for creating or editing one baby profile, covering birthday, sex, nickname and
 * avatar, and it can delete a stored profile that is not the current baby. onCreate loads the
 * stored profile for babyId. onViewCreated then wires the click handlers, subscribes to the view
 * model's flows and fills the form from that profile. The mutable fields hold the edited state
 * that the click handlers, the date picker and the refresh methods share, and buildBabyInfo copies
 * them into the object sent for saving. Save and delete disable both buttons until the matching
 * result flow re-enables them, and a successful result pops the back stack.
 */
package com.lorretix.apps.mika.page.baby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentBabyInfoBinding
import com.lorretix.apps.mika.page.baby.viewmodel.BabyInfoViewModel
import com.lorretix.apps.mika.page.mine.MineSelectPhotoFragment
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDAlertDialog
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.business.kotlin.extension.getStoragePermission
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.invisible
import com.lorretix.business.kotlin.extension.show
import com.lorretix.business.kotlin.extension.viewBinding
import com.hjq.permissions.XXPermissions
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.event.DateUtil
import app.settings2.BabyInfoUtil
import datepicker.DatePickerAdapter
import nav.NavLauncher
import imageloader.ImageLoaderFacade
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils

class BabyInfoFragment : MikaBaseFragment(R.layout.mk_fragment_baby_info), View.OnClickListener {
    private val binding: MkFragmentBabyInfoBinding by viewBinding { MkFragmentBabyInfoBinding.bind(it) }
    private val viewModel: BabyInfoViewModel by viewModels()

    /**
     * Null when no stored profile exists for babyId or when the stored one is a server baby, so
     * the delete button stays hidden and the form falls back to defaults.
     */
    private var babyInfo: BabyInfo? = null
    /**
     * Placeholder until initFromBabyInfo sets a real time; the picker is seeded from this value,
     * so it must be set before bindPickerData runs.
     */
    private var birthdayMillis: Long = 0L
    private var babyInfoId: Long = 0L
    private var avatarPath: String = ""
    private var nickName: String = ""
    /**
     * "none" means no sex is chosen; save is refused while it stays "none" and babyType is 3.
     */
    private var sex: String = "none"
    /**
     * Mirrors BabyInfo.status; the picker sets 2 when the chosen day is after today and 3
     * otherwise.
     */
    private var babyType: Int = 3

    /**
     * Computed on the first read of babyId whenever arguments exist, because getInt evaluates its
     * default argument eagerly.
     */
    private val defaultBabyId: Int by lazy(LazyThreadSafetyMode.NONE) {
        BabyInfoUtil.getCurrentBabyId(AppContextUtil.getAppContext())
    }
    /**
     * A value of 1 selects create mode (create title, birthday set to now, sex cleared, no
     * delete); any other value, defaulting to 2, selects edit mode.
     */
    private val flagBaby: Int by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt("flag_baby", 2) ?: 2
    }
    private val babyId: Int by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt("baby_id", defaultBabyId) ?: defaultBabyId
    }
    private val changeAllowed: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean("baby_is_change_state", true) ?: true
    }

    /**
     * The profile is loaded here, before the view exists, so setupViews and initFromBabyInfo both
     * see the same babyInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        babyInfo = BabyInfoUtil.getBabyInfo(AppContextUtil.getAppContext(), babyId)
        // A server-backed profile is handled as if none were stored, so babyType also falls back
        // to 3.
        if (babyInfo?.isServerBaby == true) {
            babyInfo = null
        }
        babyType = babyInfo?.status ?: 3
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = requireActivityOrThrow()
        // Wraps the base layout so that every touch is checked first; a touch outside the focused
        // text field moves focus away from it, and the event is then dispatched normally.
        val rootView = object : ConstraintLayout(activity) {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                val focusedView = requireActivityOrThrow().currentFocus
                if (isTouchOutsideEdit(focusedView, event)) {
                    // The Save button is made focusable here so that requestFocus can take focus
                    // from the text field.
                    binding.mkBabyInfoSave.isFocusable = true
                    binding.mkBabyInfoSave.isFocusableInTouchMode = true
                    binding.mkBabyInfoSave.requestFocus()
                    applyWindowInsets()
                }
                return super.dispatchTouchEvent(event)
            }
        }
        rootView.addView(super.onCreateView(inflater, container, savedInstanceState))
        return rootView
    }

    /**
     * Compares only the vertical bounds in raw screen coordinates, so a touch beside the field in
     * the same row counts as inside. For example, with top 400 and height 120, rawY 530 is outside
     * and 450 is inside. Returns false when focus is null or not on an EditText.
     */
    private fun isTouchOutsideEdit(view: View?, ev: MotionEvent): Boolean {
        if (view !is EditText) {
            return false
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val top = location[1]
        val bottom = top + view.height
        return ev.rawY < top || ev.rawY > bottom
    }

    /**
     * Views are matched by identity, and each of them reaches here through the
     * DebouncedClickListener attached in setupViews.
     */
    override fun onClick(view: View) {
        when (view) {
            binding.mkBabyInfoBirthdayLayout -> showPickerGroup()
            binding.mkBabyInfoAvatarLayout -> {
                // The photo chosen in the picker returns through the "choose_avatar" result that
                // observeState registers.
                XXPermissions.with(requireActivityOrThrow())
                    .permission(getStoragePermission())
                    .request { _, _ ->
                        // 跳转手机相册
                        NavLauncher.navigate(findNavController(), MineSelectPhotoFragment::class)
                    }
            }

            binding.mkBabyInfoBoy -> {
                // Tapping the sex that is already selected returns early and skips the redraw.
                if (sex == "boy") return
                sex = "boy"
                refreshSex()
                refreshAvatar()
            }

            binding.mkBabyInfoGirl -> {
                if (sex == "girl") return
                sex = "girl"
                refreshSex()
                refreshAvatar()
            }

            binding.mkBabyInfoSave -> {
                // The check applies only to type 3; a future-dated profile (type 2) saves with
                // "none" because refreshSex hides the sex row for future dates.
                if (sex == "none" && babyType == 3) {
                    ToastUtils.show(AppContextUtil.getAppContext(), "请选择宝宝性别")
                    return
                }
                // The nickname is read only at save time; typing in the field does not update the
                // nickName field.
                nickName = binding.mkBabyInfoNickEt.text.toString().trim()
                // Both buttons stay disabled until saveResult emits, which blocks a second submit
                // or a delete while the save runs.
                binding.mkBabyInfoSave.isEnabled = false
                binding.mkBabyInfoDelete.isEnabled = false
                viewModel.onSaveState(buildBabyInfo(babyId), flagBaby)
            }

            binding.mkBabyInfoDelete -> {
                // Nothing happens when babyInfo is null; setupViews also hides the button in that
                // case.
                babyInfo?.let { info -> showDeleteConfirm(info) }
            }
        }
    }

    private fun setupViews() {
        binding.mkBabyInfoBirthdayLayout.setOnClickListener(DebouncedClickListener(this))
        binding.mkBabyInfoAvatarLayout.setOnClickListener(DebouncedClickListener(this))
        binding.mkBabyInfoBoy.setOnClickListener(DebouncedClickListener(this))
        binding.mkBabyInfoGirl.setOnClickListener(DebouncedClickListener(this))
        binding.mkBabyInfoSave.setOnClickListener(DebouncedClickListener(this))
        binding.mkBabyInfoDelete.setOnClickListener(DebouncedClickListener(this))
        binding.mkBabyInfoActionBar.setTitle(
            getString(
                if (flagBaby == 1) {
                    R.string.mk_baby_create_profile
                }else{
                    R.string.mk_baby_modify_profile
                }
            )
        )

        // Delete is shown only in edit mode, for a stored profile that is not the current baby.
        if (flagBaby != 1 && babyInfo != null && babyInfo?.isCurrentBaby != true) {
            binding.mkBabyInfoDelete.show()
        } else {
            binding.mkBabyInfoDelete.hide()
        }
    }

    private fun initFromBabyInfo() {
        // In create mode the avatar and name are still copied if babyId matched a stored profile.
        babyInfoId = babyInfo?.extraTimestamp ?: 0L
        avatarPath = babyInfo?.head ?: ""
        nickName = babyInfo?.name ?: ""
        if (flagBaby == 1) {
            birthdayMillis = System.currentTimeMillis()
            sex = "none"
        } else {
            // -1 marks a missing timestamp so that the check below replaces it with now; status 1
            // also resets the birthday to now.
            birthdayMillis = babyInfo?.timestamp ?: -1L
            if (babyType == 1) {
                birthdayMillis = System.currentTimeMillis()
            } else if (birthdayMillis <= 0) {
                birthdayMillis = System.currentTimeMillis()
            }
            // In edit mode a null stored gender defaults to "boy".
            sex = babyInfo?.gender ?: "boy"
        }
        refreshNickname()
        refreshAvatar()
        refreshBirthday()
        refreshSex()
        // Runs last because the picker is seeded from the birthdayMillis value computed above.
        bindPickerData()
    }

    private fun observeState() {
        // Each collector is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is recreated with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.toastMessage.collect { message ->
                ToastUtils.show(AppContextUtil.getAppContext(), message)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.progress.collect { progress ->
                if (progress.first) {
                    showLoadingDialog(progress.second)
                } else {
                    dismissLoadingDialog()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.avatarResult.collect { result ->
                babyInfoId = result.first
                avatarPath = result.second.orEmpty()
                refreshAvatar()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.saveResult.collect { success ->
                binding.mkBabyInfoSave.isEnabled = true
                binding.mkBabyInfoDelete.isEnabled = true
                if (success) {
                    findNavController().popBackStack()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.deleteResult.collect { result ->
                binding.mkBabyInfoSave.isEnabled = true
                binding.mkBabyInfoDelete.isEnabled = true
                val success = result.first
                val message = result.second
                ToastUtils.show(context, message)
                if (success) {
                    findNavController().popBackStack()
                }
            }
        }
        // The local avatarPath hides the field; the field changes only when avatarResult arrives
        // after the upload.
        setFragmentResultListener("choose_avatar") { _, bundle ->
            val avatarPath = bundle.getString("path") ?: return@setFragmentResultListener
            viewModel.uploadAvatar(avatarPath)
        }
    }

    /**
     * Cancel only dismisses the dialog; confirm passes on the info captured when the dialog was
     * opened, even if the state changes later.
     */
    private fun showDeleteConfirm(info: BabyInfo) {
        val dialog = BAFDAlertDialog(requireActivityOrThrow())
        val content = resources.getString(R.string.mk_baby_delete_confirm)
        dialog.setCancelable(true)
        dialog.setTitleWithColor(content, 0)
            .setNegativeText(resources.getString(R.string.mk_cancel))
            .setNegativeListener { view -> onDeleteCancelled(dialog, view) }
            .setPositiveText(resources.getString(R.string.mk_ok))
            .setPositiveListener { view -> onDeleteConfirmed(dialog, info, view) }
            .show()
    }

    private fun onDeleteCancelled(dialog: BAFDAlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Both buttons are re-enabled by the deleteResult collector, whatever the outcome.
     */
    private fun onDeleteConfirmed(dialog: BAFDAlertDialog, info: BabyInfo, view: View) {
        dialog.dismiss()
        binding.mkBabyInfoSave.isEnabled = false
        binding.mkBabyInfoDelete.isEnabled = false
        viewModel.onDeleteBaby(info)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFragmentResultListener("choose_avatar")
    }

    /**
     * Listeners and collectors are set up before initFromBabyInfo fills the fields and builds the
     * picker.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeState()
        initFromBabyInfo()
    }

    /**
     * Builds the wheel with the edit held apart from the saved value: scrolling writes only to
     * selectTime, and birthdayMillis changes only when a valid choice is confirmed, so Cancel
     * leaves it untouched.
     */
    private fun bindPickerData() {
        val due = DateUtils.getDueDate()
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.timeInMillis = birthdayMillis
        val adapter = DatePickerAdapter()
        val selectTime = Ref.LongRef().apply {
            element = birthdayMillis
        }
        // setEndDate receives 2000-01-01 and setStartDate the date from DateUtils.getDueDate;
        // Calendar months are zero-based, so June (5) is passed as 6.
        adapter.setEndDate(2000, 1, 1)
        adapter.setStartDate(due[Calendar.YEAR], due[Calendar.MONTH] + 1, due[Calendar.DAY_OF_MONTH])
        adapter.setSelectedDate(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH]
        )
        adapter.setDateChangeListener(object : DatePickerAdapter.DateChangeListener {
            override fun onDateChanged(
                year: Int,
                month: Int,
                day: Int,
                selectedDate: Date?
            ) {
                selectedDate?.let { selectTime.element = it.time }
            }

            override fun onScrollStarted() = Unit
            override fun onScrollStopped() = Unit
        })
        // Clears any views already in the wheel before the new adapter is attached.
        binding.mkBabyInfoPickWheel.removeAllViews()
        binding.mkBabyInfoPickWheel.setAdapter(adapter)

        binding.mkBabyInfoPickAction.setOnClickListener(DebouncedClickListener { view ->
            lifecycleScope.launch {
                // Runs on the IO dispatcher because the check reads the stored baby list.
                val legal = withContext(Dispatchers.IO) {
                    isBirthdayValid(selectTime.element)
                }
                if (legal) {
                    birthdayMillis = selectTime.element
                    // For example, if today is 10 May and the user picks 12 May, babyType becomes
                    // 2, sex is cleared and refreshSex hides the sex row.
                    babyType = if (isFutureTime(birthdayMillis)) {
                        2
                    } else {
                        3
                    }
                    if (babyType != 3) {
                        sex = "none"
                    }
                    refreshAvatar()
                    refreshBirthday()
                    refreshSex()
                    hidePickerGroup()
                } else {
                    // On an invalid choice the wheel is moved back to the last accepted
                    // birthdayMillis and a toast is shown.
                    val calendar = Calendar.getInstance(Locale.CHINA)
                    calendar.timeInMillis = birthdayMillis
                    adapter.setSelectedDate(
                        calendar[Calendar.YEAR],
                        calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH]
                    )
                    adapter.setDisplayedDate(
                        calendar[Calendar.YEAR],
                        calendar[Calendar.MONTH] + 1,
                        calendar[Calendar.DAY_OF_MONTH]
                    )
                    ToastUtils.show(requireActivityOrThrow(), R.string.mk_baby_modify_illegal)
                }
            }
        })
        binding.mkBabyInfoPickCancel.setOnClickListener(DebouncedClickListener { view ->
            hidePickerGroup()
        })
    }

    private fun showPickerGroup() {
        binding.mkBabyInfoPickGroup.show()
    }

    private fun hidePickerGroup() {
        binding.mkBabyInfoPickGroup.hide()
    }

    /**
     * Merges the edited fields with the loaded profile's other details, using "0" or "" when no
     * profile was loaded; the premature flag and the server marker are set on every build.
     */
    private fun buildBabyInfo(id: Int): BabyInfo = BabyInfo().apply {
        this.id = id
        timestamp = birthdayMillis
        status = babyType
        gender = sex
        name = nickName
        head = avatarPath
        extraTimestamp = babyInfoId
        bornPregWeek = babyInfo?.bornPregWeek ?: "0"
        bornPregDay = babyInfo?.bornPregDay ?: "0"
        weight = babyInfo?.weight ?: "0"
        height = babyInfo?.height ?: "0"
        onlyChild = babyInfo?.onlyChild ?: ""
        setPrematureFlag(false)
        setServerBaby("")
    }

    /**
     * A day that is today or earlier always passes. A future day passes when no stored baby has
     * status 2, or when the profile being edited is one of them; otherwise it is rejected, so a
     * second status-2 profile cannot be made here.
     */
    private fun isBirthdayValid(birthdayMillis: Long): Boolean {
        if (!isFutureTime(birthdayMillis)) {
            // 当前选择的出生日期不是未来日期，直接放过。
            return true
        }
        val context = AppContextUtil.getAppContext()
        val allBabies = BabyInfoUtil.getBabyList(context)
        val futureBabies = allBabies.filter {
            it.status == 2
        }
        if (futureBabies.isEmpty()) {
            // 当前没有预产期宝宝，出生时间是未来时间直接放过。
            return true
        }
        val futureBabyIds = futureBabies.map { it.id }
        if (futureBabyIds.contains(babyId)) {
            // 当前正在编辑的就是预产期宝宝，直接放过。
            return true
        }
        return false
    }

    /**
     * Compares the starts of the days, so a time later today is not future. For example, at 09:00,
     * a pick of 23:00 today returns false and 00:30 tomorrow returns true.
     */
    private fun isFutureTime(date: Long): Boolean {
        val selectedDateStart = DateUtil.getDayStart(date)
        val presentDateStart = DateUtil.getDayStart(System.currentTimeMillis())
        return selectedDateStart > presentDateStart
    }

    /**
     * An empty path loads the built-in drawable; for a real path the same drawable serves as
     * placeholder and as failure image, with a circular crop in both cases.
     */
    private fun refreshAvatar() {
        if (avatarPath.isNotEmpty()) {
            ImageLoaderFacade.builderFor(binding.mkBabyInfoAvatarSv)
                .setUri(avatarPath)
                .setPlaceholderResId(R.drawable.mk_mika_avatar)
                .setFailureResId(R.drawable.mk_mika_avatar)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setProgressScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircle(true)
                .load()
        } else {
            ImageLoaderFacade.builderFor(binding.mkBabyInfoAvatarSv)
                .setResourceId(R.drawable.mk_mika_avatar)
                .setFailureResId(R.drawable.mk_mika_avatar)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setProgressScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircle(true)
                .load()
        }
    }

    private fun refreshBirthday() {
        binding.mkBabyInfoBirthdayTv.text = DateUtil.formatChineseDate(birthdayMillis)
    }

    private fun refreshSex() {
        // invisible() is used for future birthdays, and the selection state below is still
        // updated.
        if (isFutureTime(birthdayMillis)) {
            binding.mkBabyInfoSexLayout.invisible()
        } else {
            binding.mkBabyInfoSexLayout.show()
        }
        // The two selections are mutually exclusive, and "none" or any other value clears both.
        if (sex == "boy") {
            binding.mkBabyInfoBoy.isSelected = true
            binding.mkBabyInfoGirl.isSelected = false
        } else if (sex == "girl") {
            binding.mkBabyInfoBoy.isSelected = false
            binding.mkBabyInfoGirl.isSelected = true
        } else {
            binding.mkBabyInfoBoy.isSelected = false
            binding.mkBabyInfoGirl.isSelected = false
        }
    }

    /**
     * Called only from initFromBabyInfo; setText replaces whatever the field currently holds.
     */
    private fun refreshNickname() {
        binding.mkBabyInfoNickEt.setText(nickName)
    }
}
