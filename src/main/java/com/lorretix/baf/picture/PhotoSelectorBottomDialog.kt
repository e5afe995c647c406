/*
 * Bottom-sheet dialog fragment that hosts a PhotoSelectFragment and passes its select and cancel
 * events on to a SelectListener. The caller sets the selection model and listener before showing
 * the dialog. onCreateView applies the UI style and pad flag from that model, and onViewCreated
 * adds or reattaches the child fragment. The inner Dialog sizes the sheet once its content view is
 * set, and the window may lay out past the screen limits.
 */
package com.lorretix.baf.picture

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.lorretix.apps.mikapad.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorUIStyle

import device.DensityUtil

class PhotoSelectorBottomDialog : BottomSheetDialogFragment(), PhotoSelectFragment.PhotoSelectListener {
    interface SelectListener {
        fun onSelected(dialog: PhotoSelectorBottomDialog, result: MutableList<LocalMedia>)
        fun onCancelled(dialog: PhotoSelectorBottomDialog)
    }

    /**
     * Assigned in setupFragment; reading it before onViewCreated throws.
     */
    private lateinit var photoFragment: PhotoSelectFragment
    
    /**
     * Held only in memory and not written to a Bundle here, so a recreated dialog sees null and
     * falls back to defaults.
     */
    private var selectionModel: PictureSelectionModel? = null

    fun setSelectionModel(model: PictureSelectionModel) {
        selectionModel = model
    }
    
    /**
     * Set in initUiStyle; chooses the corner radius of the background and the default sheet
     * height.
     */
    private var forPad = false
    
    private var listener: SelectListener? = null

    fun setListener(listener: SelectListener?) { 
        this.listener = listener
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 绑定带有自定义样式的对话框
        setStyle(STYLE_NORMAL, R.style.Picture_BottomSheetDialogStyle)
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        // The inner Dialog is used so the sheet can be sized when its content view is set.
        val dialog = Dialog(requireContext(), theme)
        setLayoutNoLimits(dialog.window)
        return dialog
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initUiStyle()
        return inflater.inflate(R.layout.picture_dialog_selector_bottom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFragment(view)
    }

    private fun initUiStyle() {
        // Without a model the style is left alone and forPad stays false.
        val model = selectionModel ?: return
        if (PictureSelectionConfig.uiStyle == null) {
            // 未设置样式，使用2.X版本样式
            model.setPictureUIStyle(PictureSelectorUIStyle.ofSelectTotalStyle())
        }
        forPad = model.selectionConfig?.isForPad == true
    }

    private fun setupFragment(view: View) {
        view.findViewById<View>(R.id.picture_select_fragment_layout).setBackgroundResource(
            if (forPad) R.drawable.picture_bg_ffffff_radius24_top_shape else R.drawable.picture_bg_ffffff_radius12_top_shape)
        // Without a model, the shared config instance is used.
        val config = selectionModel?.selectionConfig ?: PictureSelectionConfig.getInstance()
        // 兼容2.X版本样式
        // 判断是否使用2.X样式
        PictureSelectionConfig.uiStyle?.run {
            // The switch-number style of the global UI style is copied into the config's
            // check-number mode.
            config.checkNumMode = picture_switchSelectNumberStyle
        }
        // After a restore, the existing child is reused and not added again, which would duplicate
        // it. The config and listener are set on it again in both cases.
        val restored = childFragmentManager.findFragmentById(R.id.picture_select_fragment_container) as? PhotoSelectFragment
        photoFragment = (restored ?: PhotoSelectFragment.newInstance(config)).apply {
            this.config = config
            setPhotoSelectListener(this@PhotoSelectorBottomDialog)
        }
        // commitAllowingStateLoss lets the add go through even after the state has been saved,
        // instead of throwing.
        if (restored == null) childFragmentManager.beginTransaction().add(R.id.picture_select_fragment_container, photoFragment).commitAllowingStateLoss()
    }

    private fun setLayoutNoLimits(window: Window?) {
        window?.run {
            // FLAG_LAYOUT_NO_LIMITS is added to the existing flags, and the attributes are
            // assigned back so the window applies them.
            attributes = attributes.apply { this.flags = this.flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS }
        }
    }

    // 屏幕高度减去状态栏高度，非平板再留出 64dp
    private val defaultPickerHeight: Int by lazy {
        // Computed once at first use, so forPad must already be set by initUiStyle. Example:
        // screen 2400px, status bar 80px, density 3 gives 2400-80-192=2128, or 2320 on a pad.
        DensityUtil.getScreenHeight(context) - DensityUtil.getStatusBarHeight(context) - DensityUtil.dpToPx(context, if(forPad) 0 else 64)
    }

    inner class Dialog(context: Context, theme: Int): BottomSheetDialog(context, theme) {
        override fun setContentView(view: View) {
            super.setContentView(view)
            // If the sheet view is not found, the default sheet size is kept.
            val bottomSheet = findViewById<View>(R.id.design_bottom_sheet) ?: return
            // A configured pickerHeight is used only when it is above 0; null, 0 and negative
            // values fall back to the default.
            val pickerHeight = selectionModel?.selectionConfig?.pickerHeight?.takeIf {
                it > 0
            } ?: defaultPickerHeight
            bottomSheet.layoutParams.height = pickerHeight
            // The peek height matches the sheet height, so the sheet opens fully expanded.
            BottomSheetBehavior.from(bottomSheet).peekHeight = pickerHeight
        }
    }

    override fun onMediaSelected(list: MutableList<LocalMedia>) {
        listener?.onSelected(this, list)
    }

    override fun onCancel() {
        listener?.onCancelled(this)
    }
}
