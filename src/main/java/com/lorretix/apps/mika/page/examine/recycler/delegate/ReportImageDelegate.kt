/*
 * Renders a ReportImageItem as a nested grid of image cells inside one list row. The outer Holder
 * owns an inner adapter fed from displayList, in which a cell with id "-1" acts as the add tile.
 * Tapping the add tile requests storage permission and opens a gallery picker, and the picker's
 * selection goes to viewModel.onAddImage. Tapping any other cell opens a full-screen preview built
 * from list. Each inner ItemHolder is created with the outer holder's position and data, and its
 * remove button sends these with the cell's ImageItem to viewModel.deleteImage.
 */
package com.lorretix.apps.mika.page.examine.recycler.delegate

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.examine.model.ImageItem
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.page.examine.GridVerticalDecoration
import com.lorretix.apps.mika.page.examine.viewmodel.ExamineDetailViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.picture.GalleryLauncher
import com.lorretix.baf.picture.PhotoSelectorBottomDialog
import com.lorretix.baf.picture.isForPad
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.baf.ui.recyclerview.manager.GridSafelyLayoutManager
import com.lorretix.business.kotlin.extension.getStoragePermission
import com.lorretix.business.kotlin.extension.findActivity
import com.drakeet.multitype.ItemViewDelegate
import com.facebook.drawee.view.SimpleDraweeView
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.entity.LocalMedia
import imageloader.ImageLoaderFacade
import app.model2.ReportImageItem
import kotlin.LazyThreadSafetyMode
import preview.PreviewIndicator

/**
 * Shows an ReportImageItem's images in a 5-column grid with add and remove actions. All changes go
 * through viewModel.
 */
class ReportImageDelegate(val viewModel: ExamineDetailViewModel) :
    ItemViewDelegate<ReportImageItem, ReportImageDelegate.Holder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.mk_holder_examine_detail_report_image, parent, false)
        return Holder(root)
    }

    override fun onBindViewHolder(holder: Holder, item: ReportImageItem) {
        holder.bindData(item)
    }

    inner class Holder(itemView: View) : RecyclerBaseHolder<ReportImageItem>(itemView) {
        private val recycler: RecyclerBaseView =
            itemView.findViewById(R.id.mk_examine_detail_report_image_recycler)
        /**
         * Created on first access, which happens in init. NONE mode does no locking.
         */
        private val adapter by lazy(LazyThreadSafetyMode.NONE) {
            object : RecyclerBaseAdapter<ItemHolder, ImageItem>(context) {
                override fun onCreateHolder(parent: ViewGroup, viewType: Int): ItemHolder {
                    // The outer position and data are read once, when this item holder is created.
                    // Rebinding the outer holder discards existing item holders so new ones are
                    // created for the current binding.
                    return ItemHolder(
                        inflate(R.layout.mk_holder_examine_detail_report_image_item, parent, false),
                        this@Holder.bindingAdapterPosition,
                        this@Holder.data
                    )
                }

                override fun onBindHolder(holder: ItemHolder?, position: Int, model: ImageItem) {
                    // Yields Unit when the holder is null so the expression matches the override's
                    // Unit return type.
                    return holder?.bindData(model) ?: Unit
                }

            }
        }


        /**
         * Latest bound row. The add callback, the preview, the picker limit and new cells all read
         * it, so they act on the current row rather than an earlier one.
         */
        private var data: ReportImageItem? = null
        override fun bindData(model: ReportImageItem) {
            data = model
            // Order matters here. Setting the adapter to null first moves the attached cells into
            // the recycled pool, and the clear then empties that pool. Clearing first would leave
            // those cells to be reused with stale position and data.
            recycler.adapter = null
            recycler.recycledViewPool.clear()
            recycler.adapter = adapter
            adapter.setData(model.displayList)
        }

        init {
            // The decoration is added once here; adding it in bindData would stack more spacing on
            // every rebind.
            recycler.addItemDecoration(
                GridVerticalDecoration(context.resources.getDimensionPixelSize(R.dimen.dp_10))
            )
            recycler.layoutManager = GridSafelyLayoutManager(context, 5)
            recycler.adapter = adapter
            adapter.setOnItemClickListener { view, position, model ->
                // "-1" is the placeholder item for adding images
                if (model.id == "-1") {
                    // When no activity is found, tapping the add tile does nothing.
                    val activity = itemView.findActivity()
                    if (activity != null) {
                        XXPermissions.with(activity)
                            .permission(getStoragePermission())
                            .request { _, all ->
                                openPicker()
                            }
                    }
                } else {
                    // URLs come from list, not displayList, so the add tile is left out. A null
                    // src becomes an empty string so each list entry keeps its index.
                    val urls = data?.list?.map { it.src ?: "" }
                    net.mikaelzero.mojito.Mojito.start(context) { builder ->
                        builder.position(position)
                        builder.urls(urls)
                        builder.setIndicator(PreviewIndicator())
                        // children gives the grid cells currently attached, in layout order, for
                        // the previewer to use as the views behind each position.
                        builder.views(recycler.children.toList().toTypedArray())
                    }
                }
            }
        }

        private fun openPicker() {
            // The holder's context must be an Activity, or this cast throws.
            val launcher = GalleryLauncher(context as Activity)
            val listener: PhotoSelectorBottomDialog.SelectListener = object : PhotoSelectorBottomDialog.SelectListener {
                override fun onSelected(dialog: PhotoSelectorBottomDialog, srcList: MutableList<LocalMedia>) {
                    data?.let {
                        // bindingAdapterPosition is read when the selection arrives, not when the
                        // picker was opened.
                        viewModel.onAddImage(it, bindingAdapterPosition, srcList)
                    }
                    dialog.dismissAllowingStateLoss()
                }

                override fun onCancelled(dialog: PhotoSelectorBottomDialog) {
                    dialog.dismissAllowingStateLoss()
                }
            }
            // Caps the pick so the row never exceeds nine images. For example, with 4 images in
            // list at most 5 more can be chosen, and a null list allows 9.
            val max = 9 - (data?.list?.size ?: 0)
            launcher.openImageGallery(listener) {
                this
                    .maxSelectNum(max)
                    .imageSpanCount(6)
                    .isPreviewImage(false)
                    .isCamera(false)
                    .isForPad(true)
            }
        }
    }

    /**
     * Cell for one ImageItem. position and data belong to the outer row and stay fixed for the
     * whole life of this cell.
     */
    inner class ItemHolder(
        itemView: android.view.View,
        private val position: Int,
        private val data: ReportImageItem?
    ) : RecyclerBaseHolder<ImageItem>(itemView) {
        private val image: SimpleDraweeView = itemView.findViewById(R.id.mk_examine_detail_report_item_image)
        private val removeButton: android.view.View = itemView.findViewById(R.id.mk_examine_detail_report_item_remove)
        private val addButton: android.view.View = itemView.findViewById(R.id.mk_examine_detail_report_item_add)

        init {
            removeButton.setOnClickListener(DebouncedClickListener(this))
        }

        private var item: ImageItem? = null
        override fun bindData(model: ImageItem) {
            this.item = model
            // The add tile keeps the image INVISIBLE rather than GONE, so the image still takes up
            // its space in the layout and the tile keeps the cell's size.
            if (model.id == "-1") {
                addButton.visibility = android.view.View.VISIBLE
                removeButton.visibility = android.view.View.GONE
                image.visibility = android.view.View.INVISIBLE
            } else {
                addButton.visibility = android.view.View.GONE
                removeButton.visibility = android.view.View.VISIBLE
                image.visibility = android.view.View.VISIBLE
                ImageLoaderFacade.builderFor(image)
                    .setUri(model.src)
                    .setRoundingRadius(context.resources.getDimensionPixelSize(R.dimen.dp_12).toFloat())
                    .load()
            }
        }

        override fun onClick(v: android.view.View) {
            if (v == removeButton) {
                // Passes the outer position and data captured when this cell was created for the
                // current binding.
                viewModel.deleteImage(item, position, data)
            } else super.onClick(v)
        }
    }
}
