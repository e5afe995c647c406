/*
 * Shows a bottom sheet where the user crops a photo inside a circular window using uCrop's views,
 * then returns the cropped file's path through the "crop_photo" fragment result. When the view is
 * created, the crop views are built and styled first, and then the image source is chosen. A
 * "path" argument is loaded directly. A "url" argument is first fetched with ImageLoaderFacade and
 * then found as a file in Fresco's main disk cache. The loading block stays up until uCrop calls
 * onLoadComplete, and saving writes a JPEG into the crop temp directory and then closes the sheet.
 */
package com.lorretix.apps.mika.page.mine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.lorretix.apps.mika.databinding.MkFragmentMineCropPhotoBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.view.UCropView
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.image.ImageCallback
import app.util.file.FileUtils
import device.DensityUtil
import file.uri.FileUris
import imageloader.ImageLoaderFacade
import toast.ToastUtils
import com.facebook.binaryresource.FileBinaryResource
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.facebook.imagepipeline.core.ImagePipelineFactory

/**
 * Implements the click and uCrop transform listeners itself, so the buttons and the crop image
 * view report back to this instance.
 */
class MineCropPhotoFragment : BottomSheetDialogFragment(),
    View.OnClickListener, TransformImageView.TransformImageListener {
    companion object
    // 使用 ViewBinding
    private val binding by viewBinding(MkFragmentMineCropPhotoBinding::bind)

    /**
     * All three views are created in setupCropViews and replaced on every call, so they stay null
     * until onViewCreated has run.
     */
    private var cropView: UCropView? = null
    private var cropImage: GestureCropImageView? = null
    private var overlay: OverlayView? = null

    // 懒加载计算出来的高度，避免重复计算
    private val sheetHeight: Int by lazy(LazyThreadSafetyMode.NONE) { computeSheetHeight() }

    /**
     * Uses the application context, so the path can be resolved when the fragment is constructed,
     * before it is attached.
     */
    private val cropTempPath: String =
        FileUtils.getExternalCacheDirPath(AppContextUtil.getAppContext(), ".crop_temp")

    /**
     * 内部类 Dialog：控制 BottomSheet 的布局参数
     */
    inner class Dialog(context : Context, theme: Int) : BottomSheetDialog(context, theme) {
        // Reading sheetHeight here runs computeSheetHeight the first time, which needs the
        // fragment's resources and context, so it must happen while the fragment is attached.
        override fun setContentView(view: View) {
            super.setContentView(view)
            // 每次 ContentView 变化时（首次创建时），修改系统默认 BottomSheet 的高度
            findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
                sheet.layoutParams.height = sheetHeight
                // The layout height and peekHeight get the same value, so the sheet opens straight
                // at its full computed height and has no half-open state.
                BottomSheetBehavior.from(sheet).apply {
                    peekHeight = sheetHeight
                    isDraggable = false // 禁止手动拖动 BottomSheet
                }
            }
        }
    }

    /**
     * The return type is the inner Dialog class, not android.app.Dialog, so the sheet-height logic
     * in its setContentView applies to this fragment.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), theme).also { configureDialogWindow(it.window) }
    }

    private fun configureDialogWindow(window: Window?) {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setDimAmount(0.7f) // 设置背景遮罩透明度
    }

    /**
     * Compares by identity against the binding's buttons, and both buttons go through
     * DebouncedClickListener before reaching here.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.mkMineCropPhotoCancel -> dismissAllowingStateLoss()
            binding.mkMineCropPhotoSave -> cropAndSave()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置为 STYLE_NO_TITLE，具体高度由 Dialog.setContentView 控制
        setStyle(STYLE_NO_TITLE, R.style.mk_full_screen_dialog)
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.mk_fragment_mine_crop_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mkMineCropPhotoCancel.setOnClickListener(DebouncedClickListener(this))
        binding.mkMineCropPhotoSave.setOnClickListener(DebouncedClickListener(this))

        // The crop views must exist before setImageViewData, because setCropSource writes to
        // cropImage.
        setupCropViews()
        setImageViewData()
        // The block is hidden again only by onLoadComplete, or by the cropped result.
        setLoading(true)
    }

    /**
     * The drawable is cleared before the bitmap is recycled, so the view never draws a recycled
     * bitmap.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val bitmap = cropImage?.viewBitmap
        cropImage?.setImageDrawable(null)
        bitmap?.recycle()
        cropImage?.cancelAllAnimations()
    }

    private fun setLoading(loading: Boolean) {
        // The block is made visible and clickable together, so while loading it takes the touches
        // meant for the crop view and buttons underneath.
        binding.mkMineCropPhotoBlock.isVisible = loading
        binding.mkMineCropPhotoBlock.isClickable = loading
    }

    /**
     * 计算 BottomSheet 的高度：Activity高度 - 状态栏 - 120dp
     */
    private fun computeSheetHeight(): Int {
        // Example: an activity height of 2000 px, a status bar of 80 px and dp_120 at 360 px give
        // a sheet of 1560 px.
        val activityHeight = DensityUtil.getActivityHeight(context)
        val statusBarHeight = DensityUtil.getStatusBarHeight(context)
        return activityHeight - statusBarHeight - resources.getDimensionPixelOffset(R.dimen.dp_120)
    }

    /**
     * 设置数据源
     */
    private fun setImageViewData() {
        lifecycleScope.launch {
            val url = arguments?.getString("url")
            // A missing or empty url means a local file is cropped and nothing is downloaded.
            if (url.isNullOrEmpty()) {
                setCropSource(arguments?.getString("path")?:"")
                return@launch
            }

            // 加载图片
            val downloadSuccess = downloadImage(url)
            // A false result means the loader called onImageUrl instead of onBitmapLoaded, and the
            // bare Throwable only supplies a stack trace for the log.
            if (!downloadSuccess) {
                showLoadError(Throwable())
                return@launch
            }

            // 加载成功后，获取缓存文件（IO 操作），避免阻塞主线程
            val sourceFile = withContext(Dispatchers.IO) {
                resolveCachedFile(url)
            }

            if (sourceFile != null && FileUtils.isExistingFile(sourceFile)) {
                setCropSource(sourceFile.absolutePath)
            } else {
                showLoadError(Throwable())
            }
        }
    }

    /**
     * 下载图片
     */
    private suspend fun downloadImage(url: String): Boolean = suspendCoroutine { cont ->
        ImageLoaderFacade.builder().setUri(url)
            .setCallback(LoadCallback(cont))
            .fetchBitmap()
    }

    /**
     * 创建并添加 UCropView
     */
    private fun setupCropViews() {
        // Clears the old container and releases the old crop image's listener and bitmap before a
        // new UCropView replaces them.
        binding.mkMineCropPhotoContainer.removeAllViews()

        cropImage?.apply {
            setTransformImageListener(null)
            setImageDrawable(null)
            viewBitmap?.recycle()
        }

        cropView = UCropView(context,null).apply {
            // -1 is MATCH_PARENT for both width and height.
            binding.mkMineCropPhotoContainer.addView(this, android.widget.FrameLayout.LayoutParams(-1, -1))
        }

        cropImage = cropView?.cropImageView
        overlay = cropView?.overlayView
        overlay?.apply {
            // The overlay and the image view get the same dp_140 padding, so they share one inset.
            val padding = resources.getDimensionPixelSize(R.dimen.dp_140)
            setPadding(padding, padding, padding, padding)
        }
        cropImage?.apply {
            val padding = resources.getDimensionPixelSize(R.dimen.dp_140)
            setPadding(padding, padding, padding, padding)
        }

        // From here on, onLoadComplete and onLoadFailure on this fragment follow the progress of
        // setImageUri.
        cropImage?.setTransformImageListener(this)
        configureCropView()
    }

    /**
     * 核心逻辑：设置图片源和目标输出路径
     */
    private fun setCropSource(path: String) {
        val sourceUri = Uri.fromFile(File(path))
        // This is the file that cropAndSaveImage writes to later, so each call to setCropSource
        // picks a new output target.
        val targetPath = cropTempPath + FileUtils.createTimestampFileName(cropTempPath, ".jpg")
        val targetUri = Uri.fromFile(File(targetPath))

        cropImage?.apply {
            // 目标宽高比 1:1
            targetAspectRatio = 1.0f
            // The source decodes asynchronously and the result comes back through the
            // TransformImageListener callbacks.
            setImageUri(sourceUri, targetUri, 0, 0)
        }
    }

    /**
     * 配置裁剪视图样式 和 核心参数
     */
    private fun configureCropView() {
        // --- 核心配置 ---
        cropImage?.apply {
            maxBitmapSize = 0
            // 1. 禁用手动旋转
            isRotateEnabled = false
            // 2. 确保缩放开启
            isScaleEnabled = true

            // Lets the user zoom in to ten times the image's minimum fitting scale.
            setMaxScaleMultiplier(10f)

            // 4. 移动框回弹动画时长
            setImageToWrapCropBoundsAnimDuration(500L)

            // 5. 分辨率限制
            maxBitmapSize = 2160
            // With the 1:1 aspect ratio, the saved image is at most 2160 x 2160 px.
            setMaxResultImageSizeX(2160)
            setMaxResultImageSizeY(2160)
        }

        // --- 视觉样式配置 ---
        overlay?.apply {
            // With no frame or grid, the dimmed layer with its circular hole and white stroke is
            // the only outline of the crop area.
            setShowCropFrame(false)
            setShowCropGrid(false)
            setCircleDimmedLayer(true)
            setDimmedBorderColor(Color.WHITE)
            // 白色描边
            setDimmedStrokeWidth(resources.getDimensionPixelOffset(R.dimen.dp_2))
            setDimmedColor(ContextCompat.getColor(context, R.color.mk_color_D9FFFFFF))
        }
    }

    /**
     * 显示错误提示
     */
    private fun showLoadError(e: Throwable) {
        // Only logs and shows a toast, and the caller decides whether to dismiss.
        e.printStackTrace()
        ToastUtils.show(context, R.string.mk_image_load_error)
    }

    // --- TransformImageListener 实现 ---
    override fun onRotate(angle: Float) {}
    override fun onScale(scale: Float) {}
    override fun onLoadComplete() {
        // uCrop calls this once the source bitmap is decoded and set, which is the only place the
        // initial loading block is hidden.
        setLoading(false)
    }

    override fun onLoadFailure(e: Exception) {
        showLoadError(e)
    }

    /**
     * Nested rather than inner, so it holds only the continuation and not the fragment, and each
     * callback resumes downloadImage with its result.
     */
    class LoadCallback(val continuation : Continuation<Boolean>): ImageCallback {
        override fun onImageUrl(url: String?) {
            continuation.resume(false)
        }
        override fun onBitmapLoaded(bitmap: Bitmap?) {
            continuation.resume(true)
        }
    }

    /**
     * 执行裁剪并返回结果
     */
    private fun cropAndSave() {
        // Input is blocked and the progress indicator shown until one of the crop callbacks runs.
        setLoading(true)
        binding.mkMineCropPhotoProgress.isVisible = true
        // Crops the visible circle area and compresses it as JPEG at quality 80 to the targetUri
        // set in setCropSource.
        cropImage?.cropAndSaveImage(Bitmap.CompressFormat.JPEG,
            80, object : BitmapCropCallback {
            override fun onBitmapCropped(
                resultUri: Uri,
                offsetX: Int,
                offsetY: Int,
                imageWidth: Int,
                imageHeight: Int,
            ) {
                // Runs on lifecycleScope, so the result is sent only while the fragment's
                // lifecycle is still active.
                lifecycleScope.launch {
                    binding.mkMineCropPhotoProgress.isVisible = false
                    // The receiver gets a display path under the "path" key, produced by FileUris
                    // from the result URI.
                    setFragmentResult("crop_photo", bundleOf("path" to FileUris.toDisplayPath(resultUri)))
                    dismissAllowingStateLoss()
                }
            }

            // On failure the sheet closes without a result, so the "crop_photo" listener is never
            // called.
            override fun onCropFailure(t: Throwable) {
                binding.mkMineCropPhotoProgress.isVisible = false
                showLoadError(t)
                dismissAllowingStateLoss()
            }
        })
    }

    private fun resolveCachedFile(url: String): File? {
        // Rebuilds the encoded cache key that Fresco uses for this URL, and returns null when the
        // main disk cache has no entry or the entry is not backed by a file.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build()
        val cache = DefaultCacheKeyFactory.getInstance()
        val cacheKey = cache.getEncodedCacheKey(imageRequest, null)
        val binaryResult = ImagePipelineFactory.getInstance().mainFileCache.getResource(cacheKey) ?: return null

        return if (binaryResult is FileBinaryResource) {
            binaryResult.file
        } else {
            null
        }
    }
}
