/*
 * Loads one checkup's detail for the current baby, turns it into a list of display rows, and
 * uploads or deletes images in that checkup's report backup. Each public method starts work in
 * viewModelScope and reports results only through the shared flows below. The path is loadData,
 * then the detail request, then detailFlow, then buildItemList, then itemsFlow. For images,
 * onAddImage runs the upload delegate, waits for every upload, then calls setReportImages, which
 * sends the server request, grows the row's list in place and emits the row position. deleteImage
 * shrinks that same list after the server confirms.
 */
package com.lorretix.apps.mika.page.examine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.event.LogUtil2
import app.examine.model.ExamineDetailBean
import app.examine.model.ImageItem
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.model2.CheckItem
import app.model2.CheckSubItem
import app.model2.FirstTitle
import app.model2.TopInfoDetailItem
import app.model2.ReportImageItem
import app.prenatal.request.CheckDetailRequest
import app.prenatal.request.DeleteReportImageRequest
import app.prenatal.request.SetReportImageRequest
import app.settings2.BabyInfoUtil
import app.upload.UploadListenerAdapter
import app.upload.UploadTask
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.usercenter.UserSession
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.business.kotlin.extension.ApiThrowable
import com.lorretix.upload.base.image.UploadImageEntityImpl
import com.lorretix.upload.base.upload.ConfigBean
import com.lorretix.upload.platform.task.ImageUploadDelegate
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ExamineDetailViewModel : ViewModel() {

    /**
     * These are default MutableSharedFlows with no replay and no buffer. An emit with no collector
     * is dropped. With collectors, emit suspends until each one has taken the value, so the screen
     * must be collecting before these events fire.
     */
    val babyInfoFlow = MutableSharedFlow<BabyInfo>()
    val detailFlow = MutableSharedFlow<CheckDetailRequest?>()
    val itemsFlow = MutableSharedFlow<List<Any>>()
    /**
     * Carries the outPos of the row whose image list just changed in place, so only that row needs
     * redrawing.
     */
    val imagePositionFlow = MutableSharedFlow<Int>()
    val toastFlow = MutableSharedFlow<String>()
    /**
     * The first value shows or hides the loading indicator and the second is its text; hiding
     * always sends an empty string.
     */
    val loadingFlow = MutableSharedFlow<Pair<Boolean, String>>()

    /**
     * One result per picked image, completed by the upload listener. A success keeps the uploaded
     * entity in data, and a failure also keeps the listener's error text in msg.
     */
    data class UploadResult(
        val taskId: Long,
        val isSuccess: Boolean,
        val data: UploadImageEntityImpl? = null,
        val msg: String? = null
    )

    /**
     * Turns the callback-based executeNetwork into a suspending call. On response the coroutine
     * resumes with the request object itself, cast to T, so callers read results from it. On error
     * it throws ApiThrowable, which carries the request's detail text and the request.
     */
    private suspend inline fun <reified T : BaseRequest> T.await() = suspendCoroutine { continuation ->
        executeNetwork(object : ResponseCallback<BaseRequest> {
            override fun onResponse(baseRequest: BaseRequest, json: JSONObject?) {
                continuation.resume(baseRequest as T)
            }

            override fun onError(baseRequest: BaseRequest) {
                continuation.resumeWithException(
                    ApiThrowable(
                        baseRequest.detail,
                        baseRequest
                    )
                )
            }

        })
    }

    /**
     * 设置文件
     */
    private suspend fun setReportImages(item: ReportImageItem, outPos: Int, list: List<UploadResult>) {
        // A single failed upload stops everything before any server call. For example, if one of
        // three results failed, a toast and a hide-loading are emitted, no request is sent and
        // item.list stays unchanged.
        val hasFail = list.any { !it.isSuccess }
        if (hasFail) {
            toastFlow.emit(AppContextUtil.getAppContext().getString(R.string.mk_examine_upload_fail))
            loadingFlow.emit(Pair(false, ""))
            return
        }
        val imageList = list.map { it.data }
        val baby = withContext(Dispatchers.IO) {
            BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
        }
        try {
            val previousList = item.examineDetail
            // The request receives a copy of item.list taken before the new images are added
            // below, so it carries the existing images plus imageList as a separate argument.
            SetReportImageRequest(
                previousList?.id,
                previousList?.code,
                previousList?.title,
                ArrayList(item.list),
                imageList,
                baby.status,
                baby.id,
                DateUtils.formatDate(baby.timestamp)
            ).await()
            val temp = imageList.map {
                ImageItem(
                    it?.imageQNId.toString(),
                    it?.imageUrl
                )
            }
            // The local list is extended only after the server request succeeded. Any exception
            // skips this line and the position emit.
            item.list.addAll(temp)
            imagePositionFlow.emit(outPos)
        } catch (e: Throwable) {
            toastFlow.emit(AppContextUtil.getAppContext().getString(R.string.mk_examine_upload_fail))
        } finally {
            // Runs on success and on a caught failure, so the loading shown by onAddImage is
            // always hidden when this method completes.
            loadingFlow.emit(Pair(false, ""))
        }
    }

    //region 组装数据
    private fun addCheckItems(items: MutableList<Any>, item: ExamineDetailBean) {
        // Each source entry without sub entries becomes one CheckItem. Otherwise every sub entry
        // becomes a CheckSubItem that repeats the parent title. removeSuffix strips only one
        // trailing newline.
        if (item.checkItemList.isNullOrEmpty()) {
            return
        }
        items.add(FirstTitle("产检项目"))
        item.checkItemList!!.forEach {
            if (it.subList.isNullOrEmpty()) {
                items.add(
                    CheckItem(
                        title = it.title,
                        content = it.content?.let { content -> content.removeSuffix("\n") },
                        detail = it.detail
                    )
                )
            } else {
                // The first and last flags mark a group's edges. With three sub entries they are
                // true/false, false/false and false/true. A single sub entry gets true for both.
                it.subList!!.forEachIndexed { index, subItem ->
                    items.add(
                        CheckSubItem(
                            title = it.title,
                            name = subItem.name,
                            content = subItem.explanation,
                            detail = subItem.detail?.let { detail -> detail.removeSuffix("\n") },
                            isFirst = index == 0,
                            isLast = index == it.subList!!.size - 1
                        )
                    )
                }
            }
        }
    }

    private fun addFeeReferences(items: MutableList<Any>, item: ExamineDetailBean) {
        if (item.costList.isNullOrEmpty()) {
            return
        }
        // The whole cost list becomes the body of one header row, one entry per line, with title
        // and content separated by two spaces.
        items.add(FirstTitle("费用参考", item.costList!!.joinToString("\n") { "${it.title}  ${it.content}" }))
    }

    private fun addKeyPoints(items: MutableList<Any>, item: ExamineDetailBean) {
        if (item.keynote.isNullOrEmpty()) {
            return
        }
        items.add(FirstTitle("本次重点", item.keynote!!.removeSuffix("\n")))
    }

    private fun addPreparations(items: MutableList<Any>, item: ExamineDetailBean) {
        if (item.preparationList.isNullOrEmpty()) {
            return
        }
        // Empty entries are skipped; the line break follows the entry's position in the original list
        val builder = StringBuilder()
        // With ["a", "", "b"] the index of "a" is not the last, so the result is "a\nb". With
        // ["a", ""] the result is "a\n".
        item.preparationList!!.forEachIndexed { index, preparation ->
            if (preparation.isNotEmpty()) {
                builder.append(preparation)
                if (index != item.preparationList!!.size - 1) {
                    builder.append("\n")
                }
            }
        }
        items.add(FirstTitle("检查前准备", builder.toString()))
    }

    private fun addReportBackup(items: MutableList<Any>, item: ExamineDetailBean) {
        // Unlike the other sections, this one is added even when the bean has no backup images, so
        // the header and image row always appear. The ReportImageItem also keeps the bean, which
        // the upload and delete requests read through examineDetail.
        val imageList = item.reportBackup?.imageList ?: arrayListOf()
        items.add(FirstTitle("产检单备份"))
        items.add(ReportImageItem(imageList, item))
    }

    private fun addIndicatorDetails(items: MutableList<Any>, item: ExamineDetailBean) {
        val targetList = item.targetDetail?.targetList
        if (targetList.isNullOrEmpty()) {
            return
        }
        items.add(FirstTitle("指标详解", targetList.joinToString("\n") { "${it.title}  ${it.content}" }))
    }

    private fun addTips(items: MutableList<Any>, item: ExamineDetailBean) {
        if (item.tipsList.isNullOrEmpty()) {
            return
        }
        val builder = StringBuilder()
        // Same joining rule as addPreparations: empty tips are skipped, and the break depends on
        // the tip's index in the original list.
        item.tipsList!!.forEachIndexed { index, tip ->
            if (tip.isNotEmpty()) {
                builder.append(tip)
                if (index != item.tipsList!!.size - 1) {
                    builder.append("\n")
                }
            }
        }
        items.add(FirstTitle("产检小贴士", builder.toString()))
    }

    private fun addHospitalInfo(items: MutableList<Any>, item: ExamineDetailBean) {
        // Passes the date, weekday, pregnancy week and location as separate fields alongside the
        // whole bean.
        items.add(
            TopInfoDetailItem(
                item.title,
                item.checkDate,
                item.checkWeekday,
                item.pregWeek,
                item,
                hospital = item.location
            )
        )

    }

    /**
     * The call order fixes the on-screen order of the rows. A null bean emits nothing on
     * itemsFlow. This runs in its own coroutine, so loadData's try/catch does not cover it.
     */
    private fun buildItemList(bean: ExamineDetailBean?) {
        viewModelScope.launch {
            val data = bean ?: return@launch
            val items = ArrayList<Any>()
            addHospitalInfo(items, data)
            addCheckItems(items, data)
            addKeyPoints(items, data)
            addPreparations(items, data)
            addTips(items, data)
            addFeeReferences(items, data)
            addReportBackup(items, data)
            addIndicatorDetails(items, data)
            itemsFlow.emit(items)
        }

    }
    //endregion

    fun loadData(id: Int?, code: String?, isMy: Int?) {
        // The baby is read off the main thread and emitted before the request. Its status, id and
        // formatted timestamp go into every request in this class.
        viewModelScope.launch {
            val baby = withContext(Dispatchers.IO) {
                BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
            }
            babyInfoFlow.emit(baby)
            try {
                val response = CheckDetailRequest(
                    id,
                    code,
                    isMy,
                    baby.status,
                    baby.id,
                    DateUtils.formatDate(baby.timestamp)
                ).await<CheckDetailRequest>()
                // detailFlow gets the response before the rows are built. On failure it gets null
                // and itemsFlow is not emitted.
                detailFlow.emit(response)
                buildItemList(response.detailBean)
            } catch (e: Throwable) {
                detailFlow.emit(null)
            }
        }
    }

    fun onAddImage(
        item: ReportImageItem,
        outPos: Int,
        list: MutableList<LocalMedia>?
    ) {
        // A null or empty selection returns without starting an upload or showing loading.
        if (list.isNullOrEmpty()) {
            return
        }
        viewModelScope.launch {
            // Maps each upload entity to the deferred that finishes its UploadResult. The listener
            // callbacks look up their deferred by the entity they report.
            val mDatas =
                ConcurrentHashMap<UploadImageEntityImpl, CompletableDeferred<UploadResult>>()
            // Every picked image gets its own entity and its own config with the same scene and
            // type values, and its deferred is registered before any task starts.
            val mDataList = list.map {
                val entity = UploadImageEntityImpl()
                entity.setImageLocalPath(it?.getRealPath())
                val uploadConfigBean = ConfigBean().apply {
                    uid = UserSession.UserSessionAccessor.getLoginCookie()
                    scene = "prental_check"
                    provider = 1
                    mediaType = 1
                }
                entity.uploadConfig = uploadConfigBean
                mDatas[entity] = CompletableDeferred()
                entity
            }
            val imageUploadDelegate = ImageUploadDelegate(AppContextUtil.getAppContext())
            val mListener = object : UploadListenerAdapter<UploadImageEntityImpl>() {
                override fun onUploadProgress(
                    taskId: Long,
                    entity: UploadImageEntityImpl?,
                    task: UploadTask?,
                    percent: Float
                ) {
                    LogUtil2.logDebug(
                        "ExamineDetailViewModel",
                        "onUploadProgress: taskId=[" + taskId + "];percent=[" + percent + "];"
                    )
                }

                override fun onUploadSuccess(
                    taskId: Long,
                    entity: UploadImageEntityImpl?,
                    task: UploadTask?
                ) {
                    LogUtil2.logDebug("ExamineDetailViewModel", "onUploadSuccess: taskId=[$taskId];")
                    // A result for an entity that is not a key in mDatas is ignored, because of
                    // the ?. call.
                    mDatas[entity]?.complete(UploadResult(taskId, true, entity))
                }

                override fun onUploadFailed(
                    taskId: Long,
                    entity: UploadImageEntityImpl?,
                    task: UploadTask?,
                    errorcode: Int,
                    errorMsg: String?
                ) {
                    LogUtil2.logDebug(
                        "ExamineDetailViewModel",
                        "onUploadFailed: taskId=[" + taskId + "];errorCode=[" + errorcode + "];msg=[" + errorMsg + "];"
                    )
                    mDatas[entity]?.complete(UploadResult(taskId, false, entity, errorMsg))
                }

                override fun onUploadStart(taskId: Long, entity: UploadImageEntityImpl?, task: UploadTask?) {
                    LogUtil2.logDebug("ExamineDetailViewModel", "onUploadStart: taskId=[$taskId];")
                }
            }
            // The listener is registered before the tasks are added, so no early callback arrives
            // without a handler.
            imageUploadDelegate.registerListener(mListener)
            imageUploadDelegate.addTasks(mDataList)
            // Loading is shown only after the tasks have been queued. setReportImages is
            // responsible for hiding it again.
            loadingFlow.emit(Pair(true, "上传中..."))
            // Suspends until the listener has completed every deferred, with success or failure.
            // Results come in the order the images were picked.
            val result = mDataList.mapNotNull { mDatas[it] }.awaitAll()
            // The results, in picked-image order, go to setReportImages, which decides between the
            // failure toast and the server request.
            setReportImages(item, outPos, result)
        }
    }

    fun deleteImage(item: ImageItem?, outPos: Int, imageItem: ReportImageItem?) {
        viewModelScope.launch {
            // The baby is read before the loading indicator appears. A failure here happens before
            // the try block, so no loading is shown and no toast follows.
            val baby = withContext(Dispatchers.IO) {
                BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
            }
            try {
                loadingFlow.emit(Pair(true, "删除中..."))
                // Deletes exactly one image, sending its id as a single-element array together
                // with the checkup's examineDetail id.
                val response = DeleteReportImageRequest(
                    imageItem?.examineDetail?.id,
                    arrayOf(item?.id),
                    baby.status,
                    baby.id,
                    DateUtils.formatDate(baby.timestamp)
                ).await<DeleteReportImageRequest>()
                // The image is removed locally only when isSuccess() is true. Any other answer
                // shows the server's detail text instead.
                if (response.isSuccess()) {
                    // remove() matches by equality on ImageItem. A null list, or an item not
                    // found, leaves the row unchanged and emits no position.
                    val removed = imageItem?.list?.remove(item) ?: false
                    if (removed) {
                        imagePositionFlow.emit(outPos)
                    }
                } else {
                    val msg = response.detail
                    toastFlow.emit(
                        if (!msg.isNullOrEmpty()) {
                            msg
                        } else {
                            AppContextUtil.getAppContext().getString(R.string.mk_delete_fail)
                        }
                    )
                }
            } catch (e: Throwable) {
                toastFlow.emit(AppContextUtil.getAppContext().getString(R.string.mk_delete_fail))
            } finally {
                // Hides loading after success, after a server refusal and after an exception
                // alike.
                loadingFlow.emit(Pair(false, ""))
            }
        }
    }
}
