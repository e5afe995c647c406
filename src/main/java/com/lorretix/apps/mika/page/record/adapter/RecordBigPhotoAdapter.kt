/*
 * Shows record items at full size, one row per item, picking an image row or a video row from the
 * item's photo type. Image rows load the big thumbnail and turn taps into row clicks. Video rows
 * set up the player with the video URL and cover, loop it, and hand it the adapter's click
 * callback. Each video row also follows the host activity's pause and resume while it is attached
 * to the window. Set the click callback before rows bind, because each video row takes the
 * callback's value when it binds.
 */
package com.lorretix.apps.mika.page.record.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.lorretix.apps.mika.databinding.MkHolderRecordBigImageBinding
import com.lorretix.apps.mika.databinding.MkHolderRecordBigVideoBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import imageloader.ImageLoaderFacade
import app.media.RecordItem

class RecordBigPhotoAdapter(context: Context) :
    RecyclerBaseAdapter<RecyclerBaseHolder<RecordItem>, RecordItem>(
        context
    ) {

    /**
     * Starts as a no-op so video rows always have a function to give to showBar. Rows that are
     * already bound keep the function they got when they bound, so a later setClickCallback only
     * reaches rows bound after that call.
     */
    private var clickCallback: (Int) -> Unit = ::ignoreIndex

    fun getClickCallback(): (Int) -> Unit = clickCallback

    fun setClickCallback(clickCallback: (Int) -> Unit) {
        this.clickCallback = clickCallback
    }

    /**
     * Default click callback; it ignores the index it is given.
     */
    private fun ignoreIndex(fromIndex: Int) { /* no-op */
    }

    /**
     * viewType comes from getItemViewType. Any value other than TYPE_IMAGE, TYPE_VIDEO included,
     * produces a video holder.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): RecyclerBaseHolder<RecordItem> {
        return when (viewType) {
            TYPE_IMAGE -> {
                val imageView = inflater.inflate(
                    R.layout.mk_holder_record_big_image, parent, false
                )
                RecordBigPhotoHolder(imageView)
            }

            else -> {
                val videoView = inflater.inflate(
                    R.layout.mk_holder_record_big_video, parent, false
                )
                RecordBigVideoHolder(videoView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only type "1" is an image. A null photoInfo, a null type, or any other string such as
        // "3" maps to TYPE_VIDEO.
        return when (getItem(position).photoInfo?.getType()) {
            "1" -> TYPE_IMAGE
            else -> TYPE_VIDEO
        }
    }

    override fun bindHolder(
        holder: RecyclerBaseHolder<RecordItem>?,
        position: Int,
        item: RecordItem?
    ) {
        // The item may be null. Each holder's bindData reads its fields through safe calls.
        holder?.bindData(item)
    }

    inner class RecordBigPhotoHolder(itemView: View) : RecyclerBaseHolder<RecordItem>(itemView) {
        private val binding: MkHolderRecordBigImageBinding = MkHolderRecordBigImageBinding.bind(itemView)

        override fun bindData(item: RecordItem?) {
            // The URI is null when photoInfo, its thumb info or its big entry is missing.
            ImageLoaderFacade.builderFor(binding.ivImage)
                .setUri(item?.photoInfo?.getThumbInfo()?.getBig()?.getPhotoUrl())
                .load()

            // Taps on the image click the row, so they reach the adapter's item click listener.
            binding.ivImage.setOnViewTapListener { _, _, _ -> itemView.performClick() }
        }
    }

    inner class RecordBigVideoHolder(itemView: View) : RecyclerBaseHolder<RecordItem>(itemView) {
        val binding: MkHolderRecordBigVideoBinding =
            MkHolderRecordBigVideoBinding.bind(itemView)

        /**
         * Each video holder has one callback, registered only while its row is attached to the
         * window. The cast throws if the row's context is not a FragmentActivity.
         */
        init {
            val hostActivity = itemView.context as FragmentActivity
            // follow the host activity so the player pauses and resumes with it
            val lifecycleCallbacks = object :
                Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?
                ) {
                }

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityResumed(activity: Activity) {
                    // Only resume and pause act. The player view gets the binding so it can act on
                    // this row's views.
                    binding.mkBigVideoView.onHostResume(binding)
                }

                override fun onActivityPaused(activity: Activity) {
                    binding.mkBigVideoView.onHostPause(binding)
                }

                override fun onActivityStopped(activity: Activity) {

                }

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle
                ) {

                }

                override fun onActivityDestroyed(activity: Activity) {

                }

            }
            // Registering on attach and unregistering on detach keeps the calls paired. A row that
            // scrolls off or is recycled stops following the activity, and a holder that is never
            // attached never registers.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    hostActivity.registerActivityLifecycleCallbacks(lifecycleCallbacks)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    hostActivity.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                }
            })
        }

        override fun bindData(item: RecordItem?) {
            // The URL is null when the item or its photoInfo is missing.
            binding.mkBigVideoView.setUpUrl(item?.photoInfo?.getVideoUrl(), 0)
            // The row's tag holds the player view, so code that holds the row can reach the
            // player.
            itemView.tag = binding.mkBigVideoView
            // showBar gets the clickCallback that is current at bind time.
            binding.mkBigVideoView.showBar = clickCallback
            binding.mkBigVideoView.thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            binding.mkBigVideoView.setLooping(true)
            // A missing width or height becomes 0 in the resize request. The cover image fills the
            // player's thumbnail, fit-centered like the progress view.
            ImageLoaderFacade.builderFor(binding.mkBigVideoView.thumbImageView)
                .setResizeDimensions(item?.photoInfo?.getWidth() ?: 0, item?.photoInfo?.getHeight() ?: 0)
                .setUri(item?.photoInfo?.getCover())
                .setProgressScaleType(ImageView.ScaleType.FIT_CENTER)
                .load()
        }
    }

    companion object {
        /**
         * View types returned by getItemViewType and read by createHolder.
         */
        private const val TYPE_IMAGE = 1
        private const val TYPE_VIDEO = 2
    }
}
