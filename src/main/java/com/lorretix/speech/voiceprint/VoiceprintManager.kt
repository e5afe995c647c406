/*
 * Manages baby voiceprints: it enrolls them, searches them, updates them and removes them. It
 * checks the group id and feature ids stored in VoiceprintConfig, then sends the matching remote
 * request. PCM audio is converted to an MP3 path on an IO coroutine and passed to a request
 * object, whose send() reports back through a VoiceprintCallback. Enrollment is ordered because a
 * group id must exist before a feature can be created, so ensureFeature chains createGroup into
 * createFeature. Searches return a failure when no group id or no feature ids are stored, and a
 * match whose feature id maps to no positive baby id is deleted remotely.
 */
package com.lorretix.speech.voiceprint

import app.audio.convert.Pcm2Mp3Util
import app.config.AppConfig
import app.event.LogUtil2
import app.settings2.BabyInfoUtil
import app.settings2.BabyState
import app.voiceprint.CreateFeatureRequest
import app.voiceprint.DeleteFeatureRequest
import app.voiceprint.DeleteGroupRequest
import app.voiceprint.CreateGroupRequest
import app.voiceprint.QueryFeatureListRequest
import app.voiceprint.SearchFeatureRequest
import app.voiceprint.SearchFeatureRequest.SearchFeatureInfo
import app.voiceprint.SearchScoreFeatureRequest
import app.voiceprint.UpdateFeatureRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

object VoiceprintManager {
    /**
     * Holds the baby id and audio while the group is being created, then continues into
     * createFeature with the group id passed to onSuccess. A failure goes straight to the outer
     * callback, so no feature is attempted.
     */
    class GroupCreatedCallback(
        private val callback: VoiceprintCallback?,
        private val babyId: Int,
        private val pcmByteArray: ByteArray,
    ) : VoiceprintCallback {

        private fun onGroupIdReceived(s: String) {
            createFeature(babyId, s, pcmByteArray, callback)
        }

        override fun onSuccess(o: Any?) {
            // Requires the success payload to be the group id as a String, which is what
            // createGroup passes when it short-circuits.
            onGroupIdReceived((o as String))
        }

        override fun onFailure(s: String) {
            callback?.onFailure(s)
        }
    }

    // 创建声纹特征
    fun createFeature(babyId: Int, groupId: String, pcmByteArray: ByteArray, callback: VoiceprintCallback?) {
        // 开启协程处理耗时操作
        CoroutineScope(Dispatchers.IO).launch {
            // The tag carries the baby id, so baby 3 converts under "createFeature-3".
            val mp3Path = Pcm2Mp3Util.convertToMp3(pcmByteArray, "createFeature-$babyId")
            CreateFeatureRequest(babyId, groupId, mp3Path, callback).send()
        }
    }

    // 如果不存在,创建声纹
    fun ensureFeature(babyId: Int, pcmByteArray: ByteArray, callback: VoiceprintCallback?) {
        // There are three outcomes. With no group id, a group is created and then a feature. With
        // a group but no feature id for this baby, only a feature is created. With both present,
        // no audio is converted and no request is sent.
        val groupId = VoiceprintConfig.groupId
        if (groupId.isNullOrBlank()) {
            createGroup(GroupCreatedCallback(callback, babyId, pcmByteArray))
        } else {
            val featureId = VoiceprintConfig.getFeatureId(babyId)
            if (featureId.isNullOrBlank()) {
                createFeature(babyId, groupId, pcmByteArray, callback)
            } else {
                LogUtil2.logDebug("Action:Manager", "createFeature 已创建featureId不处理")
                // The success payload here is the group id, not the baby's feature id.
                callback?.onSuccess(groupId)
            }
        }
    }

    // 创建声纹库
    fun createGroup(callback: VoiceprintCallback?) {
        // With a stored group id, onSuccess runs synchronously on the calling thread and no
        // request is made.
        val groupId = VoiceprintConfig.groupId
        if (groupId.isNullOrBlank()) {
            CoroutineScope(Dispatchers.IO).launch {
                // The group is keyed by the user's encoded id from BabyState.
                CreateGroupRequest(BabyState.getUserEncodeId(), callback).send()
            }
        } else {
            LogUtil2.logDebug("Action:Manager", "createGroup 已创建groupId不处理")
            callback?.onSuccess(groupId)
        }
    }

    // 移除服务端声纹特征
    fun deleteFeature(babyId: Int, featureId: String, callback: VoiceprintCallback?) {
        val groupId = VoiceprintConfig.groupId
        if (groupId.isNullOrBlank()) {
            LogUtil2.logDebug("Action:Manager", "deleteFeature 未创建groupId不处理")
            // With no group there is nothing to delete from, so the call fails with a
            // parameter-error message before any coroutine starts.
            callback?.onFailure("参数错误")
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                // The local mapping is removed first. The remote DeleteFeatureRequest is sent only
                // if VoiceprintConfig.deleteFeature returns true; otherwise the caller gets a
                // network-error message and nothing is sent.
                val deleteFeatureResult = VoiceprintConfig.deleteFeature(groupId, babyId, featureId)
                if (deleteFeatureResult) {
                    DeleteFeatureRequest(groupId, featureId, callback).send()
                } else {
                    callback?.onFailure("亲，您的网络不给力！")
                }
            }
        }
    }

    /*
    * 从第三方移除无效声纹id
    * */
    fun deleteFeatureThird(groupId: String, featureId: String) {
        LogUtil2.logDebug("Action:Manager", "deleteFeatureThird 从第三方移除无效声纹id")
        CoroutineScope(Dispatchers.IO).launch {
            // The request is sent with a null callback, so its outcome is not reported to anyone.
            DeleteFeatureRequest(groupId, featureId, null).send()
        }
    }

    fun deleteGroup(groupId: String, callback: VoiceprintCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            // This follows the same order as deleteFeature: the local removal must succeed before
            // the remote group delete is sent.
            val deleteGroupResult = VoiceprintConfig.deleteGroup(groupId)
            if (deleteGroupResult) {
                DeleteGroupRequest(groupId, callback).send()
            } else {
                callback?.onFailure("亲，您的网络不给力！")
            }
        }
    }

    fun queryFeatureList(groupId: String, callback: VoiceprintCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            // The caller supplies the group id, so no stored-id check is done here.
            QueryFeatureListRequest(groupId, callback).send()
        }
    }

    // 搜索已注册的声纹
    fun searchFeatureBuilt(builder: () -> ByteArray, callback: VoiceprintCallback?) {
        // Both guards run on the caller's thread and return before builder is invoked, so no audio
        // is built when a search cannot proceed.
        val groupId = VoiceprintConfig.groupId
        if (groupId.isNullOrBlank()) {
            LogUtil2.logDebug("Action:Manager", "searchFeature 未创建groupId不处理")
            callback?.onFailure("未创建groupId不处理")
            return
        }
        val featureIdMap = VoiceprintConfig.featureIdMap
        if (featureIdMap.isEmpty()) {
            LogUtil2.logDebug("Action:Manager", "searchFeature 未创建featureId不处理")
            callback?.onFailure("未创建featureId不处理")
            return
        }
        // 开启协程处理耗时操作
        CoroutineScope(Dispatchers.IO).launch {
            // 耗时压缩操作在子线程完成
            val mp3Path = Pcm2Mp3Util.convertToMp3(builder.invoke(), "searchFeature")
            // The baby list is read only to size the search request, and a null list counts as
            // zero.
            val babyList = BabyInfoUtil.getBabyList(AppConfig.getContext())
            val size = babyList?.size ?: 0
            // The request asks for as many results as the larger of the stored feature count and
            // the baby count. For example, 2 stored features and 3 babies give requestSize 3.
            val requestSize = maxOf(featureIdMap.size, size)
            LogUtil2.logDebug("Action:Manager", "searchFeature requestSize=${requestSize}")
            SearchFeatureRequest(
                groupId,
                requestSize,
                mp3Path,
                object : VoiceprintCallback {
                    override fun onSuccess(o: Any?) {
                        onMatchResult(o as SearchFeatureInfo)
                    }

                    fun onMatchResult(info: SearchFeatureInfo) {
                        val featureId = info.featureId
                        val babyId = VoiceprintConfig.getBabyIdByFeatureId(featureId)
                        // A null baby id becomes -1, so unknown and non-positive ids both take the
                        // invalid branch. An unmapped feature id is therefore deleted on the
                        // remote side and reported as a failure.
                        if ((babyId ?: -1) > 0) {
                            callback?.onSuccess(info)
                        } else {
                            // 如果不存在该featureId,删除第三方服务器声纹,存在featureId为无效数值
                            deleteFeatureThird(groupId, featureId)
                            callback?.onFailure("无效声纹id")
                        }
                    }

                    override fun onFailure(s: String) {
                        callback?.onFailure(s)
                    }
                }
            ).send()
        }
    }

    // 搜索文件音频
    fun searchFeatureByAudio(mp3ByteArray: ByteArray?, callback: VoiceprintCallback?) {
        val groupId = VoiceprintConfig.groupId
        if (groupId.isNullOrBlank()) {
            LogUtil2.logDebug("Action:Manager", "searchFeature 未创建groupId不处理")
            callback?.onFailure("未创建groupId不处理")
            return
        }
        val featureIdMap = VoiceprintConfig.featureIdMap
        if (featureIdMap.isEmpty()) {
            LogUtil2.logDebug("Action:Manager", "searchFeature 未创建featureId不处理")
            callback?.onFailure("未创建featureId不处理")
            return
        }
        // 开启协程处理耗时操作
        CoroutineScope(Dispatchers.IO).launch {
            // This works like searchFeatureBuilt, except the bytes are already MP3 and go to the
            // request unconverted, null included.
            val babyList = BabyInfoUtil.getBabyList(AppConfig.getContext())
            val size = babyList?.size ?: 0
            val requestSize = maxOf(featureIdMap.size, size)
            LogUtil2.logDebug("Action:Manager", "searchFeature requestSize=${requestSize}")
            SearchFeatureRequest(
                groupId,
                requestSize,
                mp3ByteArray,
                object : VoiceprintCallback {
                    override fun onSuccess(o: Any?) {
                        onAudioMatchResult(o as SearchFeatureInfo)
                    }

                    fun onAudioMatchResult(info: SearchFeatureInfo) {
                        val featureId = info.featureId
                        val babyId = VoiceprintConfig.getBabyIdByFeatureId(featureId)
                        // The same check as in searchFeatureBuilt: a baby id that is missing or
                        // not positive triggers remote deletion of the feature id and a failure.
                        if ((babyId ?: -1) > 0) {
                            callback?.onSuccess(info)
                        } else {
                            // 如果不存在该featureId,删除第三方服务器声纹,存在featureId为无效数值
                            deleteFeatureThird(groupId, featureId)
                            callback?.onFailure("无效声纹id")
                        }
                    }

                    override fun onFailure(s: String) {
                        callback?.onFailure(s)
                    }
                }
            ).send()
        }
    }

    // 搜索单个声纹比较结果
    fun searchOneFeature(
        builder: () -> ByteArray,
        groupId: String?,
        featureId: String?,
        callback: VoiceprintCallback?
    ) {
        // No stored-id guards apply here; the nullable group and feature ids are passed through as
        // given.
        CoroutineScope(Dispatchers.IO).launch {
            val mp3Path = Pcm2Mp3Util.convertToMp3(builder.invoke(), "searchOneFeature")
            SearchScoreFeatureRequest(groupId, featureId, mp3Path, callback).send()
        }
    }

    // 更新声纹
    fun updateFeature(
        pcmByteArray: ByteArray,
        babyId:Int,
        groupId: String,
        featureId: String,
        callback: VoiceprintCallback?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // Like createFeature, the conversion tag carries the baby id, for example
            // "updateFeature-3".
            val mp3Path = Pcm2Mp3Util.convertToMp3(pcmByteArray, "updateFeature-${babyId}")
            UpdateFeatureRequest(babyId, groupId, featureId, mp3Path, callback).send()
        }
    }
}
