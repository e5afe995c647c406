/*
 * Lets the user enter or edit a baby's nickname, gender and birth date, then saves the record
 * locally or to the server. Launch arguments choose the flag, the baby id and whether the top
 * group shows; bindViews fills the fields from the stored record or from the current time. Clicks
 * go through DebouncedClickListener to onClick, the date wheel writes into a shared LongRef that
 * the confirm button copies into birthTimeMillis, and save builds a BabyInfo from these fields. A
 * wrapping layout moves focus off the nickname field on outside touches, and an insets listener
 * shifts the form up while the keyboard is visible.
 */
package com.lorretix.apps.mika.page.baby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.baby2.SetBabyInfoRequest
import app.baby3.BabySaver
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.event.DateUtil
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.settings2.BabyInfoUtil
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentBabyBirthBinding
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mikapad.R
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.business.kotlin.extension.viewBinding
import datepicker.DatePickerAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import toast.ToastUtils

class BabyBirthFragment : MikaBaseFragment(R.layout.mk_fragment_baby_birth), View.OnClickListener {

    private val binding by viewBinding(MkFragmentBabyBirthBinding::bind)
    /**
     * Evaluated whenever babyId is first computed, because it is passed as getInt's default even
     * when the argument exists.
     */
    private val defaultBabyId by lazy(LazyThreadSafetyMode.NONE) { BabyInfoUtil.getCurrentBabyId(AppContextUtil.getAppContext()) }
    /**
     * Without arguments or the key the flag is 2, the case in which bindViews loads a stored
     * record; 1 shows the create-file title.
     */
    private val babyFlag by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt("flag_baby", 2) ?: 2 }
    private val babyId by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt("baby_id", defaultBabyId) ?: defaultBabyId }
    private val isChangeState by lazy(LazyThreadSafetyMode.NONE) { arguments?.getBoolean("baby_is_change_state", true) ?: true }
    private val isSetMainBaby by lazy(LazyThreadSafetyMode.NONE) { arguments?.getBoolean("baby_is_set_main_baby", true) ?: true }
    /**
     * May be null; every use falls back with ?:, so a missing record still yields a complete
     * BabyInfo on save.
     */
    private val babyInfo by lazy(LazyThreadSafetyMode.NONE) { BabyInfoUtil.getBabyInfo(AppContextUtil.getAppContext(), babyId) }

    /**
     * Base vertical shift of the form: 0 with the top group visible, minus dp_60 without it; the
     * insets listener adds the keyboard shift on top.
     */
    private var layoutOffsetY = 0f
    private var nickName = ""
    /**
     * Holds "boy", "girl" or "none" as set here; "none" blocks saving.
     */
    private var gender = "none"
    /**
     * Epoch milliseconds, changed only by bindViews and the picker's confirm button.
     */
    private var birthTimeMillis: Long = 0L

    override fun onClick(view: View) {
        when (view) {
            binding.mkBabyBirthItem3 -> showPicker()
            // Tapping the selected gender again clears it: "boy" then boy gives "none"; "boy" then
            // girl gives "girl".
            binding.mkBabyBirthBoy -> {
                gender = if (gender != "boy") {
                    "boy"
                } else {
                    "none"
                }
                updateGenderButtons()
            }
            binding.mkBabyBirthGirl -> {
                gender = if (gender != "girl") {
                    "girl"
                } else {
                    "none"
                }
                updateGenderButtons()
            }
            binding.mkBabyBirthSave -> {
                // Save is refused only for "none"; no other gender value is checked.
                if (gender == "none") {
                    ToastUtils.show(AppContextUtil.getAppContext(), "请选择宝宝性别")
                    return
                }
                onSaveClick()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The wrapper's dispatchTouchEvent sees every touch before the children do, so a tap
        // anywhere can take focus away from the nickname field.
        return object : ConstraintLayout(requireActivityOrThrow()) {
            override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
                val focused = requireActivityOrThrow().currentFocus
                // Focus moves to the pick title, made focusable here, only when an EditText holds
                // focus and the touch lies above or below it.
                if (isTouchOutsideEditText(focused, ev)) {
                    binding.mkBabyBirthPickTitle.isFocusable = true
                    binding.mkBabyBirthPickTitle.isFocusableInTouchMode = true
                    binding.mkBabyBirthPickTitle.requestFocus()
                    applyWindowInsets()
                }
                return super.dispatchTouchEvent(ev)
            }
        }.also { root ->
            root.addView(super.onCreateView(inflater, container, savedInstanceState))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners(view)
        setListeners()
        bindViews()
    }

    private fun bindViews() {
        // The top group shows only for flag 2 with change state on; otherwise the form's base
        // offset becomes minus dp_60.
        val showTopGroup = babyFlag == 2 && isChangeState
        if (showTopGroup) {
            layoutOffsetY = 0f
        } else {
            layoutOffsetY = -resources.getDimensionPixelSize(R.dimen.dp_60).toFloat()
        }
        binding.mkBabyBirthTopGroup.visibility = if (showTopGroup) View.VISIBLE else View.GONE

        binding.mkBabyBirthActionBar
            .setTitle(if (babyFlag == 1) resources.getString(R.string.mk_baby_create_file) else null)

        if (babyFlag == 2) {
            // Status 3 is the value buildBabyInfo writes, so only records saved that way prefill
            // nickname, birth and gender.
            if (babyInfo != null && babyInfo?.status == 3) {
                nickName = babyInfo?.name ?: ""
                val birth = babyInfo?.timestamp ?: -1L
                // A missing timestamp becomes -1 before the check; a birth that
                // DateUtils.isNotFuture rejects is replaced with the current time.
                birthTimeMillis = if (DateUtils.isNotFuture(birth)) {
                    birth
                } else {
                    System.currentTimeMillis()
                }
                // A record without gender falls back to "boy".
                gender = babyInfo?.gender ?: "boy"
            } else {
                birthTimeMillis = System.currentTimeMillis()
            }
        } else {
            birthTimeMillis = System.currentTimeMillis()
        }

        // Views refresh after all fields are set; setupDatePicker must come last because it seeds
        // the wheel and the LongRef from birthTimeMillis.
        updateGenderButtons()
        updateNickText()
        updateBirthText()
        setupDatePicker()
    }

    private fun setClickListeners(view: View) {
        // Each button gets its own debounce wrapper around this fragment's onClick.
        binding.mkBabyBirthItem3.setOnClickListener(DebouncedClickListener(this))
        binding.mkBabyBirthBoy.setOnClickListener(DebouncedClickListener(this))
        binding.mkBabyBirthGirl.setOnClickListener(DebouncedClickListener(this))
        binding.mkBabyBirthSave.setOnClickListener(DebouncedClickListener(this))
        // Runs on each insets dispatch and reads layoutOffsetY at that time, so the value
        // bindViews sets afterwards still applies. Example: top group hidden and keyboard visible
        // gives -(dp_60 + dp_160) in pixels; keyboard hidden gives just -dp_60.
        ViewCompat.setOnApplyWindowInsetsListener(view) { view, compat ->
            val isVisible = compat.isVisible(WindowInsetsCompat.Type.ime())
            val offsetY = layoutOffsetY + if (isVisible) {
                -resources.getDimensionPixelSize(R.dimen.dp_160).toFloat()
            } else {
                0f
            }
            binding.mkBabyBirthLayout.translationY = offsetY
            compat
        }
    }

    private fun setListeners() {
        lifecycleScope.launch {}
    }

    private fun updateNickText() {
        binding.mkBabyBirthEditNick.setText(nickName)
    }

    private fun updateBirthText() {
        binding.mkBabyBirthText.setText(DateUtil.formatChineseDate(birthTimeMillis))
    }

    private fun updateGenderButtons() {
        if (gender == "boy") {
            binding.mkBabyBirthBoy.isSelected = true
            binding.mkBabyBirthGirl.isSelected = false
        } else {
            if (gender == "girl") {
                binding.mkBabyBirthBoy.isSelected = false
                binding.mkBabyBirthGirl.isSelected = true
            } else {
                binding.mkBabyBirthBoy.isSelected = false
                binding.mkBabyBirthGirl.isSelected = false
            }
        }
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added to pass months as 1 to 12: a March birth has
     * MONTH 2 and is passed as 3.
     */
    private fun setupDatePicker() {
        val today = DateUtils.getCalendar()
        val birthCalendar = getBirthCalendar()
        // Shared with DatePickListener, which overwrites it while scrolling; it starts at the
        // current birth, so confirming without scrolling keeps that date.
        val date = Ref.LongRef()
        date.element = birthTimeMillis
        val adapter = DatePickerAdapter().apply {
            setEndDate(2000, 1, 1)
            setStartDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))
            setSelectedDate(birthCalendar.get(Calendar.YEAR), birthCalendar.get(Calendar.MONTH) + 1, birthCalendar.get(Calendar.DAY_OF_MONTH))
            setDateChangeListener(DatePickListener(date))
        }
        binding.mkBabyBirthPickWheel.apply {
            // Old wheel children are cleared before the adapter is set.
            removeAllViews()
            setAdapter(adapter)
        }
        // Confirm copies the scrolled date into birthTimeMillis; cancel only hides, and the
        // LongRef keeps its last scrolled value for a later confirm.
        binding.mkBabyBirthPickAction.setOnClickListener(DebouncedClickListener {
            birthTimeMillis = date.element
            updateBirthText()
            hidePicker()
        })
        binding.mkBabyBirthPickCancel.setOnClickListener(DebouncedClickListener {
            hidePicker()
        })
    }

    /**
     * Uses the default time zone, so the day picked out of birthTimeMillis depends on the device's
     * zone.
     */
    private fun getBirthCalendar(): Calendar =
        Calendar.getInstance(Locale.CHINA).apply {
            timeInMillis = birthTimeMillis
        }

    private fun showPicker() {
        binding.mkBabyBirthPickGroup.visibility = View.VISIBLE
    }

    private fun hidePicker() {
        binding.mkBabyBirthPickGroup.visibility = View.GONE
    }

    private fun onSaveClick() {
        // The nickname is read only at save and trimmed, so surrounding spaces are dropped.
        nickName = binding.mkBabyBirthEditNick.text.toString().trim()
        // Logged-out users save locally and leave at once; logged-in users wait for the server
        // callback in saveBabyInfo.
        if (!AppContextUtil.isLoggedIn()) {
            BabySaver.saveBaby(this.requireActivityOrThrow(), buildBabyInfo(babyId), babyFlag)
            BabySaver.showSaveSuccess(this.requireActivityOrThrow())
            findNavController().popBackStack()
        } else {
            saveBabyInfo()
        }
    }

    private fun saveBabyInfo() {
        // Disabled until the callback arrives so repeated taps cannot submit twice; both outcomes
        // enable it again.
        binding.mkBabyBirthSave.isEnabled = false
        val saveCallback = object : ResponseCallback<BaseRequest> {
            override fun onResponse(request: BaseRequest, response: JSONObject?) {
                // Both handlers cast the request to SetBabyInfoRequest, so any other request type
                // throws ClassCastException.
                onSaveSuccess(request as SetBabyInfoRequest, response)
            }

            override fun onError(request: BaseRequest) {
                onSaveFailure(request as SetBabyInfoRequest)
            }

            fun onSaveFailure(request: SetBabyInfoRequest) {
                binding.mkBabyBirthSave.isEnabled = true
            }

            fun onSaveSuccess(request: SetBabyInfoRequest, response: JSONObject?) {
                BabySaver.showSaveSuccess(this@BabyBirthFragment.requireActivityOrThrow())
                binding.mkBabyBirthSave.isEnabled = true
                // Popping the back stack only on success keeps the form open after an error so the
                // user can retry.
                findNavController().popBackStack()
            }
        }
        BabySaver.submitBaby(this.requireActivityOrThrow(), buildBabyInfo(babyId), babyFlag, saveCallback)
    }

    /**
     * Status 3 matches the check in bindViews, so the saved record prefills this screen next time.
     * Fields this screen does not edit are copied from the stored record, or default to "0" or
     * empty text when there is none.
     */
    private fun buildBabyInfo(id: Int): BabyInfo {
        val info = BabyInfo()
        info.id = id
        info.timestamp = birthTimeMillis
        info.status = 3
        info.gender = gender
        info.bornPregWeek = babyInfo?.bornPregWeek ?: "0"
        info.bornPregDay = babyInfo?.bornPregDay ?: "0"
        info.name = nickName
        info.head = babyInfo?.head ?: ""
        info.weight = babyInfo?.weight ?: "0"
        info.height = babyInfo?.height ?: "0"
        info.onlyChild = babyInfo?.onlyChild ?: ""
        info.setPrematureFlag(false)
        return info
    }

    /**
     * Compares only vertical screen position: with top 300 and height 100, a touch at rawY 450 is
     * outside and 350 inside; horizontal position is ignored. A focused view that is not an
     * EditText, or null, gives false.
     */
    private fun isTouchOutsideEditText(view: View?, event: MotionEvent): Boolean {
        if (view !is EditText) return false
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        val top = location[1]
        val bottom = top + view.height
        return event.rawY < top || event.rawY > bottom
    }

    /**
     * A null date leaves the ref unchanged; a non-null one stores its epoch milliseconds. Scroll
     * start and stop need no handling.
     */
    class DatePickListener(private val ref: Ref.LongRef) : DatePickerAdapter.DateChangeListener {
        override fun onDateChanged(year: Int, month: Int, day: Int, date: Date?) {
            date?.also {
                ref.element = it.time
            }
        }

        override fun onScrollStarted() {}

        override fun onScrollStopped() {}
    }
}
