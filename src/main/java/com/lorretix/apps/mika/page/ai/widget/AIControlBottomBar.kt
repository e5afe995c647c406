/*
 * A recording bottom bar that maps an integer state to the enabled flags, title, icon and spinners
 * of its child views, and to the callback each button runs. Callers assign the onClick lambdas and
 * call setState as recording moves on; setState picks the look through updateUi and rebinds
 * debounced click listeners. The finish flag decides whether the next or the upload button fills
 * the same slot. The constructor inflates the layout and starts in STATE_IDLE.
 */
package com.lorretix.apps.mika.page.ai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.click.DebouncedClickListener
import toast.ToastUtils
import com.lorretix.apps.mikapad.R

/**
 * 录音底部操作条
 * 可灵活配置按钮的展示效果，以及点击事件
 *
 * 状态：录音前->录制中->试听/重新录制
 */
class AIControlBottomBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var mState: Int = STATE_IDLE
    /**
     * Read only inside updateUi, so a change shows on the next setState call.
     */
    var finish: Boolean = false
    var mTvListener: TextView
    var mTvNext: TextView

    var mLoadingListener: ProgressBar
    var mTvBarTitle: TextView
    var mBtnCenter: View
    var mIvCenter: ImageView

    var mLoadingRecord: ProgressBar
    var mTvUpload: TextView

    init {
        View.inflate(context, R.layout.song_widget_ai_record_bottom_bar, this)
        mTvListener = findViewById(R.id.song_ai_test_listener)
        mTvNext = findViewById(R.id.song_ai_bottom_next)
        mTvBarTitle = findViewById(R.id.song_ai_bottom_bar_center_title)
        mLoadingListener = findViewById(R.id.song_ai_listener_progress)
        mLoadingRecord = findViewById(R.id.song_ai_bottom_bar_center_loading)
        mIvCenter = findViewById(R.id.song_ai_bottom_bar_iv_center)
        mBtnCenter = findViewById(R.id.song_ai_bottom_btn_center)
        mTvUpload = findViewById(R.id.song_ai_bottom_upload)

        // Dims icon and title to half opacity while pressed; returning false leaves the event
        // unconsumed, so the click listener still fires.
        mBtnCenter.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mIvCenter.alpha = 0.5f
                    mTvBarTitle.alpha = 0.5f
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mIvCenter.alpha = 1.0f
                    mTvBarTitle.alpha = 1.0f
                }
            }
            return@setOnTouchListener false
        }

        // Runs before the callback properties below are initialized, but each listener reads its
        // callback only when clicked, so callbacks assigned later still apply.
        setState(STATE_IDLE)
    }


    /**
     * 录音点击
     */
    var onClickRecord: () -> Unit = {}

    /**
     * 点击终止
     */
    var onClickStopRecord: () -> Unit = {}

    /**
     * 试听操作
     */
    var onClickListener: () -> Unit = {}

    /**
     * 下一步操作
     */
    var onClickNext: () -> Unit = {}

    /**
     * 上传操作
     */
    var onClickUpload: () -> Unit = {}

    /**
     * @param [state] 当前状态
     * 录音前->录制中->试听/重新录制
     */
    fun setState(state: Int) {
        // Listeners set for earlier states are not removed: STATE_PLAYBACK leaves the center
        // button with whichever listener it already had, and STATE_EVALUATING only disables it.
        this.mState = state
        when (state) {
            STATE_IDLE -> {
                updateUi()
                mBtnCenter.setOnClickListener(DebouncedClickListener { onClickRecord.invoke() })
            }

            STATE_RECORDING -> {
                updateUi(title = "结束录音", iconRes = R.drawable.song_ai_pause)
                mBtnCenter.setOnClickListener(DebouncedClickListener { onClickStopRecord.invoke() })
            }

            // After a take, listen, next and upload become enabled and the center button starts a
            // new recording through onClickRecord.
            STATE_RECORDED -> {
                updateUi(
                    listenerEnable = true,
                    nextEnable = true,
                    title = "重新录制",
                    iconRes = R.drawable.song_ai_record
                )
                mBtnCenter.setOnClickListener(DebouncedClickListener { onClickRecord.invoke() })
                mTvNext.setOnClickListener(DebouncedClickListener { onClickNext.invoke() })
                mTvUpload.setOnClickListener(DebouncedClickListener { onClickUpload.invoke() })
                mTvListener.setOnClickListener(DebouncedClickListener { onClickListener.invoke() })
            }

            STATE_PLAYBACK -> {
                updateUi(
                    listenerEnable = true,
                    nextEnable = true,
                    title = "重新录制",
                    iconRes = R.drawable.song_ai_record,
                    loadingListenerVisibility = View.VISIBLE
                )
                mTvNext.setOnClickListener(DebouncedClickListener { onClickNext.invoke() })
                mTvUpload.setOnClickListener(DebouncedClickListener { onClickUpload.invoke() })
                // While playing, tapping listen only shows a toast, without debouncing.
                mTvListener.setOnClickListener {
                    ToastUtils.show(context, "正在播放")
                }
            }

            // INVISIBLE hides the center icon but keeps its space, so the record spinner shows in
            // its place.
            STATE_EVALUATING -> {
                updateUi(
                    centerEnable = false,
                    title = "评测中",
                    iconVisibility = View.INVISIBLE,
                    loadingRecordVisibility = View.VISIBLE
                )
            }

            // Looks like idle but with the re-record title; listen, next and upload stay disabled.
            STATE_RESET -> {
                updateUi(title = "重新录制")
                mBtnCenter.setOnClickListener(DebouncedClickListener { onClickRecord.invoke() })
            }
        }
    }

    /**
     * Every parameter has a default, so each state passes only what differs from idle:
     * STATE_RECORDING passes just a title and the pause icon, leaving listen and next disabled and
     * both spinners invisible.
     */
    private fun updateUi(
        listenerEnable: Boolean = false,
        nextEnable: Boolean = false,
        centerEnable: Boolean = true,

        loadingListenerVisibility: Int = View.INVISIBLE,
        loadingRecordVisibility: Int = View.INVISIBLE,

        title: String = "点击录音",

        iconRes: Int = R.drawable.song_ai_record,
        iconVisibility: Int = View.VISIBLE
    ) {
        // Next and upload share one slot and both take nextEnable, so their enabled state always
        // matches.
        if (finish) {
            mTvNext.visibility = View.GONE
            mTvUpload.visibility = View.VISIBLE
        } else {
            mTvNext.visibility = View.VISIBLE
            mTvUpload.visibility = View.GONE
        }
        mTvListener.isEnabled = listenerEnable

        mTvNext.isEnabled = nextEnable
        mTvUpload.isEnabled = nextEnable

        mBtnCenter.isEnabled = centerEnable

        mLoadingListener.visibility = loadingListenerVisibility

        mLoadingRecord.visibility = loadingRecordVisibility
        mTvBarTitle.text = title
        mIvCenter.setImageResource(iconRes)
        mIvCenter.visibility = iconVisibility
    }

    companion object {
        /**
         * Matched by the when in setState; any other integer only stores mState and leaves the
         * views unchanged.
         */
        val STATE_IDLE = 0

        val STATE_RECORDING = 1

        val STATE_RECORDED = 2

        val STATE_PLAYBACK = 3

        val STATE_EVALUATING = 4

        val STATE_RESET = 5
    }

}
