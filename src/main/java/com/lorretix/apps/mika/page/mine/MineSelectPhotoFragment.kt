/*
 * Shows a bottom sheet with a paged grid of photos from MikaPhotoViewModel. A footer row tracks
 * append loading, and a tip view covers the grid for the empty, error and first-load refresh
 * states. The local button asks for storage permission, opens a one-image gallery and navigates to
 * MineCropPhotoFragment with the chosen path. When that crop page posts a "crop_photo" result, the
 * path is forwarded as a "choose_avatar" result and the sheet dismisses itself. The inner Dialog
 * fixes the sheet height to peekHeight.
 */
package com.lorretix.apps.mika.page.mine

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.lorretix.apps.mika.databinding.MkFragmentMineSelectPhotoBinding
import com.lorretix.apps.mika.page.mine.adapter.MikaPhotoAdapter
import com.lorretix.apps.mika.page.mine.adapter.PhotoFooterAdapter
import com.lorretix.apps.mika.page.mine.viewmodel.MikaPhotoViewModel
import com.lorretix.apps.mika.util.UiHelper
import com.lorretix.apps.mika.widget.GridVerticalDivider
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.picture.GalleryLauncher
import com.lorretix.baf.picture.isForPad
import com.lorretix.baf.picture.PhotoSelectorBottomDialog
import com.lorretix.baf.ui.recyclerview.manager.GridSafelyLayoutManager
import com.lorretix.business.kotlin.extension.getStoragePermission
import com.lorretix.business.kotlin.extension.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.entity.LocalMedia
import nav.NavLauncher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import device.DensityUtil
import app.click.DebouncedClickListener

/**
 * 选择作品照片弹窗
 */
class MineSelectPhotoFragment : BottomSheetDialogFragment(),
    View.OnClickListener {

    /**
     * Binds to the view returned by onCreateView, so it is usable only between onViewCreated and
     * onDestroyView.
     */
    private val binding by viewBinding(MkFragmentMineSelectPhotoBinding::bind)
    /**
     * findNavController needs the fragment to be attached, so the first access must come after
     * attachment; it happens in createConcatAdapter during onViewCreated.
     */
    private val adapter: MikaPhotoAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MikaPhotoAdapter(findNavController())
    }
    private val viewModel: MikaPhotoViewModel by viewModels()
    /**
     * Screen height minus status bar minus dp_180. For example, 2000 - 80 - 540 = 1380 px. The
     * first read happens in Dialog.setContentView, where context is already set.
     */
    private val peekHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
        DensityUtil.getScreenHeight(context) - DensityUtil.getStatusBarHeight(context) - resources.getDimensionPixelOffset(R.dimen.dp_180)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which passes the resulting theme to Dialog.
        setStyle(STYLE_NO_TITLE, R.style.mk_full_screen_dialog)
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.mk_fragment_mine_select_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons route through onClick, which tells them apart by comparing the clicked view
        // with the binding views.
        binding.mkMineSelectPhotoCancel.setOnClickListener(DebouncedClickListener(this))
        binding.mkMineSelectPhotoLocal.setOnClickListener(DebouncedClickListener(this))
        initRecycler(view)
        addFlowListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs the listener added in addFlowListeners with the view's lifetime, so a recreated
        // view registers it afresh.
        clearFragmentResultListener("crop_photo")
    }

    /**
     * 添加作品列表展示的 flow 监听
     */
    private fun addFlowListeners() {
        // Only the refresh state drives the tip view; the footer handles append state. Collection
        // stops when the view lifecycle ends.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.loadStateFlow.collect { loadStates ->
                updateLoadState(loadStates.refresh)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a still-suspended submitData when a newer PagingData arrives.
            viewModel.pager.flow.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }
        setFragmentResultListener("crop_photo") { _, result ->
            lifecycleScope.launch {
                // The listener is cleared before the delay, so a second crop result arriving in
                // that window is not forwarded again.
                clearFragmentResultListener("crop_photo")
                // This runs in the fragment's lifecycleScope rather than the view's, so it
                // continues after onDestroyView until the fragment itself is destroyed.
                delay(300)
                // The path is null if the crop result carried no "path" string.
                setFragmentResult("choose_avatar", bundleOf("path" to result.getString("path")))
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 配置ConcatAdapter
     */
    private fun createConcatAdapter(): ConcatAdapter {
        val footerAdapter = PhotoFooterAdapter()
        // The footer mirrors only the append state, so it shows paging progress or errors below
        // the grid.
        adapter.addLoadStateListener { loadState ->
            footerAdapter.loadState = loadState.append
        }
        // Without isolation, ConcatAdapter would remap the footer's view type. Then the -100 check
        // in initRecycler's spanSizeLookup would never match, and the footer would take a single
        // cell.
        val config = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(false)  // 移除 ViewType 隔离
            .build()
        return ConcatAdapter(config, adapter, footerAdapter)
    }

    private fun initRecycler(view: View) {
        val concatAdapter = createConcatAdapter()
        binding.mkMineSelectPhotoRecycler.run {
            // Six spans: each photo takes one span, giving six per row.
            layoutManager = GridSafelyLayoutManager(view.context, 6).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The position is global across both adapters, so the view type comes from
                    // concatAdapter and not from the photo adapter.
                    override fun getSpanSize(position: Int): Int {
                        // 底部加载项占满整行
                        return when (concatAdapter.getItemViewType(position)) {
                            -100 -> 6
                            else -> 1
                        }
                    }
                }
            }
            val divider = this@MineSelectPhotoFragment.resources.getDimensionPixelSize(R.dimen.dp_10)
            // The same 10dp value is passed for all three spacing arguments of the divider.
            addItemDecoration(GridVerticalDivider(divider, divider, divider))
            adapter = concatAdapter
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        // Returns the inner Dialog so its setContentView override sizes the sheet; the window is
        // dimmed to 0.7.
        return Dialog(requireContext(), theme).also { dialog ->
            dialog.window?.let {
                it.setDimAmount(0.7f)
                UiHelper.applyTransparentStatusBarToWindow(it)
            }
        }
    }

    /**
     * 设置弹窗高度
     */
    inner class Dialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
        override fun setContentView(view: View) {
            super.setContentView(view)
            // The sheet container exists only after super.setContentView. Setting both the height
            // and the peek height to peekHeight opens the sheet at its full, fixed height.
            findViewById<View>(R.id.design_bottom_sheet)?.apply {
                layoutParams.height = peekHeight
                BottomSheetBehavior.from(this)
                    .setPeekHeight(peekHeight)
            }
        }
    }

    private fun navigateToCrop(path: String?) {
        // 跳转裁剪页
        if (path.isNullOrEmpty()) return
        NavLauncher.navigate(
            findNavController(), MineCropPhotoFragment::class,
            bundleOf("path" to path)
        )
    }

    override fun onClick(v: View) {
        when (v) {
            binding.mkMineSelectPhotoCancel -> {
                dismissAllowingStateLoss()
            }

            binding.mkMineSelectPhotoLocal -> {
                // The picker is opened from the permission request callback.
                XXPermissions.with(this)
                    .permission(getStoragePermission())
                    .request { _, _ ->
                        openPhotoPicker()
                    }
            }
        }
    }

    private fun openPhotoPicker() {
        val launcher = GalleryLauncher(requireActivity())
        launcher.openImageGallery(
            listener = object : PhotoSelectorBottomDialog.SelectListener {
                override fun onCancelled(dialog: PhotoSelectorBottomDialog) {
                    dialog.dismissAllowingStateLoss()
                }

                override fun onSelected(
                    dialog: PhotoSelectorBottomDialog,
                    result: MutableList<LocalMedia>
                ) {
                    // Takes only the first item's realPath; an empty list gives null, so no
                    // navigation happens. The picker is dismissed after navigation starts.
                    navigateToCrop(result?.getOrNull(0)?.realPath)
                    dialog.dismissAllowingStateLoss()
                }
            }
        ) {
            run {
                // Configured for a single image in a six-column grid, with no preview, no camera
                // entry and the pad layout.
                selectionMode(1)
                    .maxSelectNum(1)
                    .imageSpanCount(6)
                    .isPreviewImage(false)
                    .isCamera(false)
                    .isForPad(true)
            }
        }
    }

    /**
     * Called with the refresh state only. The tip view covers the list only while the photo
     * adapter has no items.
     */
    private fun updateLoadState(
        loadState: LoadState
    ) {
        // Counts the photo adapter's items; the footer row is not included.
        val curCount = adapter.itemCount
        when (loadState) {
            is LoadState.NotLoading -> {
                // A finished refresh with no items shows the empty message with the empty icon.
                if (curCount == 0) {
                    binding.mkMineSelectPhotoTip.setLoadingData(false)
                    binding.mkMineSelectPhotoTip.setTipIcon(R.drawable.biz_tip_empty_error)
                    binding.mkMineSelectPhotoTip.setTipMessage(activity?.getString(R.string.mk_mine_photo_mika_empty))
                    binding.mkMineSelectPhotoTip.showTip(false)
                } else {
                    binding.mkMineSelectPhotoTip.hide()
                }
            }

            is LoadState.Error -> {
                // A failed refresh with no items shows the exception's message with the
                // network-error icon.
                if (curCount == 0) {
                    binding.mkMineSelectPhotoTip.setLoadingData(false)
                    binding.mkMineSelectPhotoTip.setTipIcon(R.drawable.biz_tip_net_error)
                    binding.mkMineSelectPhotoTip.setTipMessage(loadState.error.message)
                    binding.mkMineSelectPhotoTip.showTip(true)
                } else {
                    binding.mkMineSelectPhotoTip.hide()
                }
            }

            is LoadState.Loading -> {
                // While the first page loads with nothing shown, the tip view shows its loading
                // state; once items exist, it is hidden.
                if (curCount == 0) {
                    binding.mkMineSelectPhotoTip.setLoadingData(true)
                } else {
                    binding.mkMineSelectPhotoTip.hide()
                }
            }

            else -> binding.mkMineSelectPhotoTip.hide()
        }
    }
}
