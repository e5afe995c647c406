/*
 * Describes the ijkplayer native libraries as one BAFSoBusinessEntity and asks BAFSoManager to
 * check or load it.
 */
package com.lorretix.videoplayer

import com.lorretix.baf.dynamic_so.BAFSoBusinessEntity
import com.lorretix.baf.dynamic_so.BAFSoManager
import com.lorretix.baf.dynamic_so.down.BAFSoListMonitorAdapter

object IjkSoLoader {

    private val ijkEntity: BAFSoBusinessEntity

    init {
        // The three names are listed as ffmpeg, sdl, then player, and the entity is built once
        // when the object is first used.
        val listSoName: ArrayList<String> = ArrayList<String>()
        listSoName.add("ijkffmpeg")
        listSoName.add("ijksdl")
        listSoName.add("ijkplayer")
        this.ijkEntity = BAFSoBusinessEntity(
            "ijkplayer",
            listSoName,
            null,
            true,
            false,
            null
        )
    }

    @JvmStatic
    fun loadSo(initializedCallback: VideoPlayerInitializer.InitCallback): Unit {
        // 校验是否是合法的，如果合法直接回调给上层 VideoPlayerInitializer.InitCallback，否则加载 so

        // 加载 So 第一步，检测 business 是否 valid
        val soBusinessEntity: BAFSoBusinessEntity = ijkEntity
        val checkValid: Boolean = BAFSoManager.checkValid(soBusinessEntity)
        // Only a valid entity triggers onAlreadyInitialized; otherwise loading is handed to
        // BAFSoManager with a monitor adapter that overrides no methods.
        if (!checkValid) {
            BAFSoManager.loadBusinessEntity(soBusinessEntity, object : BAFSoListMonitorAdapter() {
            })
        } else {
            initializedCallback.onAlreadyInitialized()
        }
    }


    @JvmStatic
    fun reportValid(): Unit {
        BAFSoManager.outputValid("ijkplayer")
    }
}
