package com.lorretix.baf.picture

import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.config.PictureSelectionConfig
import java.util.WeakHashMap

// What the app's picker adds to PictureSelector's config: the pad layout and the picker height.
private val padConfigs = WeakHashMap<PictureSelectionConfig, Boolean>()
private val pickerHeights = WeakHashMap<PictureSelectionConfig, Int>()

/** The config a model edits (PictureSelector keeps one config instance). */
val PictureSelectionModel.selectionConfig: PictureSelectionConfig
    get() = PictureSelectionConfig.getInstance()

var PictureSelectionConfig.isForPad: Boolean
    get() = padConfigs[this] == true
    set(value) {
        padConfigs[this] = value
    }

/** Height of the picker sheet in px; 0 or less means the default. */
var PictureSelectionConfig.pickerHeight: Int
    get() = pickerHeights[this] ?: 0
    set(value) {
        pickerHeights[this] = value
    }

fun PictureSelectionModel.isForPad(forPad: Boolean): PictureSelectionModel = apply { selectionConfig.isForPad = forPad }

fun PictureSelectionModel.pickerHeight(height: Int): PictureSelectionModel = apply { selectionConfig.pickerHeight = height }
