/*
 * A home-screen card that shows pregnancy progress: the week/day text, days left to the due count,
 * baby length and weight, and Lottie animations picked by pregnancy week. bindData takes a
 * HomeTopInfo and, when it carries pregnancyData, fills the text, animation and size fields in
 * turn. It then reads a stored timestamp in a coroutine to decide whether to open an in-card birth
 * prompt. Exposure callbacks from the base layout play or pause both animations and send tracking
 * events. showDialog saves the current time to AppPrefs, so a later bind on the same day skips the
 * prompt.
 */
package com.lorretix.apps.mika.page.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import app.baby.ParentingInfoBean
import app.click.DebouncedClickListener
import app.event.DateUtil
import app.navigation.AppNavigator
import app.settings2.AppPrefs
import app.tracking.BizTracker
import com.airbnb.lottie.LottieAnimationView
import com.lorretix.apps.mika.page.home.viewmodel.HomeParentingViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.baf.ui.exposure2.ExposureConstraintLayout2
import kotlinx.coroutines.launch

/**
 * The view fields are all assigned in init after inflation, so they are non-null for the life of
 * the card.
 */
class PregnancyInfoLayout constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ExposureConstraintLayout2<HomeParentingViewModel.HomeTopInfo>(context, attrs, defStyleAttr) {
    private val follicleAnimation: LottieAnimationView
    private val babyAnimation: LottieAnimationView
    private val weekDayText: TextView
    private val leftTimeText: TextView
    private val heightLabel: TextView
    private val heightValue: TextView
    private val weightLabel: TextView
    private val weightValue: TextView
    private val bottomDivider: View
    private val birthView: View
    private val closeButton: ImageView
    private val leftButton: BAFTextView
    private val rightButton: BAFTextView
    private val birthText: BAFTextView

    init {
        // Inflating into this must come first, because every findViewById call below searches the
        // inflated children.
        inflate(context, R.layout.mk_widget_pregnancy_info_layout, this)
        setBackgroundResource(R.drawable.mk_round_rectangle_99ffffff_e6ffffff_24dp)

        bottomDivider = findViewById(R.id.mk_main_top_pregnancy_bottom_divider)
        weekDayText = findViewById(R.id.mk_main_top_pregnancy_week_day)
        leftTimeText = findViewById(R.id.mk_main_top_pregnancy_left_time)

        heightLabel = findViewById(R.id.mk_main_top_pregnancy_height_text)
        weightLabel = findViewById(R.id.mk_main_top_pregnancy_weight_text)
        heightValue = findViewById(R.id.mk_main_top_pregnancy_height_value)
        weightValue = findViewById(R.id.mk_main_top_pregnancy_weight_value)

        follicleAnimation = findViewById(R.id.mk_main_top_pregnancy_lottie_follicle)
        babyAnimation = findViewById(R.id.mk_main_top_pregnancy_lottie_baby)

        closeButton = findViewById(R.id.mk_main_top_brith_close)
        leftButton = findViewById(R.id.mk_main_top_pregnancy_left)
        rightButton = findViewById(R.id.mk_main_top_pregnancy_right)
        birthView = findViewById(R.id.mk_main_top_brith)
        birthText = findViewById(R.id.mk_main_top_brith_text)

        // Clicking the card itself only sends a tracking event; it does not navigate.
        setOnClickListener(DebouncedClickListener { view: View? ->
            BizTracker.builder().eventId(50676).setPageTag("ZNMKSY").position("16").setTypeOne().send()
        })
    }

    /**
     * Clamps the week to 2..40 so the path always names one of the bundled week files; for
     * example, week 1 gives pregnancy_week_2.json and week 45 gives pregnancy_week_40.json.
     */
    private fun getAnimationPath(week: Int): String {

        var clamp = week.coerceIn(2, 40)

        // 路径
        return "anim/preg/pregnancy_week_$clamp.json"
    }

    /**
     * The time is saved before the prompt is shown, which is what the same-day check in bindData
     * reads. The listeners are re-attached on each call. Only the left button navigates, opening
     * the baby-birth screen with argument 2; close and right just hide the prompt.
     */
    private fun showDialog() {
        AppPrefs.setShowDialogTime(context, System.currentTimeMillis())
        setDialogVisible(View.VISIBLE)
        closeButton.setOnClickListener(DebouncedClickListener { view: View? -> setDialogVisible(GONE) })
        leftButton.setOnClickListener(DebouncedClickListener { view: View? ->
            setDialogVisible(GONE)
            AppNavigator.openBabyBirth(findNavController(), 2)
        })
        rightButton.setOnClickListener(DebouncedClickListener { view: View? -> setDialogVisible(GONE) })
    }

    private fun setAnimationData(data: ParentingInfoBean) {
        var week = data.pregWeek

        // 36 周起宝宝动画翻转显示
        if (week >= 36) {
            babyAnimation.setRotation(180f)
            babyAnimation.setTranslationX(resources.getDimensionPixelSize(R.dimen.dp_5).toFloat())
        } else {
            babyAnimation.setRotation(0f)
            babyAnimation.setTranslationX(0f)
        }
        babyAnimation.setAnimation(getAnimationPath(week))
    }

    /**
     * The prompt consists of these five views, so they are always shown or hidden together.
     */
    private fun setDialogVisible(visibility: Int) {
        birthView.setVisibility(visibility)
        rightButton.setVisibility(visibility)
        closeButton.setVisibility(visibility)
        leftButton.setVisibility(visibility)
        birthText.setVisibility(visibility)
    }

    /**
     * Counts against a 280-day term, with the remaining days floored at 0. For example, dayNum 200
     * gives the have-days text with 80, dayNum 265 gives the born-days text with 15, dayNum 280
     * gives born-days with 0, and dayNum 290 gives the overdue text with no count.
     */
    private fun setWeekLeftTimeData(data: ParentingInfoBean) {
        var dayNum = data.dayNum
        var restDays1 = (280 - dayNum).coerceAtLeast(0)

        if (dayNum > 280) {
            val res = resources
            leftTimeText.setText(res.getString(R.string.mk_pregnancy_over_born_days))
        } else if (dayNum > 259) {
            val res2 = resources
            leftTimeText.setText(res2.getString(R.string.mk_pregnancy_born_days, restDays1))
        } else {
            val res3 = resources
            leftTimeText.setText(res3.getString(R.string.mk_pregnancy_have_days, restDays1))
        }

        weekDayText.setText(data.ageText)
    }

    private fun setWeightHeightData(data: ParentingInfoBean) {
        // Day 98 and later use the first length label; earlier days use the second.
        if (data.dayNum >= 98) {
            val res = resources
            heightLabel.setText(res.getString(R.string.mk_growth_record_length1))
        } else {
            val res2 = resources
            heightLabel.setText(res2.getString(R.string.mk_growth_record_length2))
        }

        heightValue.setText(data.babyLength)
        weightValue.setText(data.babyWeight)

        // INVISIBLE rather than GONE keeps each slot's space, so the layout does not shift when a
        // value is missing.
        heightLabel.setVisibility(if ((data.babyLength.isNullOrEmpty())) View.INVISIBLE else View.VISIBLE)
        heightValue.setVisibility(if ((data.babyLength.isNullOrEmpty())) View.INVISIBLE else View.VISIBLE)
        weightLabel.setVisibility(if ((data.babyWeight.isNullOrEmpty())) View.INVISIBLE else View.VISIBLE)
        weightValue.setVisibility(if ((data.babyWeight.isNullOrEmpty())) View.INVISIBLE else View.VISIBLE)

        var length = data.babyLength
        // The divider sits between the two values, so it appears only when both length and weight
        // are non-empty.
        if (((length.isNullOrEmpty())).not() && ((data.babyWeight.isNullOrEmpty())).not()) {
            bottomDivider.setVisibility(View.VISIBLE)
        } else {
            bottomDivider.setVisibility(View.INVISIBLE)
        }
    }

    override fun bindData(data: Any?, position: Int) {
        // A null bind returns after super, and so does data whose pregnancyData is null. In both
        // cases the previously bound content stays on screen.
        data as HomeParentingViewModel.HomeTopInfo?
        super.bindData(data, position)
        if (data == null) {
            return
        }

        data.pregnancyData?.let { data1 ->

            follicleAnimation.setAnimation("anim/preg/follicle_changtai.json")

            setWeekLeftTimeData(data1)
            setAnimationData(data1)
            setWeightHeightData(data1)

            (context as LifecycleOwner).lifecycleScope.launch {
                var showDialogTime = AppPrefs.getShowDialogTime(context)
                // The prompt opens from day 259 on, unless it was already shown earlier today.
                if ((data1.dayNum >= 259 && ((DateUtil.isSameDayAsNow(showDialogTime))).not())) {
                    showDialog()
                }
            }
        }

    }

    override fun onExposureEnd(data: Any?, position: Int, index: Int, duration: Long) {
        super.onExposureEnd(data, position, index, duration)
        // Pausing keeps the animation's progress, so the next exposure start resumes it.
        follicleAnimation.pauseAnimation()
        babyAnimation.pauseAnimation()
    }

    override fun onExposureStart(data: Any?, position: Int, index: Int) {
        super.onExposureStart(data, position, index)
        BizTracker.builder().eventId(50675).setPageTag("ZNMKSY").position("16").setTypeTwo().send()
        // isShown checks this view and all its ancestors for visibility, so an animation inside a
        // hidden parent is not started.
        if (follicleAnimation.isShown()) {
            follicleAnimation.playAnimation()
        }
        if (babyAnimation.isShown()) {
            babyAnimation.playAnimation()
        }
    }

    companion object
}
