/*
 * Shows one album's images as a slideshow. When the activity-scoped view model's photo flow emits,
 * the album whose title equals the "title" argument is bound. Binding cancels any running
 * slideshow and stores the image list. For two or more images it starts a coroutine that, every
 * 4000 ms, loads the current image into photo1 and the next into photo2, then plays the
 * MotionLayout transition between them. currentIndex, items, isPaused and animationJob are shared
 * by the lifecycle callbacks and that loop: onPause stops the loop at its next pass, and onResume
 * restarts it if it has ended. Tapping the motion layout slides the top bar in or out.
 */
package com.lorretix.apps.mika.page.record

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.baby.ImageListBean
import app.baby.PhotoHomeBean
import app.baby.TopPhotoItem
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.page.home.viewmodel.MainPhotoViewModel
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.business.kotlin.extension.DimenUtils
import com.facebook.drawee.view.SimpleDraweeView
import device.DensityUtil
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class RecordPPtFragment : MikaBaseFragment(R.layout.mk_fragment_record_ppt) {

    val viewModel by activityViewModels<MainPhotoViewModel>()

    var photo1: SimpleDraweeView? = null
        private set

    var photo2: SimpleDraweeView? = null
        private set

    var motionLayout: MotionLayout? = null
        private set

    var topBar: ConstraintLayout? = null
        private set

    /**
     * Read once in onCreate and compared for exact equality with album titles; empty when the
     * argument is missing.
     */
    var title: String = ""
        private set

    private var titleView: BAFTextView? = null

    private var timeView: BAFTextView? = null

    /**
     * The slideshow coroutine. It is cancelled on each bind and in onDestroy, so at most one loop
     * runs at a time.
     */
    private var animationJob: Job? = null

    /**
     * Index into items of the image shown in photo1. It is not reset by bind, so a new album
     * continues from the old position unless that position is out of range.
     */
    var currentIndex = 0
        private set

    var isPaused: Boolean = false
        private set

    /**
     * Replaced wholesale by bind; the loop and advanceToNextItem read it on every pass.
     */
    var items: List<ImageListBean> = mutableListOf()
        private set

    override fun isStatusBarLight(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = arguments?.getString("title") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        photo1 = view.findViewById(R.id.mk_main_photo_1)

        photo2 = view.findViewById(R.id.mk_main_photo_2)

        motionLayout = view.findViewById(R.id.mk_motion_layout)

        timeView = view.findViewById(R.id.mk_ppt_time)

        titleView = view.findViewById(R.id.mk_ppt_title)

        topBar = view.findViewById(R.id.mk_top_bar)

        val actionBar = view.findViewById<MikaActionBar>(R.id.mk_ppt_action_bg)

        actionBar.setWhiteStyle()

        motionLayout?.setOnClickListener {
            if (topBar?.visibility == View.VISIBLE) {
                hideTopBar()
            } else {
                showTopBar()
            }
        }

        // Every emission is checked. If no album matches, nothing is bound and any running
        // slideshow keeps going.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.photoFlow.collect(

                object : FlowCollector<PhotoHomeBean?> {

                    override suspend fun emit(value: PhotoHomeBean?) {
                        handleState(value)
                    }

                    private suspend fun handleState(photoHome: PhotoHomeBean?) {
                        photoHome?.albumList?.firstOrNull { it.title == title }?.let { album ->
                            bind(album)
                        }
                    }
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The job runs in the fragment's lifecycleScope rather than the view's, so it is cancelled
        // here explicitly.
        animationJob?.cancel()
    }

    override fun onPause() {
        super.onPause()

        isPaused = true
    }

    override fun onResume() {
        super.onResume()

        isPaused = false

        if (items.size > 1) {
            // Comparing with false skips a null job, so the slideshow restarts only when a loop
            // has existed and since finished, typically after it broke on isPaused.
            if (animationJob?.isActive == false) {
                startAnimation()
            }
        }
    }

    fun bind(album: TopPhotoItem) {
        animationJob?.cancel()
        items = album.images

        titleView?.text = album.title
        timeView?.text = album.time

        // A single image is loaded once into photo1 with no animation. An empty list loads
        // nothing, so the views keep whatever they showed before.
        if (items.size > 1) {
            startAnimation()
        } else if (items.isNotEmpty()) {
            ImageLoaderFacade.builderFor(photo1)
                .setProgressScaleType(ImageView.ScaleType.FIT_CENTER)
                .setUri(items.getOrNull(0)?.url)
                .load()
        }
    }

    private fun startAnimation() {
        // Example: the previous album ended at index 4 and the new one has 3 images, so the index
        // resets to 0.
        if (currentIndex >= items.size) {
            currentIndex = 0
        }

        ImageLoaderFacade.builderFor(photo1)
            .setProgressScaleType(ImageView.ScaleType.FIT_CENTER)
            .setUri(items[currentIndex].url)
            .load()

        animationJob = lifecycleScope.launch {
            while (true) {
                // The pause flag is checked only at the top of each pass, so after onPause the
                // loop ends within one 4000 ms delay.
                if (isPaused) {
                    break
                }

                val current = items[currentIndex]
                // Advancing before loading makes currentIndex point at the incoming image. Example
                // with 3 items at index 2: current is items[2], next is items[0], and currentIndex
                // becomes 0.
                val next = advanceToNextItem() ?: break

                ImageLoaderFacade.builderFor(photo1)
                    .setProgressScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setUri(current.url)
                    .load()

                ImageLoaderFacade.builderFor(photo2)
                    .setProgressScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setUri(next.url)
                    .load()

                // Resetting progress to 0 replays the transition from photo1 (current) to photo2
                // (next) on every pass.
                motionLayout?.progress = 0f
                motionLayout?.transitionToEnd()

                delay(4000)
            }
        }
    }

    // Moves to the next image, wrapping around; null when there is nothing to switch to.
    private fun advanceToNextItem(): ImageListBean? {
        if (items.isEmpty() || items.size == 1 || currentIndex >= items.size) {
            return null
        }

        currentIndex++

        if (currentIndex == items.size) {
            currentIndex = 0
        }

        return items[currentIndex]
    }

    fun showTopBar() {
        // Status bar height plus 50dp, the distance the bar moves to be fully above the screen.
        val height = DensityUtil.getStatusBarHeight(this.requireActivityOrThrow()) + DimenUtils.dimenToPx(R.dimen.dp_50)
        val animator = ObjectAnimator.ofFloat(topBar, "translationY", -height.toFloat(), 0f)
        animator?.apply {
            this.duration = 300

            this.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // Made visible when the animation starts, so the bar is seen while it
                        // slides down from -height to 0.
                        topBar?.visibility = View.VISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animator) = Unit

                    override fun onAnimationEnd(animation: Animator) = Unit

                    override fun onAnimationCancel(animation: Animator) = Unit
                }
            )
        }?.start()
    }

    fun hideTopBar() {
        val height = DensityUtil.getStatusBarHeight(this.requireActivityOrThrow()) + DimenUtils.dimenToPx(R.dimen.dp_50)
        val animator = ObjectAnimator.ofFloat(topBar, "translationY", 0f, -height.toFloat())

        animator?.apply {
            this.duration = 300

            this.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    // Hidden only at the end, so the bar stays visible while sliding up. A tap
                    // during that slide still reads VISIBLE and starts another hide.
                    topBar?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) = Unit
            })
        }?.start()
    }
}
