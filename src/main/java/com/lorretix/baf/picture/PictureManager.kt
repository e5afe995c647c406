/*
 * Process-wide holder. init stores the image engine in PictureSelectionConfig's static field.
 * dispatch passes its eight arguments to the stored callback and does nothing while that callback
 * is null.
 */
package com.lorretix.baf.picture

import android.content.Context

import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.engine.ImageEngine

object PictureManager {

    private var callback:  ((parentId: String?, intentId: Int, tag: String?, dataTag: String?, limit: Int, content: String?, operation: Int, position: Int) -> Unit) ?= null
    
    @JvmStatic
    fun dispatch(parentId: String?, intentId: Int, tag: String?, dataTag: String?, limit: Int, content: String?, operation: Int, position: Int) {
        callback?.invoke(parentId, intentId, tag, dataTag, limit, content, operation, position)
    }
    
    @JvmStatic
    fun init(context: Context, imageEngine: ImageEngine) {
        PictureSelectionConfig.imageEngine = imageEngine
    }
}
