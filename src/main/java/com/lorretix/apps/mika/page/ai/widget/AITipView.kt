/*
 * A placeholder view with two states: it either plays a Lottie animation loaded from a URL, or
 * shows an image and a line of text. It starts in the animation state, and showText and showLottie
 * switch between the two states. The constructor registers the view as an observer of the host's
 * lifecycle, so the context must be a FragmentActivity or the cast fails. The pause and resume
 * hooks then stop the animation and restart it around the activity's pause.
 */
package com.lorretix.apps.mika.page.ai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.lorretix.apps.mikapad.R
import com.facebook.drawee.view.SimpleDraweeView
import app.tokens.LottieUrls
import imageloader.ImageLoaderFacade

class AITipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {
    //隐藏列表，仅仅显示 Tip时候所用
    var mTipLottie: LottieAnimationView
    var mTipTitle: TextView
    var mTipPic: SimpleDraweeView
    /**
     * Set only when onPause stopped a running animation, so onResume restarts only that animation.
     */
    var needStart = false

    init {
        View.inflate(context, R.layout.song_ai_widget_tip, this)
        (context as FragmentActivity).lifecycle.addObserver(this)
        mTipLottie = findViewById(R.id.song_ai_tip_lottie)
        mTipTitle = findViewById(R.id.song_ai_tip_tv)
        mTipPic = findViewById(R.id.song_ai_tip_pic)
        mTipLottie.setAnimationFromUrl(LottieUrls.getAnimationUrl())
        ImageLoaderFacade.builderFor(mTipPic).setUri(LottieUrls.getImageUrl()).load()
        showLottie()
    }

    fun showText(text: String = "暂无内容") {
        // Pausing before hiding keeps the animation from running while it is GONE.
        mTipLottie.pauseAnimation()
        mTipLottie.visibility = GONE
        mTipPic.visibility = VISIBLE
        mTipTitle.visibility = VISIBLE
        mTipTitle.text = text
    }

    fun showLottie() {
        mTipLottie.playAnimation()
        mTipLottie.visibility = VISIBLE
        mTipPic.visibility = GONE
        mTipTitle.visibility = GONE
    }

    fun pauseAnimation() {
        mTipLottie.pauseAnimation()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // An animation already stopped by showText or pauseAnimation is skipped, so it does not
        // restart on resume.
        if (mTipLottie.isAnimating) {//只停止正在播放的
            mTipLottie.pauseAnimation()
            needStart = true
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (needStart) {
            // Cleared first, so that later resumes do nothing until another pause stops a running
            // animation.
            needStart = false
            mTipLottie.playAnimation()
        }
    }
}
