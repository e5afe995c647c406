/*
 * Opens the picture selector inside a bottom sheet. A PictureSelectionModel is created for the
 * activity, adjusted by the caller's builder lambda, and handed together with the listener to a
 * new PhotoSelectorBottomDialog.
 */
package com.lorretix.baf.picture

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity

import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

class GalleryLauncher(
        private val activity: Activity,
        callback2: Callback2? = null
) {
    interface Callback2


    private fun showSelector(type: Int, builder: PictureSelectionModel.() -> PictureSelectionModel, listener: PhotoSelectorBottomDialog.SelectListener?) {
        // The dialog needs a supportFragmentManager, so for any other kind of activity nothing is
        // shown and the listener is never called.
        if (activity is AppCompatActivity) {
            val model = PictureSelector.create(activity)
                    .openGallery(type)
                    .run(builder)
            PhotoSelectorBottomDialog().apply {
                setSelectionModel(model)
                setListener(listener)
            }.run {
                show((this@GalleryLauncher.activity as AppCompatActivity).supportFragmentManager, "selector")
            }
        }
    }

    /**
     * 选择图片
     */
    fun openImageGallery(listener: PhotoSelectorBottomDialog.SelectListener?, builder: PictureSelectionModel.() -> PictureSelectionModel) {
        // The gallery type is fixed to images before the builder lambda runs.
        showSelector(PictureMimeType.ofImage(), builder, listener)
    }
}
