/*
 * Builds a picker screen in code: a bar with cancel and confirm buttons over a four-column grid of
 * device images, newest first, loaded on a background thread. Picks live in two lists, selected
 * for grid taps and cameraMedia for photos taken here, and their combined size is checked against
 * config.maxSelectNum. Confirm hands a copy of the grid picks to MediaListTask on a single
 * background thread, and camera or audio results go to CameraMediaTask. config must be set, as
 * newInstance does, before the grid is bound.
 */
package com.lorretix.baf.picture

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.thread.PictureThreadUtils
import java.io.File

/**
 * The picker inside PhotoSelectorBottomDialog: the device's images in a grid (a camera cell first
 * when the config allows it), picked up to the config's maximum, handed on with the confirm button.
 */
class PhotoSelectFragment : Fragment() {
    interface PhotoSelectListener {
        fun onMediaSelected(list: MutableList<LocalMedia>)

        fun onCancel()
    }

    lateinit var config: PictureSelectionConfig
    var listener: PhotoSelectListener? = null
    /** Photos taken here, added to the result in multiple selection. */
    val cameraMedia: MutableList<LocalMedia> = mutableListOf()

    /**
     * Every image shown in the grid, in grid order after the camera cell.
     */
    private val media = mutableListOf<LocalMedia>()
    /**
     * Images picked by tapping the grid.
     */
    private val selected = mutableListOf<LocalMedia>()
    private lateinit var loading: ProgressBar
    private lateinit var adapter: GridAdapter

    fun setPhotoSelectListener(listener: PhotoSelectListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val bar = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        bar.addView(Button(context).apply { text = "取消"; setOnClickListener { listener?.onCancel() } })
        bar.addView(TextView(context).apply { gravity = Gravity.CENTER }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // A copy is passed so later taps do not change the list being processed.
        bar.addView(Button(context).apply { text = "确定"; setOnClickListener { confirm(selected.toMutableList()) } })
        root.addView(bar)
        val frame = FrameLayout(context)
        val list = RecyclerView(context).apply { layoutManager = GridLayoutManager(context, 4) }
        adapter = GridAdapter()
        list.adapter = adapter
        frame.addView(list)
        loading = ProgressBar(context).apply { visibility = View.GONE }
        frame.addView(loading, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.addView(frame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadImages()
    }

    private fun loadImages() {
        val resolver = requireContext().contentResolver
        Thread {
            val found = mutableListOf<LocalMedia>()
            // Columns are read by index below, so their order here must match.
            val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE)
            try {
                // DATE_ADDED descending puts the newest images first.
                resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { c ->
                    while (c.moveToNext()) {
                        found.add(LocalMedia().apply {
                            id = c.getLong(0)
                            path = c.getString(1)
                            realPath = path
                            mimeType = c.getString(2)
                            width = c.getInt(3)
                            height = c.getInt(4)
                            size = c.getLong(5)
                        })
                    }
                }
            } catch (e: SecurityException) {
                // The exception is printed, and whatever was found, if anything, is still shown.
                e.printStackTrace()
            }
            // The lists and the adapter are touched only on the UI thread. The adapter is notified
            // only while the view exists, since the query may outlast it.
            PictureThreadUtils.runOnUiThread {
                media.clear()
                media.addAll(found)
                if (view != null) adapter.notifyDataSetChanged()
            }
        }.start()
    }

    private fun confirm(list: MutableList<LocalMedia>) {
        // Nothing picked in the grid or by the camera counts as a cancel.
        if (list.isEmpty() && cameraMedia.isEmpty()) {
            listener?.onCancel()
            return
        }
        loading.visibility = View.VISIBLE
        // The spinner stays up while MediaListTask runs on a single background thread.
        PictureThreadUtils.executeBySingle(MediaListTask(list, this))
    }

    fun dismissLoading() {
        // The spinner belongs to the view, so nothing is done once the view is gone.
        if (view != null) loading.visibility = View.GONE
    }

    private fun startCamera() {
        val context = requireContext()
        // The photo file goes in the app's external camera folder, or in the cache directory when
        // external storage is unavailable, named by the current time in milliseconds.
        val file = File(context.getExternalFilesDir("camera") ?: context.cacheDir, "IMG_${System.currentTimeMillis()}.jpg")
        // The path and image type are stored on the config before the camera starts.
        config.cameraPath = file.absolutePath
        config.cameraMimeType = PictureMimeType.ofImage()
        // The authority must match a FileProvider declared for the package name plus ".provider".
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), REQUEST_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed capture is ignored.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_AUDIO) {
            loading.visibility = View.VISIBLE
            // The flag tells CameraMediaTask whether the result came from the audio request (909)
            // rather than the camera (910).
            PictureThreadUtils.executeBySingle(CameraMediaTask(requestCode == REQUEST_AUDIO, this, data))
        }
    }

    /** A photo just taken: picked at once in single selection, otherwise added to the picks while under the maximum. */
    fun handleCameraResult(result: LocalMedia?) {
        result ?: return
        if (config.selectionMode == 1) {
            confirm(mutableListOf(result))
        } else {
            // Example with a maximum of 9: 8 grid picks plus 1 camera photo keep the new photo out
            // of the picks, though it is still shown first in the grid.
            if (selected.size + cameraMedia.size < config.maxSelectNum) cameraMedia.add(result)
            media.add(0, result)
            adapter.notifyDataSetChanged()
        }
    }

    private inner class GridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * 1 when the config allows the camera, which shifts every image one cell along.
         */
        private val cameraCell get() = if (config.camera) 1 else 0

        override fun getItemCount() = media.size + cameraCell

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Cells are square and a quarter of the grid's width, or 240px tall when the grid is
            // not yet measured and its width is 0.
            val size = parent.width / 4
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else 240)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            if (position < cameraCell) {
                image.setImageResource(android.R.drawable.ic_menu_camera)
                image.setBackgroundColor(Color.LTGRAY)
                image.setOnClickListener { startCamera() }
                return
            }
            // With the camera cell on, position 3 shows media[2].
            val item = media[position - cameraCell]
            PictureSelectionConfig.imageEngine?.loadGridImage(image.context, item.path, image)
            // Half transparency marks a picked image.
            image.alpha = if (selected.contains(item) || cameraMedia.contains(item)) 0.5f else 1f
            image.setOnClickListener {
                // Tapping a picked image drops it from both lists. In single mode, tapping an
                // unpicked image confirms it at once; otherwise the image is added only while the
                // picks are below the maximum.
                if (selected.contains(item) || cameraMedia.contains(item)) {
                    selected.remove(item)
                    cameraMedia.remove(item)
                } else if (config.selectionMode == 1) {
                    confirm(mutableListOf(item))
                    return@setOnClickListener
                } else if (selected.size + cameraMedia.size < config.maxSelectNum) {
                    selected.add(item)
                }
                // Redraws all cells so the transparency of every image matches the picks.
                notifyDataSetChanged()
            }
        }
    }

    companion object {
        private const val REQUEST_CAMERA = 909 + 1
        private const val REQUEST_AUDIO = 909

        @JvmStatic
        fun newInstance(config: PictureSelectionConfig): PhotoSelectFragment =
            PhotoSelectFragment().apply { this.config = config }
    }
}
