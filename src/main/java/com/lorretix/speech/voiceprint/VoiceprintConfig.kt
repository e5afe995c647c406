/*
 * Keeps the signed-in user's voiceprint group id and a map of baby id to feature id in memory,
 * mirrored in rows of the VoiceDb voice table. addFeature and updateFeature write a row before
 * touching memory, and deleteFeature removes both the row and the map entry. deleteGroup and reset
 * clear memory only. syncConfig rebuilds memory from this account's rows and passes rows for
 * babies without status 3 to VoiceprintManager.deleteFeature; updateConfig runs it on a background
 * coroutine.
 */
package com.lorretix.speech.voiceprint

import com.lorretix.speech.voiceprint.db.VoiceDb
import com.lorretix.speech.voiceprint.db.VoiceEntity
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.settings2.BabyInfoUtil
import app.settings2.UserPrefs
import app.event.AppContextUtil
import app.event.LogUtil2

object VoiceprintConfig {

    // 声纹id
    @Volatile
    var groupId: String? = null
        private set

    val featureIdMap: ConcurrentHashMap<Int, String> = ConcurrentHashMap(4)

    /**
     * The insert runs before the two assignments, so a failed insert leaves groupId and the map
     * unchanged; any throwable gives false.
     */
    fun addFeature(babyId: Int, groupId: String, featureId: String): Boolean {
        try {
            //更新声纹配置信息
            VoiceDb.getDatabase(AppContextUtil.getAppContext()).voiceDao!!
                    .insert(VoiceEntity(
                            babyId,
                            featureId!!,
                            groupId!!, UserPrefs.getUserAccount(AppContextUtil.getAppContext()))
                    )
            VoiceprintConfig.groupId = groupId
            featureIdMap[babyId] = featureId
            LogUtil2.logDebug("Action:VoiceprintConfig", "addFeatureId 添加音频特征成功 featureId=${featureId};")
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
            LogUtil2.logDebug("Action:VoiceprintConfig", "addFeatureId 添加音频特征失败 featureId=${featureId};msg=${t.message}")
        }
        return false
    }

    /**
     * The steps match addFeature except for the log text; a changed feature is written by
     * inserting a new VoiceEntity, so replacing the old row for that baby is left to
     * voiceDao.insert.
     */
    fun updateFeature(babyId: Int, groupId: String, featureId: String): Boolean {
        try {
            //更新声纹配置信息
            VoiceDb.getDatabase(AppContextUtil.getAppContext()).voiceDao!!
                    .insert(VoiceEntity(
                            babyId,
                            featureId!!,
                            groupId!!, UserPrefs.getUserAccount(AppContextUtil.getAppContext()))
                    )
            VoiceprintConfig.groupId = groupId
            featureIdMap[babyId] = featureId
            LogUtil2.logDebug("Action:VoiceprintConfig", "addFeatureId 更新音频特征成功 featureId=${featureId};")
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
            LogUtil2.logDebug("Action:VoiceprintConfig", "addFeatureId 更新音频特征失败 featureId=${featureId};msg=${t.message}")
        }
        return false
    }

    /**
     * The database rows stay, so a later syncConfig rebuilds groupId and the map from them.
     */
    fun deleteGroup(groupId: String): Boolean {
        this.groupId = null
        featureIdMap.clear()
        LogUtil2.logDebug("Action:VoiceprintConfig", "apiDeleteFeatureId 删除声纹特征库成功 groupId=${groupId}")
        return true
    }

    fun deleteFeature(groupId: String, babyId: Int, featureId: String): Boolean {
        try {
            // The row is deleted by baby id, so it goes whatever featureId was passed.
            VoiceDb.getDatabase(AppContextUtil.getAppContext()).voiceDao!!
                    .deleteById(babyId)
            featureIdMap.remove(babyId)
            LogUtil2.logDebug("Action:VoiceprintConfig", "apiDeleteFeatureId 删除音频特征成功 featureId=${featureId};")
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
            LogUtil2.logDebug("Action:VoiceprintConfig", "apiDeleteFeatureId 删除音频特征失败 msg=${t.message}")
        }
        return false
    }

    fun getFeatureId(babyId: Int): String? {
        return featureIdMap[babyId]
    }

    /**
     * This scans the map in a loop; if two babies share a featureId, the map's iteration order
     * decides which one comes back.
     */
    fun getBabyIdByFeatureId(featureId: String): Int? {
        return featureIdMap.firstNotNullOfOrNull {
            if (it.value == featureId) it.key else null
        }
    }

    fun syncConfig() {
        try {
            var voiceDb = VoiceDb.getDatabase(AppContextUtil.getAppContext())
            val list = voiceDb.voiceDao!!.all.filter {
                it.uid == UserPrefs.getUserAccount(AppContextUtil.getAppContext())
            }
            // With no rows for this account, groupId and the map are left as they were, not
            // cleared.
            if (list.size > 0) {
                // The group id is taken from the first row, so all the rows are expected to share
                // one group.
                groupId = list[0].groupId
                featureIdMap.clear()
                val babyList = BabyInfoUtil.loadBabyList(AppContextUtil.getAppContext())
                        .filter {
                            it.status == 3
                        }
                val babyIds = babyList
                        .map { it.id }
                // Example: rows for babies 1 and 2, with loaded babies 1 (status 3) and 2 (status
                // 1), give {1=f1}, and baby 2's row goes to VoiceprintManager.deleteFeature with
                // no callback.
                list.forEach {
                    if (babyIds.contains(it.babyId)) {
                        featureIdMap[it.babyId] = it.featureId
                    } else {
                        VoiceprintManager.deleteFeature(it.babyId, it.featureId, null)
                    }
                }
                LogUtil2.logDebug("Action:VoiceprintConfig", "syncConfig 同步成功 groupId=${groupId};featureIdMap=${featureIdMap}")
            } else {
                LogUtil2.logDebug("Action:VoiceprintConfig", "syncConfig 同步成功 未设置声纹id")
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            LogUtil2.logDebug("Action:VoiceprintConfig", "syncConfig 同步失败 msg=${t.message}")
        }
    }

    fun updateConfig() {
        // Each call makes a new scope that nothing cancels, so two quick calls can run syncConfig
        // at the same time.
        CoroutineScope(Dispatchers.Default).launch {
            syncConfig()
        }
    }

    fun reset() {
        groupId = null
        featureIdMap.clear()
    }
}
