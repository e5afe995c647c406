/*
 * Drives the home page's top photo card. It collects photo data from an activity-scoped view model
 * and shows one of two states: a slideshow of album images with their album titles, or, when the
 * user is logged out or has no albums, a default prompt. In the slideshow, a coroutine loop in the
 * activity's lifecycle scope plays a MotionLayout transition between two image views every three
 * seconds, using photos and mPosition as its cursor. Activity pause and resume stop and restart
 * the loop, and a successful upload triggers a data refresh five seconds later. The hosting
 * context must be a ComponentActivity or the casts fail.
 */
package com.lorretix.apps.mika.page.home.widget

import app.event.AppContextUtil
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.page.home.viewmodel.MainPhotoViewModel
import com.lorretix.apps.mika.publish.UploadViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.facebook.drawee.view.SimpleDraweeView
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.AppNavigator
import app.baby.ImageListBean
import app.baby.PhotoHomeBean
import app.baby.TopPhotoItem
import app.tracking.BizTracker
import com.facebook.drawee.drawable.ScalingUtils
import viewmodel.viewModelLazy

class MainTopPhotoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), LifecycleEventObserver {
    /**
     * Scoped to the hosting activity's ViewModelStore, so this view shares the instance with other
     * code in the same activity.
     */
    private val mainViewModel: MainPhotoViewModel by (context as ComponentActivity).let { activity ->
        ViewModelLazy(MainPhotoViewModel::class, { activity.viewModelStore }, { activity.defaultViewModelProviderFactory })
    }

    // 上传状态共享于应用级 ViewModelStore
    private val uploadViewModel: UploadViewModel by viewModelLazy(
        UploadViewModel::class,
        { (context.applicationContext as ViewModelStoreOwner).viewModelStore },
        { (context.applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    private val layerView: View
    private val titleView: BAFTextView
    private val photoView1: SimpleDraweeView
    private val photoView2: SimpleDraweeView
    private val contentView: BAFTextView
    private val motionLayout: MotionLayout

    /**
     * All albums' images, flattened in album order. The running loop reads this field on every
     * pass, so replacing it changes what a running loop shows.
     */
    private var photos: List<ImageListBean> = ArrayList()
    /**
     * Index into photos of the image loaded into photoView1. getNext moves it forward and wraps
     * it.
     */
    var mPosition = 0
    private var topItems: List<TopPhotoItem> = ArrayList()
    var mJob: Job? = null

    /**
     * Checked at the top of each loop pass. True stops the loop at that pass.
     */
    var mPause = false
    /**
     * Guard that keeps startAnimation to one running loop. It is cleared when the loop breaks or
     * when pauseAnimation runs.
     */
    private var started = false

    init {
        // 加载布局
        inflate(context, R.layout.mk_widget_main_top_photo_layout, this)

        setBackgroundResource(R.drawable.mk_round_rectangle_ffffff_24dp_solid)

        layerView = findViewById(R.id.mk_main_top_photo_layer)
        titleView = findViewById(R.id.mk_main_top_photo_title)
        photoView1 = findViewById(R.id.mk_main_photo_1)
        photoView2 = findViewById(R.id.mk_main_photo_2)
        contentView = findViewById(R.id.mk_main_top_photo_content)
        motionLayout = findViewById(R.id.mk_main_photo_motion_layout)

        (context as ComponentActivity).lifecycle.addObserver(this)

        (context as LifecycleOwner).lifecycleScope.launch {
            // Each photoFlow emission re-renders the card while the activity's lifecycle scope is
            // active.
            mainViewModel.photoFlow.collect {
                applyState(it)
            }
        }

        (context as LifecycleOwner).lifecycleScope.launch {
            uploadViewModel.events.collect {
                // Only successful upload events lead to a refetch, and only after a 5000 ms wait.
                if (it.isSuccess) {
                    delay(5000)
                    mainViewModel.getPhotoData()
                }
            }
        }

        setOnClickListener(DebouncedClickListener {
            onRecordClick()
        })
    }

    // 循环取下一张图片，为空或只有一张时返回 null
    private fun getNext(): ImageListBean? {
        if (photos.isEmpty()) {
            return null
        }
        if (photos.size == 1) {
            return null
        }
        // Example: with three photos and mPosition 2, the increment gives 3, which equals the
        // size, so mPosition wraps to 0 and photos[0] is returned.
        if (mPosition < photos.size) {
            mPosition++

            if (mPosition == photos.size) {
                mPosition = 0
            }

            return photos[mPosition]
        }

        return null
    }

    /**
     * The slideshow is shown only for a logged-in user whose data has at least one album. Any
     * other case, including null data, stops the loop, clears the cursor and lists, and restores
     * the default images and prompt texts.
     */
    private fun applyState(photoHome: PhotoHomeBean?) {
        if (AppContextUtil.isLoggedIn() && photoHome != null && photoHome.albumList.isNotEmpty()) {
            layerView.visibility = View.VISIBLE
            titleView.setTextColor(ContextCompat.getColor(context, R.color.mk_color_FFFFFF))
            contentView.setTextColor(ContextCompat.getColor(context, R.color.mk_color_FFFFFF))
            applyPhotos(photoHome)
        }
        else {
            pauseAnimation()
            mPosition = 0
            photos = ArrayList()
            topItems = ArrayList()
            motionLayout.setProgress(0f)
            ImageLoaderFacade.builderFor(photoView1)
                .setResourceId(R.drawable.mk_main_photo_def_bg)
                .setProgressScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .load()

            ImageLoaderFacade.builderFor(photoView2)
                .setResourceId(R.drawable.mk_main_photo_def_bg)
                .setProgressScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .load()

            layerView.visibility = View.GONE
            titleView.text = "快上传照片～"
            titleView.setTextColor(ContextCompat.getColor(context, R.color.mk_color_1F1F1F))
            contentView.text = "记录宝贝开心时刻"
            contentView.setTextColor(ContextCompat.getColor(context, R.color.mk_color_878787))
        }
    }

    /**
     * Rebuilds photos by flattening every album's images and tagging each image with its album
     * index, so the loop can find the title for any image. Example: albums holding two images and
     * one image give three photos with position values 0, 0 and 1.
     */
    private fun applyPhotos(photoHome: PhotoHomeBean) {
        mPosition = 0
        mPause = false
        photoHome.imageList?.let {
            photos = it
        }
        topItems = photoHome.albumList
        photos = photoHome.albumList.flatMapIndexed { index, topPhotoItem ->
            topPhotoItem.images.forEach {
                it.position = index
            }
            topPhotoItem.images
        }

        topItems.getOrNull(0)?.let {
            titleView.text = it.title
            contentView.text = it.content
        }

        // Two or more images start the slideshow, and a single image is only loaded into
        // photoView1. If a loop is already running, startAnimation returns at once and that loop
        // picks up the new list on its next pass.
        if (photos.size > 1) {
            startAnimation()
        }
        else if (photos.isNotEmpty()) {
            ImageLoaderFacade.builderFor(photoView1).setUri(photos.getOrNull(0)?.url).load()
        }
    }

    /**
     * Sends a tracking event on every tap. Logged-out users are then sent to login and everyone
     * else to the record route.
     */
    private fun onRecordClick() {
        BizTracker.builder()
            .eventId(50655)
            .setPageTag("ZNMKSY")
            .position("04")
            .setTypeOne()
            .send()

        if (!AppContextUtil.isLoggedIn()) {
            AppNavigator.openLogin(findNavController())
            return
        }

        AppNavigator.openRoute(findNavController(), "bbtrp://com.lorretix.mika/tool/record")
    }

    /**
     * Each pass loads the current image into photoView1 and the next into photoView2, plays the
     * transition from its start, and waits 3000 ms. Because getNext has already advanced
     * mPosition, the next pass begins with the image just shown in photoView2.
     */
    private fun startAnimation() {
        if (started) return
        started = true

        mJob = (context as LifecycleOwner).lifecycleScope.launch {
            while (true) {
                if (mPause) {
                    return@launch
                }

                val data1 = photos[mPosition]
                // A null from getNext means fewer than two photos, and the loop ends.
                val data2 = getNext() ?: break

                ImageLoaderFacade.builderFor(photoView1).setUri(data1.url).load()
                ImageLoaderFacade.builderFor(photoView2).setUri(data2.url).load()

                // A child coroutine sets the incoming image's album title and text 2640 ms into
                // the pass, 360 ms before the next pass begins.
                launch {
                    delay(2640)
                    topItems.getOrNull(data2.position)?.let {
                        titleView.text = it.title
                        contentView.text = it.content
                    }
                }

                motionLayout.setProgress(0f)
                motionLayout.transitionToEnd()

                delay(3000)
            }
            // Runs only after break, so a later startAnimation can launch a new loop. On
            // cancellation this line is skipped, which is why pauseAnimation clears started
            // itself.
            started = false
        }
    }

    /**
     * Ties the slideshow to the activity's lifecycle: the loop stops on pause and restarts on
     * resume.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                resumeAnimation()
            }
            Lifecycle.Event.ON_PAUSE -> {
                pauseAnimation()
            }
            else -> {
            }
        }
    }

    /**
     * Sets the guard directly. Setting it to true keeps startAnimation from launching a loop.
     */
    fun setStart(start: Boolean) {
        started = start
    }

    /**
     * Cancelling the job also cancels any pending title-update child coroutine.
     */
    fun pauseAnimation() {
        mJob?.cancel()
        started = false
        mPause = true
    }

    /**
     * Repeats the end of applyPhotos, using whatever photos are already held.
     */
    fun resumeAnimation() {
        mPause = false
        if (photos.size > 1) {
            startAnimation()
        }
        else if (photos.isNotEmpty()) {
            ImageLoaderFacade.builderFor(photoView1).setUri(photos.getOrNull(0)?.url).load()
        }
    }
}
